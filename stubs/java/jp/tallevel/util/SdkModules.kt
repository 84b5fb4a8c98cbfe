// Stands in for the vendor SDK: the common shape of its deep-link and tab modules.
package jp.tallevel.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

/** Claims links whose host is the string [hostId] and hands them to the listener. */
open class SdkUriModule(private val hostId: Int) : UriModelListener {
    override fun getTargetUriId(): Int = hostId

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun onTargetUri(listener: UriPageMoveListener, hostName: String?, uri: Uri): Boolean {
        if (ResourceUtils.getString(hostId) != hostName) {
            return false
        }
        listener.moveUriEvent(hostName, uri.toString(), selectTabId(listener.activity), uri)
        return true
    }

    /** The tab a claimed link selects; none here. */
    protected open fun selectTabId(activity: Activity): Int? = null
}

/** A bottom tab ([menuId] holds its one item) whose root is a plain screen naming the module. */
open class SdkTabModule(hostId: Int, private val menuId: Int) : SdkUriModule(hostId), TabModule {
    override fun getBottomNavigationMenuId(): Int = menuId

    override fun getRootFragment(): Fragment = PlainScreenFragment.newInstance(javaClass.simpleName)

    override fun onAdvanceSelectTab(): Boolean = true

    /** The item id of the bottom tab showing this module (or a subclass of it); none when no tab does. */
    override fun selectTabId(activity: Activity): Int? =
        MGReBaseApplication.getInstance().bottomNavigationModules.firstOrNull { javaClass.isInstance(it) }?.let { tab ->
            PopupMenu(activity, View(activity)).apply { inflate(tab.getBottomNavigationMenuId()) }.menu.getItem(0).itemId
        }
}
