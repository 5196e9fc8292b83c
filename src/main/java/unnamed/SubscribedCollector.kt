/*
 * Lets a flow put onSubscribe's output ahead of the upstream values. Because the first emit
 * triggers it, an upstream that emits nothing never runs onSubscribe.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each value on to collector, and runs onSubscribe on it once, before the first value, so
 * that what onSubscribe emits comes first.
 */
class SubscribedCollector<T>(
    private val collector: FlowCollector<T>,
    private val onSubscribe: suspend FlowCollector<T>.() -> Unit,
) : FlowCollector<T> {
    /**
     * Unguarded, relying on the flow rule that emits arrive one at a time.
     */
    private var subscribed = false

    override suspend fun emit(value: T) {
        if (!subscribed) {
            subscribed = true
            collector.onSubscribe()
        }
        collector.emit(value)
    }
}
