/*
 * Writes the ad settings to the default MMKV under fixed keys. Only the channel id is read back,
 * and it comes back as "0" when none is stored.
 */
package unnamed

import com.tencent.mmkv.MMKV

object AdSettings {
    /**
     * A getter, so each call asks defaultMMKV() anew.
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun setBlackConfig(blackConfig: String) = mmkv.encode("ad_black_config", blackConfig)

    fun setAdEnabled(enabled: Boolean) = mmkv.encode("ad_enabled", enabled)

    fun setPersonalEnabled(enabled: Boolean) = mmkv.encode("ad_personal_enabled", enabled)

    fun setUserId(userId: String) = mmkv.encode("ad_user_id", userId)

    fun setChannelId(channelId: String) = mmkv.encode("ad_channel_id", channelId)

    fun getChannelId(): String = mmkv.decodeString("ad_channel_id", "0") ?: "0"
}
