/*
 * Loads and shows splash ads, turning the ad SDK's callbacks into suspend calls. show stores the
 * position id in MMKV, and a later preloadSplash reads it back to load one splash ahead. show uses
 * that splash only when its id matches, and drops it either way. init must supply the Application
 * before any load, since each load creates its ad native from it.
 */
package com.whmhd.listenbook.gmsplash

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tencent.mmkv.MMKV
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class GmSplashManager {
    private lateinit var application: Application

    /**
     * Holds at most one kept splash, paired with the position id it was loaded for.
     */
    private var preloaded: Pair<String, CSJSplashAd>? = null

    fun init(application: Application) {
        this.application = application
    }

    /** Runs after the SDK's start: loads and keeps a splash for the position id shown last. */
    suspend fun preloadSplash() {
        // Nothing is preloaded until show has stored an id at least once.
        val posId = MMKV.defaultMMKV().decodeString(KEY_LAST_POS_ID, null) ?: return
        (load(posId) as? CSJSplashAd)?.let { preloaded = posId to it }
    }

    suspend fun show(activity: Activity, posId: String): SplashEvent {
        MMKV.defaultMMKV().encode(KEY_LAST_POS_ID, posId)
        val kept = preloaded?.takeIf { it.first == posId }?.second
        // Cleared whatever id is asked for, so a kept splash is shown at most once.
        preloaded = null
        // A Failure from load is returned as it is, and nothing is shown.
        val ad = kept ?: load(posId).let { it as? CSJSplashAd ?: return it as SplashEvent }
        // Resumes only when the splash closes, so SplashAdLauncher sends the result after the
        // splash is gone.
        return suspendCancellableCoroutine { cont ->
            ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
                    cont.resume(SplashEvent.Success(closeType, posId))
                }
            })
            ad.showSplashView(activity.findViewById<ViewGroup>(android.R.id.content)!!)
        }
    }

    /** Gives the loaded CSJSplashAd, or the SplashEvent.Failure. */
    private suspend fun load(posId: String): Any = suspendCancellableCoroutine { cont ->
        val adSlot = AdSlot.Builder().setCodeId(posId).build()
        TTAdSdk.getAdManager().createAdNative(application).loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd) = cont.resume(ad)

            override fun onSplashLoadFail(error: CSJAdError) = cont.resume(SplashEvent.Failure(error.code, error.msg))
        }, LOAD_TIMEOUT_MILLIS)
    }

    private companion object {
        const val KEY_LAST_POS_ID = "splash_last_pos_id"
        const val LOAD_TIMEOUT_MILLIS = 3500
    }
}
