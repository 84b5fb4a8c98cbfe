// Stands in for the vendor SDK: the tab module contract and small shared types.
package jp.tallevel.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.MenuItem
import androidx.fragment.app.Fragment
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

/** One bottom tab: its menu item, root screen, toolbar menu and the gates on selecting it. */
interface TabModule {
    /** A menu holding this tab's one bottom navigation item. */
    fun getBottomNavigationMenuId(): Int

    fun getToolbarMenuId(): Int? = null

    fun getRootFragment(): Fragment

    /** False keeps the current tab. */
    fun onAdvanceSelectTab(): Boolean = true

    fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean = false

    fun onTapCartIcon(context: Context?): Boolean = false

    /** Called instead of switching when [isNotMoveTab] refuses the tab. */
    fun notMoveTabEvent(activity: Activity) {}

    fun getChromeCustomTabsUri(): Uri? = null

    val isNotMoveTab: Boolean
        get() = false
}

/** Asked by the tab screen before it switches to [TabModule]. */
interface TabFragmentClickListener {
    fun isNotMoveTab(tabModule: TabModule): Boolean
    fun notMoveTabEvent(tabModule: TabModule)
}

/** Marks an app-level module. */
interface MGReAppModule

class RetryAction(private val action: () -> Unit) {
    fun retry() = action()
}

/** The account scheme of the stored app configurations. */
object Auth {
    private val authType: String?
        get() = SharedPreferencesManager.getInstance().appConfigurations?.authType

    fun isGuestRegularType(): Boolean = authType == "guest_regular"

    fun isProvisionalRegularType(): Boolean = authType == "provisional_regular"
}
