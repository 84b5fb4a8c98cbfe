/*
 * Provides the shop list tab as one shared module whose root screen is a web view fragment,
 * loading a URL from string resources and tagged with an analytics screen name. Selecting the tab
 * asks for fine location permission when it is missing. Incoming URIs whose host matches the tab's
 * host string go to a page-move listener with the shop list menu id.
 */
package jp.tallevel.app.bottomtabs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.webviewtab.CustomMGReWebViewFragment
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

class ShopListWebViewModule : TabModule, UriModelListener {

    companion object {

        val DEFAULT_URL: String
            get() = ResourceUtils.getString(R.string.shop_list_tab_url)
        private var instance: ShopListWebViewModule? = null

        /**
         * Reads instance once without the lock, then rechecks it inside the lock, so a thread that
         * waited there keeps the instance another thread just created instead of making a second
         * one.
         */
        fun get(): ShopListWebViewModule {
            var result = instance
            if (result == null) {
                synchronized(this) {
                    result = instance
                    if (result == null) {
                        instance = ShopListWebViewModule()
                        result = instance
                    }
                }
            }

            return instance!!
        }

        /**
         * Each read builds a new ScreenView from the current string resource.
         */
        private val screenView: ScreenView
            get() = ScreenView(ResourceUtils.getString(R.string.ea_shop_list_screen_name))

    }

    override fun getRootFragment(): Fragment {
        return CustomMGReWebViewFragment.newInstance(
                DEFAULT_URL,
                screenView

        )
    }

    override fun getBottomNavigationMenuId(): Int {
        return R.menu.bottom_menu_shop_list
    }

    /**
     * Returns true on every path. When no activity is current, the permission check is skipped,
     * and the request does not wait for the user's answer.
     */
    override fun onAdvanceSelectTab(): Boolean {
        val act = MyApplication.getInstance().currentActivity ?: return true
        // Ask for location permission when the tab is selected without it
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            act.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    12345)
        }
        return true
    }

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener, hostName: String?, uri: Uri): Boolean {
        // A null hostName never equals the resource string, so it returns false.
        if (ResourceUtils.getString(targetUriId) == hostName) {
            uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_shop_list, uri)
            return true
        }
        return false
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_shop_list
    }


    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        return null
    }

}
