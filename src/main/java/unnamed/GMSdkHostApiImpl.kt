/*
 * Turns the Dart side's calls into coroutines and bus posts. init and preInit launch in
 * AdSdkInitializer.lifecycleScope, while observeEvents launches in the owner's scope and stops
 * with that owner. showSplash only posts the id, so it needs preInit's collector to be running.
 * reportSplash is the path back to Dart.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * What the Dart side calls, and what starts the coroutine classes.
 */
class GMSdkHostApiImpl(private val flutterApi: GMSdkFlutterApi) {

    /**
     * Read on each access, so it follows whichever activity is tracked at that moment and may be
     * null.
     */
    val activity: Activity?
        get() = AdSdkInitializer.activity

    fun init(callback: (Result<Boolean>) -> Unit) {
        AdSdkInitializer.lifecycleScope.launch { InitStateCoroutine(callback).run() }
    }

    fun updateInitConfigs(initConfigs: InitConfigs) {
        AdSdkInitializer.updateInitConfigs(initConfigs, flutterApi)
    }

    fun preInit() {
        AdSdkInitializer.lifecycleScope.launch { PreInitCoroutine(this@GMSdkHostApiImpl).run() }
    }

    fun showSplash(posId: String) {
        SplashEventBus.post(posId)
    }

    fun observeEvents(owner: LifecycleOwner, state: Lifecycle.State) {
        owner.lifecycleScope.launch { ObserveEventsCoroutine(state, owner, this@GMSdkHostApiImpl).run() }
    }

    fun reportSplash(code: Int, data: String, msg: String) {
        flutterApi.reportSplash(code, data, msg)
    }
}
