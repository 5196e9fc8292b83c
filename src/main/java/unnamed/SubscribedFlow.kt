/*
 * Wraps a SharedFlow so that each collector is passed through SubscribedCollector together with
 * onSubscribe, while replayCache comes straight from upstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class SubscribedFlow<T>(
    private val upstream: SharedFlow<T>,
    private val onSubscribe: suspend FlowCollector<T>.() -> Unit
) : SharedFlow<T> {
    override val replayCache: List<T>
        get() = upstream.replayCache

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(SubscribedCollector(collector, onSubscribe))
    }
}
