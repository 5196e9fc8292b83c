/*
 * OaidReporter writes the OAID to MMKV under KEY_OAID. DeviceInfo holds a copy that changes only
 * when load or refresh reads the store again, so a new report is not seen through getCachedOaid
 * until then.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * The OAID cached in MMKV, read on attach and again after the OAID step.
 */
object DeviceInfo {
    internal const val KEY_OAID = "device_oaid"

    private var cachedOaid = ""

    fun load() = refresh()

    fun refresh() {
        cachedOaid = MMKV.defaultMMKV().decodeString(KEY_OAID, "") ?: ""
    }

    fun getCachedOaid(): String = cachedOaid
}

object OaidReporter {
    fun report(oaid: String) {
        MMKV.defaultMMKV().encode(DeviceInfo.KEY_OAID, oaid)
    }
}
