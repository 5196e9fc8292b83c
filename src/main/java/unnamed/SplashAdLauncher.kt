/*
 * Shows a splash and passes its Success or Failure on to SingleReceiverEventBus, where it waits
 * for the observeEvents receiver.
 */
package unnamed

import android.app.Activity

object SplashAdLauncher {
    /** Suspends while the splash shows, then hands its result to SingleReceiverEventBus. */
    suspend fun launch(activity: Activity, posId: String) {
        SingleReceiverEventBus.send(AdSdkInitializer.splashManager.show(activity, posId))
    }
}
