/*
 * Plays the host side under Robolectric: it attaches AdSdkInitializer to a built activity and
 * inits it with configs on the channel GmConfigsExt treats as Huawei's, then runs two app starts
 * as the Dart side drives them. On the first start, Dart answers a black config with the ad switch
 * off. On the second it answers none with the switch on, then shows two splashes and prints what
 * Dart received.
 */
package unnamed

import android.app.Activity
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Flutter host's part, then the Dart side's calls, printing what comes back. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // OaidHelper answers ANDROID_ID, so this is the value the OAID step will store.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        AdSdkInitializer.attach(activity.application, activity)
        val configs = GmConfigs("5001121", "Example", "004", true, "bd-20001", false, false)
        AdSdkInitializer.init(configs, object : AdSdkInitializer.InitCallback {
            override fun onComplete() = println("init: complete")
        })

        val blocked = GMSdkHostApiImpl(GMSdkFlutterApi("blocked-region"))
        blocked.init { println("init answer, Dart's black config and ad switch 0: ${it.getOrNull()}") }
        // With a black config answered and ad switch "0", InitAnswerTest expects init to answer
        // false and the state to end at NotInit.
        blocked.updateInitConfigs(InitConfigs("", "0", "1", "user-1", 7))
        idle()

        AdSdkInitializer.stateFlow.value = AdSdkInitializer.InitState.Idle // as on the app's next start
        val dart = GMSdkFlutterApi("")
        val host = GMSdkHostApiImpl(dart)
        host.init { println("init answer, no black config and ad switch 1: ${it.getOrNull()}") }
        host.updateInitConfigs(InitConfigs("", "1", "1", "user-1", 7))
        idle()
        println("OAID read back: ${DeviceInfo.getCachedOaid()}")

        host.preInit()
        host.observeEvents(ProcessLifecycleOwner.get(), Lifecycle.State.INITIALIZED)
        for (posId in listOf("887001", "887002")) {
            host.showSplash(posId)
            // Four seconds carry the main looper past the splash's 3000 ms countdown, so the
            // splash has closed before the report is read.
            idle(4)
            println("Dart received for $posId: ${dart.splashReports.lastOrNull()}")
        }
    }
}
