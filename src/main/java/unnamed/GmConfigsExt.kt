/*
 * Reads fields of GmConfigs and InitConfigs for other classes, and draws three yes/no decisions
 * from them.
 */
package unnamed

object GmConfigsExt {
    private const val HUAWEI_CHANNEL = "004"

    fun getAppId(configs: GmConfigs) = configs.appId

    fun getAppName(configs: GmConfigs) = configs.appName

    fun getChannel(configs: GmConfigs) = configs.channel

    fun isDebug(configs: GmConfigs) = configs.debug

    fun getBdConvertAppId(configs: GmConfigs) = configs.bdConvertAppId

    fun canReadAppList(configs: GmConfigs) = configs.canReadAppList

    fun canListenInstall(configs: GmConfigs) = configs.canListenInstall

    /**
     * An exact match: "004" counts, but " 004" or "4" does not.
     */
    fun isHuaweiChannel(configs: GmConfigs) = configs.channel == HUAWEI_CHANNEL

    /** The configs are hit when the Dart side gave a black config. */
    fun isHit(initConfigs: InitConfigs) = initConfigs.blackConfig.isNotBlank()

    /**
     * Only exactly "1" turns it on; "true" or " 1" do not.
     */
    fun shouldInitGroMore(initConfigs: InitConfigs) = initConfigs.adSwitch == "1"
}
