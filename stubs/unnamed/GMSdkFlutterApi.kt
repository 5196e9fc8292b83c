// Stand-in for the Dart side of the plugin channel (the Flutter engine is not here): it answers the
// black config it was made with, and keeps the splash reports it receives.
package unnamed

class GMSdkFlutterApi(private val blackConfig: String?) {
    val splashReports = mutableListOf<String>()

    fun askApiConfigV8(callback: (Result<String?>) -> Unit) = callback(Result.success(blackConfig))

    fun reportSplash(code: Int, data: String, msg: String) {
        splashReports += "$code/$data/$msg"
    }
}
