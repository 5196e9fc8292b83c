/*
 * Shared setup: startAdStack runs attach and init on a new Robolectric activity, and idle advances
 * the main looper.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import kotlinx.coroutines.cancelChildren
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * attach and init on a device whose ANDROID_ID is a1b2c3d4. The singletons live on, so this first
 * cancels what earlier tests left running.
 */
fun startAdStack(
    channel: String = "001",
    appId: String = "5001121",
    window: HuaweiTimeConfig? = null,
    onComplete: () -> Unit = {},
): Activity {
    // Unlike cancel, cancelChildren leaves the scope itself alive, so later launches in it still
    // run.
    AdSdkInitializer.lifecycleScope.coroutineContext.cancelChildren()
    // Reset too, since a state left by the previous test would otherwise carry over.
    AdSdkInitializer.stateFlow.value = AdSdkInitializer.InitState.Idle
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
    AdSdkInitializer.attach(activity.application, activity)
    val configs = GmConfigs(appId, "Test", channel, false, "bd-1", false, false, window)
    AdSdkInitializer.init(configs, object : AdSdkInitializer.InitCallback {
        override fun onComplete() = onComplete()
    })
    return activity
}

fun idle(seconds: Long = 0) {
    // idleFor runs the tasks due within that time. With 0 it runs only those due now, so delayed
    // tasks such as the splash countdown need a larger value.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
