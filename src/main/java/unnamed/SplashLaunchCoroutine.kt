/*
 * Starts the splash ad launcher for a position ID on the host's current activity.
 */
package unnamed

/**
 * 在当前 Activity 存在时按广告位 ID 启动开屏。
 */
internal class SplashLaunchCoroutine(
    private val host: GMSdkHostApiImpl
) {
    suspend fun launch(posId: String) {
        // If the host has no current activity, the ID is silently dropped.
        host.activity?.let { activity ->
            SplashAdLauncher.launch(
                activity = activity,
                posId = posId,
            )
        }
    }


}
