/*
 * Feeds InitConfigs to the host as the Dart side would. It then checks init's answer, the final
 * InitState, whether a channel id was set, and the privacy controller that TTAdSdk received.
 * updateFromDart's blackAnswer is what GMSdkFlutterApi answers when asked for the black config.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitAnswerTest {
    /**
     * Null until init's callback runs.
     */
    private var answer: Result<Boolean>? = null

    private fun updateFromDart(blackAnswer: String?, adSwitch: String, channelId: Long) {
        val host = GMSdkHostApiImpl(GMSdkFlutterApi(blackAnswer))
        host.init { answer = it }
        host.updateInitConfigs(InitConfigs("", adSwitch, "1", "user-1", channelId))
        idle()
    }

    @Test
    fun updateInitConfigsStartsTheSdkAndInitAnswersTrue() {
        startAdStack()
        updateFromDart(blackAnswer = null, adSwitch = "1", channelId = 7)

        assertEquals(Result.success(true), answer)
        assertEquals(AdSdkInitializer.InitState.Success, AdSdkInitializer.stateFlow.value)
        assertTrue(AdSdkInitializer.isChannelIdSet())

        // The privacy controller reads the configs each time the SDK asks.
        val controller = TTAdSdk.config!!.customController!!

        // Both privacy flags start false in startAdStack's configs, so the controller answers
        // false and asks for installUninstallListen to be off.
        assertFalse(controller.alist())
        assertFalse(controller.isCanUsePhoneState())
        assertEquals(mapOf("installUninstallListen" to "0"), controller.userPrivacyConfig())

        AdSdkInitializer.gmConfigs = AdSdkInitializer.gmConfigs.copy(canReadAppList = true, canListenInstall = true)
        assertTrue(controller.alist())
        assertNull(controller.userPrivacyConfig())
    }

    @Test
    fun blackConfigFromDartWithAdSwitchOffEndsNotInit() {
        startAdStack()
        // The answered " black " is not blank, which isHit counts as hit, and the ad switch is
        // "0".
        updateFromDart(blackAnswer = " black ", adSwitch = "0", channelId = 0)

        assertEquals(Result.success(false), answer)
        assertEquals(AdSdkInitializer.InitState.NotInit, AdSdkInitializer.stateFlow.value)
        assertFalse(AdSdkInitializer.isChannelIdSet())

        // Even after a reset to Idle, a later updateInitConfigs with good configs and no Dart API
        // is expected to leave the state at NotInit.
        AdSdkInitializer.stateFlow.value = AdSdkInitializer.InitState.Idle
        AdSdkInitializer.updateInitConfigs(InitConfigs("", "1", "1", "user-1", 7), null)
        idle()
        assertEquals(AdSdkInitializer.InitState.NotInit, AdSdkInitializer.stateFlow.value)
    }
}
