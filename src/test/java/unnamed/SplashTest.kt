/*
 * Runs the splash path end to end. startHost starts the stack, feeds good configs, lets them
 * settle and calls preInit, so the ids that showSplash posts meet a collector. idle(4) then passes
 * the splash countdown. Dart keeps each report as code/position id/message.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * JUnit makes a new instance for each test, but AdSdkInitializer and the buses are singletons
     * shared across tests.
     */
    private val dart = GMSdkFlutterApi("")
    private val host = GMSdkHostApiImpl(dart)

    private fun startHost(appId: String = "5001121") {
        startAdStack(appId = appId)
        host.updateInitConfigs(InitConfigs("", "1", "1", "user-1", 7))
        idle()
        host.preInit()
    }

    @Test
    fun showSplashReportsTheClosedSplashToDart() {
        startHost()
        host.observeEvents(ProcessLifecycleOwner.get(), Lifecycle.State.INITIALIZED)
        host.showSplash("887001")
        idle(4)

        // 2 is CLOSE_TYPE_COUNT_DOWN_OVER, the close type given when the countdown ends.
        assertEquals(listOf("2/887001/Splash success"), dart.splashReports)
    }

    @Test
    fun failedStartGivesErrorAndASplashThatReachesNoReport() {
        // A blank app id makes TTAdSdk.start fail, and the state is expected to end in Error.
        startHost(appId = "")
        assertTrue(AdSdkInitializer.stateFlow.value is AdSdkInitializer.InitState.Error)
        host.observeEvents(ProcessLifecycleOwner.get(), Lifecycle.State.INITIALIZED)
        host.showSplash("887001")
        idle(4)

        assertEquals(emptyList<String>(), dart.splashReports)
    }

    @Test
    fun withoutActivityNothingIsShown() {
        startHost()
        AdSdkInitializer.activityRef = null
        host.showSplash("887001")
        idle(4)

        // observeEvents was never started, so any result would still sit in the unlimited channel.
        // Finding none means nothing was shown.
        assertNull(SingleReceiverEventBus.channel().tryReceive().getOrNull())
    }

    @Test
    fun lifecycleBoundObserverReportsOnlyOnceTheOwnerIsResumed() {
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        // Held at CREATED so that the observer waiting for RESUMED does not receive yet.
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        startHost()
        host.observeEvents(owner, Lifecycle.State.RESUMED)
        host.showSplash("887001")
        idle(4)
        assertEquals(emptyList<String>(), dart.splashReports)

        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        idle()
        // Destroying the owner cancels its lifecycleScope, so the observer stops before later
        // tests run.
        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
        assertEquals(listOf("2/887001/Splash success"), dart.splashReports)
    }
}
