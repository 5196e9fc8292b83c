/*
 * Checks that SubscribedFlow shares the upstream's replay cache and emits its block's value before
 * the replayed and later values.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SubscribedFlowTest {
    @Test
    fun blockEmissionComesFirstThenTheReplayThenLaterValues() = runBlocking {
        val upstream = MutableSharedFlow<Int>(replay = 1).apply { tryEmit(1) }
        val flow = SubscribedFlow(upstream) { emit(0) }
        assertEquals(listOf(1), flow.replayCache)

        // UNDISPATCHED subscribes before emit(2). Otherwise the collector would start later, see
        // only 2 in the replay, and take(3) would wait forever.
        val values = async(start = CoroutineStart.UNDISPATCHED) { flow.take(3).toList() }
        upstream.emit(2)
        assertEquals(listOf(0, 1, 2), values.await())
    }
}
