/*
 * Carries a splash from request to result: position ids go in through SplashEventBus, and
 * SplashEvent results come out through SingleReceiverEventBus.
 */
package unnamed

import com.whmhd.listenbook.gmsplash.SplashEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Position ids from showSplash to the collector that preInit starts. An id posted while nobody
 * collects is dropped.
 */
object SplashEventBus {
    /**
     * No replay and one extra slot. When a collector has not yet taken the last id, a further id
     * is dropped and tryEmit's false is ignored.
     */
    private val posIds = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun posIdFlow(): SharedFlow<String> = posIds

    fun post(posId: String) {
        posIds.tryEmit(posId)
    }
}

/**
 * Splash results for the one receiver that observeEvents starts; they wait here until it receives.
 */
object SingleReceiverEventBus {
    /**
     * Unlimited, so send never suspends, and results pile up while nobody receives.
     */
    private val events = Channel<SplashEvent>(Channel.UNLIMITED)

    fun channel(): Channel<SplashEvent> = events

    suspend fun send(event: SplashEvent) = events.send(event)
}
