/*
 * Receives bus events for the host in one of two ways, chosen by the target lifecycle state. With
 * INITIALIZED it drains the channel directly for as long as this coroutine runs. Otherwise
 * repeatOnLifecycle starts an EventReceiverCoroutine each time the owner reaches the state and
 * cancels it when the owner drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.whmhd.listenbook.gmsplash.SplashEvent

/**
 * 只负责监听生命周期的协程体
 */
internal class ObserveEventsCoroutine(
    private val state: Lifecycle.State,
    private val owner: LifecycleOwner,
    private val host: GMSdkHostApiImpl,
) {
    suspend fun run() {
        // INITIALIZED 时直接接收事件，否则跟随生命周期重复接收
        if (state == Lifecycle.State.INITIALIZED) {
            for (event in SingleReceiverEventBus.channel()) {
                AppLog.d(
                    "GmSdk",
                    "EventBus observe received0: $event"
                )
                AppLog.i(
                    "GmSdk.AdLoad.Splash",
                    "receive-event:$event"
                )
                when (event) {
                    is SplashEvent.Success -> {
                        host.reportSplash(
                            event.code,
                            event.data,
                            "Splash success"
                        )
                    }
                }
            }
        } else {
            // repeatOnLifecycle throws IllegalArgumentException for INITIALIZED, which is why that
            // state takes the direct branch above.
            owner.repeatOnLifecycle(state) {
                EventReceiverCoroutine(host).run()
            }
        }
    }
}
