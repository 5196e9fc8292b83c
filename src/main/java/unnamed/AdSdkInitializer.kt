/*
 * Sets up an ad-mediation SDK in stages and publishes the outcome through stateFlow. attach stores
 * the Application, context and Activity and prepares storage; it must run before init, which
 * stores gmConfigs, prepares logging, tracking and splash, and runs initSdk, which may fetch an
 * OAID before calling back. updateInitConfigs saves the server switches into AdSettings and forces
 * the OAID step with an InitTask. Once that step completes, InitTask starts tracking and
 * BDConvert, asks the Flutter side for a black config, and then either starts the ad SDK or sets
 * NotInit. stateFlow starts Idle and ends as Success, Error or NotInit.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.whmhd.listenbook.gmsplash.GmSplashManager
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object AdSdkInitializer {

    /**
     * Set only by attach; init and the OAID fetch read it, so using either before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * getAndSet(false) lets OaidReporter.report run at most once per process, even though initOaid
     * can run for both init and updateInitConfigs.
     */
    private val oaidReportPending = AtomicBoolean(true)

    /**
     * Upper bound on a live OAID fetch in initOaid; change it before init for it to apply.
     */
    var timeoutMillis: Long = 1000L
    lateinit var appContext: Context
    /**
     * Held weakly so this object does not keep the Activity alive; the activity getter then
     * returns null, and InitTask skips BDConvert.
     */
    var activityRef: WeakReference<Activity>? = null
    var pendingListener: SdkEventListener? = null

    val stateFlow = MutableStateFlow<InitState>(InitState.Idle)

    /**
     * Scope of the process lifecycle rather than of any Activity, so OAID fetches and splash
     * preloads launched here outlive screen changes.
     */
    val lifecycleScope: LifecycleCoroutineScope by lazy {
        ProcessLifecycleOwner.get().lifecycleScope
    }

    /**
     * Read once on first use in initCsjSdk; an OAID cached later is not picked up by this value.
     */
    private val publisherDid: String by lazy {
        DeviceInfo.getCachedOaid()
    }

    val splashManager: GmSplashManager by lazy {
        GmSplashManager()
    }

    private val eventListener: LifecycleEventListener by lazy {
        LifecycleEventListener()
    }

    lateinit var gmConfigs: GmConfigs
    lateinit var csjConfigs: ChuanJianConfigs
    val activity: Activity?
        get() = activityRef?.get()

    /**
     * Only Success counts; Idle, NotInit and every Error give false.
     */
    val isSuccess: Boolean
        get() = stateFlow.value == InitState.Success

    private fun notifyComplete(callback: InitCallback) {
        callback.onComplete()
    }

    /**
     * gmConfigs and csjConfigs are assigned first because initSdk and privacyController read
     * gmConfigs.
     */
    fun init(configs: GmConfigs, callback: InitCallback) {
        this.gmConfigs = configs
        this.csjConfigs = configs.chuanJianConfig()
        AppLog.setup()
        TrackingSdk.preInit(appContext)
        splashManager.init(application)
        application.registerActivityLifecycleCallbacks(eventListener)
        // With force left false, this goes through the channel check in initSdk rather than
        // straight to the OAID step.
        initSdk(callback = callback)
    }

    /**
     * App-list access follows gmConfigs and phone state is always refused; userPrivacyConfig
     * returns null when install listening is allowed, otherwise a map that sets
     * installUninstallListen to "0".
     */
    private fun privacyController() = object : TTCustomController() {
        override fun alist(): Boolean {
            return GmConfigsExt.canReadAppList(gmConfigs)
        }

        override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun userPrivacyConfig(): Map<String, Any?>? {
            if(GmConfigsExt.canListenInstall(gmConfigs)){
                return null
            }
            return mapOf(
                "installUninstallListen" to "0"
            )
        }
    }

    /**
     * The debug flag from gmConfigs drives both the SDK debug mode and the mediation network test
     * mode; the channel is passed as segment info.
     */
    private fun initCsjSdk(context: Context) {
        val mediationUserInfo = MediationConfigUserInfoForSegment()
        mediationUserInfo.channel = GmConfigsExt.getChannel(gmConfigs)
        TTAdSdk.init(
            context, TTAdConfig.Builder()
                .appId(GmConfigsExt.getAppId(gmConfigs))
                .appName(GmConfigsExt.getAppName(gmConfigs)).debug(
                    GmConfigsExt.isDebug(
                        gmConfigs
                    )
                ).useMediation(true)
                .directDownloadNetworkType(2, 3, 5, 4, 1, 6)
                .titleBarTheme(1)
                .customController(privacyController())
                .allowShowNotify(true)
                .setMediationConfig(
                    MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(mediationUserInfo).setOpenAdnTest(
                            GmConfigsExt.isDebug(
                                gmConfigs
                            )
                        )
                        .setPublisherDid(publisherDid)
                        .setHttps(true).build()
                )
                .build()
        )
    }

    /**
     * Must follow TTAdSdk.init; startAdSdk keeps that order.
     */
    private fun startGroMore() {
        AppLog.info("GmSdk.Init", "startInitGroMore.")
        TTAdSdk.start(StartGroMoreCallback())
    }

    /**
     * On success the splash preload is launched without waiting, so observers can see Success
     * before preloading ends; on failure the code and message are kept in Error.
     */
    private class StartGroMoreCallback : TTAdSdk.InitCallback {
        override fun success() {
            AppLog.info("GmSdk.Init", "start - success")
            lifecycleScope.launch {
                splashManager.preloadSplash()
            }
            stateFlow.value = InitState.Success
        }

        override fun fail(code: Int, msg: String?) {
            stateFlow.value = InitState.Error(code, msg)
            AppLog.warn("GmSdk.Init", "start - onError:code=$code, text=$msg")
        }

    }

    private fun updateConfigsWithCallback(
        initConfigs: InitConfigs,
        flutterApi: GMSdkFlutterApi,
        function: (InitConfigs) -> Unit
    ) {
        // Whatever the response, function gets exactly one InitConfigs: the input, or a copy
        // carrying the new black config.
        flutterApi.askApiConfigV8 { blackResult ->
            AppLog.info("GmSdk.Init", "updateInitConfigs, blackResult=$blackResult")
            val res = blackResult.getOrNull()
            val trimmed = res?.trim()
            // Failure, null or blank text keeps initConfigs. For example " abc " is trimmed to
            // "abc", saved to AdSettings and copied in, while "   " leaves initConfigs unchanged.
            val updatedConfigs = if (res == null || blackResult.isFailure || trimmed?.isNotEmpty() != true) {
                    initConfigs
                } else {
                    AdSettings.setBlackConfig(trimmed)
                    initConfigs.copy(
                        blackConfig = trimmed
                    )
                }
            function(updatedConfigs)
        }
    }

    fun attach(app: Application, activity: Activity) {
        activityRef = WeakReference(activity)
        appContext = app.applicationContext
        this.application = app
        // MMKV is initialized before DeviceInfo.load runs.
        MMKV.initialize(appContext, MMKVLogLevel.LevelError)
        DeviceInfo.load()
    }


    fun isChannelIdSet(): Boolean {
        val channelId = AdSettings.getChannelId()
        // "0" means unset; updateInitConfigs stores channelId through toString, so a numeric 0
        // reads back as not set.
        return channelId != "0"
    }

    fun updateInitConfigs(initConfigs: InitConfigs, flutterApi: GMSdkFlutterApi?) {
        AdSettings.setBlackConfig(initConfigs.blackConfig)
        // Only the exact string "1" enables a switch; "0", "true" or any other value disables it.
        AdSettings.setAdEnabled(initConfigs.adSwitch == "1")
        AdSettings.setPersonalEnabled(initConfigs.personalSwitch == "1")
        AdSettings.setUserId(initConfigs.userId)
        AdSettings.setChannelId(initConfigs.channelId.toString())
        // force = true skips the channel check and always goes to the OAID step.
        initSdk(force = true, callback = InitTask(flutterApi, initConfigs))
    }

    // BDConvert 初始化
    private fun initBdConvert(context: Context, activity: Activity) {
        AppLog.info("GmSdk.Init", "初始化 BDConvert 开始")
        val builder = BdConvertConfig()
        builder.setLogEnabled(true)
        builder.setAutoTrackEnabled(true)
        // Reads gmConfigs, so init must have run; InitTask calls this on a background thread.
        builder.setAppId(GmConfigsExt.getBdConvertAppId(gmConfigs))
        builder.setInitCallback(ConvertInitCallback())
        builder.setAttributionCallback(ConvertAttributionCallback())
        builder.setEventCallback(ConvertEventCallback())
        BdConvertSdk.init(context, builder, activity)
    }

    /**
     * Callback for the forced initSdk path; onComplete runs after the OAID step, inside the
     * lifecycle coroutine.
     */
    private class InitTask(
        private val flutterApi: GMSdkFlutterApi?,
        private val initConfigs: InitConfigs
    ) : InitCallback {

        override fun onComplete() {
            TrackingSdk.init(appContext)
            DeviceInfo.refresh()

            // The weak reference is read once into a local, so the null check and the use see the
            // same Activity.
            val currentActivity = activity
            if (currentActivity != null) {
                // A new single-thread executor each time; shutdown after execute lets the queued
                // BDConvert task finish and then ends the thread.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    initBdConvert(appContext, currentActivity)
                }
                executor.shutdown()
            } else {
                AppLog.warn("GmSdk.Init", "initBDConvert Never - no attached activity")
            }

            flutterApi?.let { flutterApi ->
                updateConfigsWithCallback(initConfigs, flutterApi) { initConfigs ->
                    if (!GmConfigsExt.isHit(initConfigs) || GmConfigsExt.shouldInitGroMore(
                            initConfigs
                        )
                    ) {
                        AdSdkInitializer.startAdSdk()
                    } else {
                        AdSdkInitializer.stateFlow.value = InitState.NotInit
                    }
                    AppLog.info(
                        "GmSdk.Init",
                        "init finished - isHit:${GmConfigsExt.isHit(initConfigs)} - shouldInitGroMore:${
                            GmConfigsExt.shouldInitGroMore(
                                initConfigs
                            )
                        }"
                    )
                }
            } ?: run {
                // Without flutterApi no black config is fetched and the ad SDK never starts, so
                // NotInit is final.
                stateFlow.value = InitState.NotInit
                AppLog.warn("GmSdk.Init", "flutterRequest is null,!!!! logic is error")
            }
        }

    }


    private fun startAdSdk() {
        // TTAdSdk.init must come before TTAdSdk.start, so StartGroMoreCallback reports on a
        // configured SDK.
        initCsjSdk(appContext)
        startGroMore()
    }

    /**
     * A forced call always fetches. Otherwise a non-Huawei channel calls back at once with no
     * OAID, a Huawei channel without oaidTime fetches, and one with oaidTime fetches only when
     * shouldFetchOaid returns true.
     */
    private fun initSdk(force: Boolean = false, callback: InitCallback) {
        if (force) {
            initOaid(force, callback, checkTime = true)
        } else {
            if (!GmConfigsExt.isHuaweiChannel(gmConfigs)) {
                AppLog.info("GmSdk.Init", "不是华为渠道")
                notifyComplete(callback)
            } else {
                val huaweiTimeConfig = gmConfigs.oaidTime()
                if (huaweiTimeConfig == null) {
                    AppLog.info("GmSdk.Init", "华为渠道, 没有配置合规时间, 直接获取Oaid")
                    initOaid(force, callback, checkTime = true)
                } else {
                    initOaid(force, callback, checkTime = huaweiTimeConfig.shouldFetchOaid())
                }
            }
        }
    }

    /**
     * With checkTime false the callback runs at once on the caller's thread. With checkTime true
     * it runs later in a coroutine, after the cached OAID is used or a live fetch is tried.
     */
    private fun initOaid(force: Boolean, callback: InitCallback, checkTime: Boolean) {
        if (checkTime) {
            AppLog.info("GmSdk.Init", if (force) "开始获取oaid" else "004渠道[oaidTime]不在合规配置时间内，开始获取oaid")
            lifecycleScope.launch {
                var oaid: String = DeviceInfo.getCachedOaid()
                if (oaid.isEmpty()) {
                    // A live fetch is capped at timeoutMillis, and a timeout yields an empty OAID
                    // instead of failing.
                    oaid = withTimeoutOrNull(timeoutMillis) {
                        OaidHelper.fetchOaid(application)
                    } ?: ""
                    AppLog.info("GmSdk.Init", "initSomeBTaskIfCan finished, oaid=$oaid")
                } else {
                    AppLog.info("GmSdk.Init", "initSomeBTaskIfCan finished, oaidCache=$oaid")
                }
                // An empty OAID, from a timeout or an empty fetch, is never reported, and the
                // callback still runs.
                if (oaid.isNotEmpty()) {
                    if (oaidReportPending.getAndSet(false)) {
                        OaidReporter.report(oaid)
                    }
                }
                notifyComplete(callback)
            }
        } else {
            notifyComplete(callback)
        }
    }

    /**
     * Idle until StartGroMoreCallback or InitTask sets a final value; NotInit and Error both fall
     * under Failed.
     */
    sealed interface InitState {
        /** A terminal state that is not Success. */
        sealed interface Failed : InitState
        data object Idle : InitState
        data object NotInit : Failed
        data class Error(val code: Int, val message: String?) : Failed
        data object Success : InitState
    }

    /**
     * Called once the OAID step finishes or is skipped.
     */
    interface InitCallback {
        fun onComplete()
    }
}
