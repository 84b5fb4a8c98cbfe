/*
 * Flyer bottom tab that hosts a web view on a URL from resources, claims deep links whose host
 * matches a configured string, and routes its toolbar search item to the inventory search helper.
 * Callers reach one lazily created, lock-guarded instance through get(). The URL and screen-view
 * name are re-read from resources on each access.
 */
package jp.tallevel.app.bottomtabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.utils.ShimamuraBottomTabUtils
import jp.tallevel.app.webviewtab.FlyerWebViewFragment
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.webview.ui.MGReWebViewFragment

class FlyerWebViewModule : TabModule, UriModelListener {
    override fun getBottomNavigationMenuId() = R.menu.bottom_menu_flyer

    override fun getToolbarMenuId(): Int? = R.menu.toolbar_menu_item_inventory_search

    override fun getRootFragment(): MGReWebViewFragment {
        return FlyerWebViewFragment.newInstance(DEFAULT_URL, screenView)
    }

    /**
     * Tab selection always proceeds with no extra work, unlike the membership tab.
     */
    override fun onAdvanceSelectTab(): Boolean = true

    override fun getTargetUriId(): Int = R.string.app_host_flyer

    /**
     * The resolved host string is compared with hostName. On a match, the host, the full URI
     * string and the flyer menu id go to the listener and the link counts as handled. Otherwise
     * false is returned, leaving the link for other modules.
     */
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String?, uri: Uri): Boolean {
        if (ResourceUtils.getString(targetUriId) == hostName) {
            uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_flyer, uri)
            return true
        }
        return false
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        // No detail intent is offered for any id.
        return null
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        val activity = MGReViewUtils.getActivity(context) ?: return false
        return if (item.itemId == R.id.toolbar_item_search) {
            ShimamuraBottomTabUtils.onItemInventorySearchSelected(activity)
            true
        } else {
            super<TabModule>.onOptionsItemSelected(item, context)
        }
    }

    companion object {
        private var instance: FlyerWebViewModule? = null

        val DEFAULT_URL: String
            get() = ResourceUtils.getString(R.string.flyer_tab_url)

        private val screenView: ScreenView
            get() = ScreenView(ResourceUtils.getString(R.string.ea_flyer_screen_name))

        fun get(): FlyerWebViewModule {
            // The outer read skips locking once the instance is set, and the inner read under
            // synchronized stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: FlyerWebViewModule().also {
                    instance = it
                }
            }
        }
    }
}
