// Stands in for the vendor SDK: the bottom-tab screen base.
package jp.tallevel.core.ui.kotlin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabFragmentClickListener
import jp.tallevel.core.TabModule
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.ui.LocationServiceSettingsInterface
import jp.tallevel.core.ui.LocationServiceSettingsResultReceiver
import jp.tallevel.core.ui.util.UriPageMoveListener

/** The module of the tab on screen, and who hears about tab changes. */
class TabFragmentManager {
    var currentModule: TabModule? = null
        private set
    private var tabSelectedListener: ((TabModule) -> Unit)? = null

    fun setTabSelectedListener(listener: (TabModule) -> Unit) {
        tabSelectedListener = listener
    }

    internal fun onTabSelected(module: TabModule) {
        currentModule = module
        tabSelectedListener?.invoke(module)
    }
}

/**
 * One bottom navigation item per module of MGReBaseApplication.bottomNavigationModules; selecting
 * one shows the module's root fragment (created once per tab) in [containerId]. The subclass sets
 * its content view, then calls [setInitialSelectedItemId] and [initCreateView].
 */
abstract class MGReTabBaseActivity : AppCompatActivity(), LocationServiceSettingsInterface {

    abstract val layoutResourceId: Int

    abstract val containerId: Int

    abstract val bottomNavigationView: BottomNavigationView

    open fun getTabFragmentClickListener(): TabFragmentClickListener? = null

    val tabFragmentManager = TabFragmentManager()

    /** The root fragment of the tab on screen. */
    var currentFragment: Fragment? = null
        private set

    private val modules = LinkedHashMap<Int, TabModule>()
    private var initialSelectedItemId = 0

    fun setInitialSelectedItemId(@IdRes itemId: Int) {
        initialSelectedItemId = itemId
    }

    fun initCreateView(savedInstanceState: Bundle?) {
        val menu = bottomNavigationView.menu
        for (module in MGReBaseApplication.getInstance().bottomNavigationModules) {
            bottomNavigationView.inflateMenu(module.getBottomNavigationMenuId())
            modules[menu.getItem(menu.size() - 1).itemId] = module
        }
        bottomNavigationView.setOnItemSelectedListener { onTabItem(it.itemId, true) }
        bottomNavigationView.setOnItemReselectedListener { onTabItem(it.itemId, false) }
        val itemId = if (modules.containsKey(initialSelectedItemId)) initialSelectedItemId else menu.getItem(0).itemId
        // The first item starts out checked, so selecting it again would only count as a reselect.
        if (itemId == bottomNavigationView.selectedItemId) onTabItem(itemId, true) else bottomNavigationView.selectedItemId = itemId
    }

    /**
     * The click listener's isNotMoveTab (then notMoveTabEvent) and the module's onAdvanceSelectTab
     * may refuse the tab; a reselected tab stays as it is.
     */
    private fun onTabItem(itemId: Int, select: Boolean): Boolean {
        val module = modules[itemId] ?: return false
        val clickListener = getTabFragmentClickListener()
        if (clickListener?.isNotMoveTab(module) == true) {
            clickListener.notMoveTabEvent(module)
            return false
        }
        if (!module.onAdvanceSelectTab()) return false
        if (select) showTab(itemId, module)
        return true
    }

    private fun showTab(itemId: Int, module: TabModule) {
        val tag = "tab:$itemId"
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(tag) ?: module.getRootFragment()
        fm.beginTransaction().apply {
            fm.fragments.filter { it !== fragment && it.tag?.startsWith("tab:") == true }.forEach { hide(it) }
            if (fragment.isAdded) show(fragment) else add(containerId, fragment, tag)
        }.commitNow()
        currentFragment = fragment
        tabFragmentManager.onTabSelected(module)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) openViewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openViewIntent(intent)
    }

    /** A VIEW intent's data is routed once, then removed from the intent. */
    private fun openViewIntent(intent: Intent) {
        val data = intent.data
        if (intent.action == Intent.ACTION_VIEW && data != null && this is UriPageMoveListener) {
            intent.data = null
            UriPageMoveManager.openUri(data, this)
        }
    }

    /** Asks for the location permissions that are missing; once per process unless [force]. */
    fun requestMultiplePermissionIfNeeded(force: Boolean) {
        val missing = LOCATION_PERMISSIONS.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty() && (force || !permissionsRequested)) {
            permissionsRequested = true
            requestPermissions(missing.toTypedArray(), REQUEST_PERMISSIONS)
        }
    }

    /** The stand-in has no settings prompt: it reports whether GPS or network location is on. */
    override fun confirmLocationServiceSettings(receiver: LocationServiceSettingsResultReceiver, showSettings: Boolean) {
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            receiver.onLocationServiceAvailable()
        } else {
            receiver.onLocationServiceUnavailable()
        }
    }

    private companion object {
        const val REQUEST_PERMISSIONS = 9000
        val LOCATION_PERMISSIONS = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        var permissionsRequested = false
    }
}
