// Stand-in for the ad SDK's entry points (the SDK is not served): init keeps the config, start
// succeeds only for a config with an app id, and only a started SDK loads ads.
package com.bytedance.sdk.openadsdk

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig

object TTAdSdk {
    var config: TTAdConfig? = null
        private set
    var isStarted = false
        private set

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        this.config = config
        isStarted = false
    }

    @JvmStatic
    fun start(callback: InitCallback) {
        // Calls back before returning, whereas the real TTAdSdk.start runs in the background and
        // calls back later.
        isStarted = !config?.appId.isNullOrBlank()
        if (isStarted) callback.success() else callback.fail(4000, "no app id: call init with a config first")
    }

    @JvmStatic
    fun getAdManager() = TTAdManager()

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }
}

abstract class TTCustomController {
    open fun alist(): Boolean = true
    open fun isCanUsePhoneState(): Boolean = true
    open fun userPrivacyConfig(): Map<String, Any?>? = null
}

data class TTAdConfig(
    val appId: String = "",
    val appName: String = "",
    val isDebug: Boolean = false,
    val useMediation: Boolean = false,
    val directDownloadNetworkType: List<Int> = emptyList(),
    val titleBarTheme: Int = 0,
    val customController: TTCustomController? = null,
    val allowShowNotify: Boolean = false,
    val mediationConfig: MediationConfig? = null,
) {
    class Builder {
        private var config = TTAdConfig()

        fun appId(appId: String) = apply { config = config.copy(appId = appId) }
        fun appName(appName: String) = apply { config = config.copy(appName = appName) }
        fun debug(debug: Boolean) = apply { config = config.copy(isDebug = debug) }
        fun useMediation(use: Boolean) = apply { config = config.copy(useMediation = use) }
        fun directDownloadNetworkType(vararg types: Int) = apply { config = config.copy(directDownloadNetworkType = types.toList()) }
        fun titleBarTheme(theme: Int) = apply { config = config.copy(titleBarTheme = theme) }
        fun customController(controller: TTCustomController) = apply { config = config.copy(customController = controller) }
        fun allowShowNotify(allow: Boolean) = apply { config = config.copy(allowShowNotify = allow) }
        fun setMediationConfig(mediation: MediationConfig) = apply { config = config.copy(mediationConfig = mediation) }
        fun build() = config
    }
}
