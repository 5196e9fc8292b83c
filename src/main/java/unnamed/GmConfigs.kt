/*
 * Holds the app's ad config and hands out the parts that the SDK config and the OAID step need.
 */
package unnamed

/**
 * The app's ad config that the host hands to AdSdkInitializer.init.
 */
data class GmConfigs(
    val appId: String,
    val appName: String,
    val channel: String,
    val debug: Boolean,
    val bdConvertAppId: String,
    val canReadAppList: Boolean,
    val canListenInstall: Boolean,
    val huaweiTimeConfig: HuaweiTimeConfig? = null,
) {
    fun chuanJianConfig() = ChuanJianConfigs(appId, appName)

    fun oaidTime(): HuaweiTimeConfig? = huaweiTimeConfig
}

data class ChuanJianConfigs(val appId: String, val appName: String)

/**
 * The compliance window on the Huawei channel, in epoch milliseconds: the OAID is fetched only
 * outside it.
 */
data class HuaweiTimeConfig(val startMillis: Long, val endMillis: Long) {
    /**
     * Both ends count as inside. With start 1000 and end 2000, a time of 1500 gives false and 2500
     * gives true. A start after the end makes the range empty, so the result is always true.
     */
    fun shouldFetchOaid(): Boolean = System.currentTimeMillis() !in startMillis..endMillis
}
