// Stand-in for MMKV, whose native library is built for Android's libc and cannot load on the JVM:
// the members this project calls, over SharedPreferences of the context given to initialize.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

enum class MMKVLogLevel { LevelError }

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    companion object {
        private lateinit var default: MMKV

        @JvmStatic
        fun initialize(context: Context, logLevel: MMKVLogLevel) {
            // Ignores logLevel and returns nothing, whereas MMKV's initialize applies the level
            // and returns its root directory.
            default = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default
    }
}
