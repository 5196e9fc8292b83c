/*
 * Suspends until the ad SDK init state flow reaches Success or Failed, then passes the callback
 * whether initialization succeeded.
 */
package unnamed

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * init 时等待广告 SDK 初始化结果的协程体。
 */
internal class InitStateCoroutine(
    private val callback: (Result<Boolean>) -> Unit
) {
    suspend fun run() {
        val adInitState = AdSdkInitializer.stateFlow
            .filter { it == AdSdkInitializer.InitState.Success || it is AdSdkInitializer.InitState.Failed }
            .first()
        AppLog.i("GmSdk", "adInitState:$adInitState")

        // A Failed state still produces Result.success(false), so the callback never receives a
        // failure result.
        val isSuccess = adInitState == AdSdkInitializer.InitState.Success
        callback(Result.success(isSuccess))
    }
}
