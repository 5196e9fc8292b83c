// Stand-ins for outside services that cannot be had here: the analytics SDK (TrackingSdk), the
// device's OAID service (OaidHelper) and the BDConvert conversion SDK (BdConvertSdk, BdConvertConfig).
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.util.Log

object TrackingSdk {
    fun preInit(context: Context) = Log.i("TrackingSdk", "preInit ${context.packageName}")

    fun init(context: Context) = Log.i("TrackingSdk", "init ${context.packageName}")
}

object OaidHelper {
    /** Answers the device's ANDROID_ID, "" when it is unset. */
    fun fetchOaid(application: Application): String =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

class BdConvertConfig {
    internal var appId = ""
    internal var initCallback: InitCallback? = null

    fun setAppId(appId: String) { this.appId = appId }
    fun setInitCallback(callback: InitCallback) { initCallback = callback }
    fun setLogEnabled(enabled: Boolean) {}
    fun setAutoTrackEnabled(enabled: Boolean) {}
    fun setAttributionCallback(callback: AttributionCallback) {}
    fun setEventCallback(callback: EventCallback) {}

    interface InitCallback {
        fun onInitResult(success: Boolean, message: String)
    }

    interface AttributionCallback {
        fun onAttribution(data: Map<String, Any?>)
    }

    interface EventCallback {
        fun onEvent(name: String, params: Map<String, Any?>)
    }
}

object BdConvertSdk {
    fun init(context: Context, config: BdConvertConfig, activity: Activity) {
        val success = config.appId.isNotBlank()
        config.initCallback?.onInitResult(success, if (success) "init ${config.appId}" else "blank app id")
    }
}
