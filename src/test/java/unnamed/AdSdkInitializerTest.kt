/*
 * Checks the OAID step and activity tracking after startAdStack. The expected OAID is the
 * ANDROID_ID that startAdStack sets, since OaidHelper answers that value. DeviceInfo is refreshed
 * before each read, because its copy changes only on load or refresh. OaidSkipTest loops over a
 * non-Huawei channel and a Huawei one whose window covers the current time.
 */
package unnamed

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSdkInitializerTest {
    @Test
    fun huaweiChannelWithoutWindowFetchesTheOaidForDeviceInfo() {
        var completed = false
        startAdStack(channel = "004") { completed = true }
        idle()

        assertTrue(completed)
        DeviceInfo.refresh()
        assertEquals("a1b2c3d4", DeviceInfo.getCachedOaid())
    }

    @Test
    fun activityTrackingFollowsTheResumedActivity() {
        startAdStack()
        // setup() resumes the new activity, so it replaces the one startAdStack made.
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(other.get(), AdSdkInitializer.activity)

        // Only destroying the tracked activity clears the reference.
        other.pause().stop().destroy()
        assertNull(AdSdkInitializer.activity)
    }
}

/** Its own class, so that no earlier fetch in the process has used up the one OAID report. */
@RunWith(RobolectricTestRunner::class)
class OaidSkipTest {
    @Test
    fun otherChannelOrHuaweiInsideTheWindowCompletesWithoutFetching() {
        val now = System.currentTimeMillis()
        // A window of now ± 60 s holds the current time, so shouldFetchOaid gives false.
        for ((channel, window) in listOf("001" to null, "004" to HuaweiTimeConfig(now - 60_000, now + 60_000))) {
            var completed = false
            startAdStack(channel = channel, window = window) { completed = true }
            idle()

            assertEquals(channel, true, completed)
            DeviceInfo.refresh()
            assertEquals(channel, "", DeviceInfo.getCachedOaid())
        }
    }
}
