// Stand-in for the ad SDK's splash loading (the SDK is not served): a load fails before start or for
// a blank code id; a shown splash is a plain coloured view that closes after a countdown.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

class AdSlot private constructor(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun build() = AdSlot(codeId)
    }
}

class CSJAdError(val code: Int, val msg: String)

class TTAdNative(private val context: Context) {
    /**
     * Ignores timeout and calls the listener before returning, whereas the real SDK loads over the
     * network and calls back later.
     */
    fun loadSplashAd(adSlot: AdSlot, listener: CSJSplashAdListener, timeout: Int) = when {
        !TTAdSdk.isStarted -> listener.onSplashLoadFail(CSJAdError(4001, "sdk not started"))
        adSlot.codeId.isBlank() -> listener.onSplashLoadFail(CSJAdError(40006, "blank code id"))
        else -> listener.onSplashLoadSuccess(CSJSplashAd(context))
    }

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(ad: CSJSplashAd)
        fun onSplashLoadFail(error: CSJAdError)
    }
}

class CSJSplashAd(context: Context) {
    private val splashView = View(context).apply { setBackgroundColor(Color.rgb(255, 140, 0)) }
    private var listener: SplashAdListener? = null

    fun setSplashAdListener(listener: SplashAdListener) {
        this.listener = listener
    }

    fun showSplashView(container: ViewGroup) {
        container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Handler(Looper.getMainLooper()).postDelayed({
            container.removeView(splashView)
            listener?.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER)
        }, COUNT_DOWN_MILLIS)
    }

    interface SplashAdListener {
        fun onSplashAdClose(ad: CSJSplashAd, closeType: Int)
    }

    companion object {
        const val CLOSE_TYPE_COUNT_DOWN_OVER = 2
        const val COUNT_DOWN_MILLIS = 3000L
    }
}
