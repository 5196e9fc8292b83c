/*
 * Collects ad position IDs and launches a splash for each one through SplashLaunchCoroutine.
 */
package unnamed

import kotlinx.coroutines.flow.collectLatest

/**
 * preInit 的协程体：收集广告位 ID 并交给 SplashLaunchCoroutine 处理。
 */
internal class PreInitCoroutine(
    private val host: GMSdkHostApiImpl,
) {
    suspend fun run() {
        // collectLatest cancels an unfinished launch when a newer ID arrives.
        SplashEventBus.posIdFlow().collectLatest { posId ->
            SplashLaunchCoroutine(host).launch(posId)
        }
    }
}
