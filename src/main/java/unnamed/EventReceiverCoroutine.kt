/*
 * Drains the single-receiver event bus channel, suspending between events. Each event is logged,
 * and splash success events have their code and data forwarded to the host's splash report.
 */
package unnamed

import com.whmhd.listenbook.gmsplash.SplashEvent

/**
 * repeatOnLifecycle 内部的事件接收协程体
 */
internal class EventReceiverCoroutine(
    private val host: GMSdkHostApiImpl,
) {
    suspend fun run() {
        for (event in SingleReceiverEventBus.channel()) {
            AppLog.d(
                "GmSdk",
                "EventBus observe received: $event"
            )
            AppLog.i(
                "GmSdk.AdLoad.Splash",
                "receive-event:$event"
            )
            // Only SplashEvent.Success is handled here; any other event is logged and then
            // dropped.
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
    }
}
