// Stands in for the vendor SDK: the Application base that tracks screens and wires the locators.
package jp.tallevel.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import jp.tallevel.ActivityLocator
import jp.tallevel.core.manager.ga.AdvancedGAManager
import jp.tallevel.core.manager.ga.GAManager
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.rx.event.ApplicationLifecycleEvent
import jp.tallevel.core.ui.kotlin.MGReTabBaseActivity
import jp.tallevel.servicelocator.CommonFunctionalityServiceLocator
import jp.tallevel.servicelocator.CustomLayoutLocator
import jp.tallevel.servicelocator.ItemServiceLocator
import jp.tallevel.servicelocator.MembershipServiceLocator
import jp.tallevel.servicelocator.SideMenuServiceLocator
import jp.tallevel.servicelocator.TenantApiServiceLocator
import jp.tallevel.servicelocator.WebViewServiceLocator

abstract class MGReBaseApplication : Application() {

    abstract val activityLocator: ActivityLocator
    abstract val customLayoutLocator: CustomLayoutLocator
    abstract val membershipServiceLocator: MembershipServiceLocator
    abstract val webViewLocator: WebViewServiceLocator
    abstract val itemLocator: ItemServiceLocator
    abstract val sideMenuLocator: SideMenuServiceLocator
    abstract val tenantApiLocator: TenantApiServiceLocator
    abstract val commonFunctionalityLocator: CommonFunctionalityServiceLocator

    /** The bottom tabs, in order. */
    abstract var bottomNavigationModules: List<TabModule>

    /** Replaced by the subclass in [createGAManager]. */
    var gaManager: GAManagerInterface = GAManager()

    val advancedGaManager: AdvancedGAManager
        get() = AdvancedGAManager

    /** The last resumed activity; null once that activity is destroyed. */
    @get:JvmName("currentActivityValue")
    var currentActivity: Activity? = null
        private set

    fun getCurrentActivity(): Activity? = currentActivity

    val currentActivityAsFragmentActivity: FragmentActivity?
        get() = currentActivity as? FragmentActivity

    private var startedActivities = 0
    private var startupDone = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // 0 -> 1 started activities, the first launch included, is a return to the foreground.
                if (startedActivities++ == 0) {
                    onReturnToForeground(activity)
                    RxEventBus.post(ApplicationLifecycleEvent(ApplicationLifecycleEvent.Transition.RETURNED_TO_FOREGROUND))
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                if (activity is MGReTabBaseActivity && !startupDone) {
                    startupDone = true
                    onStartup()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        createGAManager()
        initUriPageManager()
    }

    /** Called when the app comes to the foreground (also on the first launch). */
    open fun onReturnToForeground(activity: Activity) {}

    abstract fun createGAManager()

    abstract fun initUriPageManager()

    /** Called once per process, at the first resume of the tab screen, unless [cancelStartup] ran. */
    open fun onStartup() {}

    fun cancelStartup() {
        startupDone = true
    }

    open fun checkForceUpdate() {}

    /** Opens the content [contentId] (or the page [uriString]) reached through a deep link. */
    open fun moveUriEvent(activity: Activity?, uriString: String?, contentId: String?) {}

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: MGReBaseApplication
            private set

        fun getInstance(): MGReBaseApplication = instance

        @get:JvmName("appContextValue")
        val appContext: Context
            get() = instance

        fun getAppContext(): Context = instance

        val gaManagerInterface: GAManagerInterface
            get() = instance.gaManager

        fun getGAManagerInterface(): GAManagerInterface = instance.gaManager
    }
}
