/*
 * Logs through android.util.Log. info and warn always log; d logs only once setup has read a debug
 * flag of true. i is the same as info.
 */
package unnamed

import android.util.Log

object AppLog {
    private var debug = false

    /** Reads the debug flag from AdSdkInitializer.gmConfigs, so call it after those are set. */
    fun setup() {
        debug = GmConfigsExt.isDebug(AdSdkInitializer.gmConfigs)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun i(tag: String, msg: String) = info(tag, msg)

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /** Logs only when the configs ask for debug. */
    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }
}
