/*
 * A tab module that shows the official site, loaded from a string resource. Callers can use it as
 * a web view root fragment or as a Chrome Custom Tabs URI. A single shared instance is created
 * lazily, and every request for the custom-tab URI also records a page view.
 */
package jp.tallevel.app.webviewtab

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.TabModule
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.util.LoginAlertUtil
import jp.tallevel.webview.ui.MGReWebViewFragment

class ChromeCustomTabModule : TabModule, UriModelListener {

    companion object {
        private var instance: ChromeCustomTabModule? = null
        /**
         * Double-checked locking means concurrent first calls still create only one instance.
         */
        fun get(): ChromeCustomTabModule {
            return instance ?: synchronized(this) {
                instance ?: ChromeCustomTabModule()
                    .also { instance = it }
            }
        }

        private fun getScreenView(): ScreenView = ScreenView("news_index_2")

        /**
         * The URL is read from resources on every access rather than cached.
         */
        val DEFAULT_URL: String
            get() = ResourceUtils.getString(R.string.official_url)
    }

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    override fun onAdvanceSelectTab(): Boolean {
        return true
    }

    override fun getRootFragment(): MGReWebViewFragment =
        CustomMGReWebViewFragment.newInstance(DEFAULT_URL, getScreenView())


    override fun getBottomNavigationMenuId(): Int {
        return R.menu.bottom_menu_sample
    }

    override fun onTargetUri(
        uriPageMoveListener: UriPageMoveListener,
        hostName: String,
        uri: Uri
    ): Boolean {
        // The module claims the URI only when the host name equals the host string resource;
        // otherwise it returns false and leaves the URI unhandled.
        if (ResourceUtils.getString(getTargetUriId()) == hostName) {
            uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_sample, uri)
            return true
        }
        return false
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_news2
    }

    override fun getTargetDetailIntent(
        activity: Activity?,
        hostName: String?,
        detailId: String?
    ): Intent? {
        return null
    }

    /**
     * Each call sends a screen view, so it counts as one page view per custom-tab open.
     */
    override fun getChromeCustomTabsUri(): Uri? {
        val uri = Uri.parse(DEFAULT_URL)

        // SDK: ChromeCustomTabsのためにGAのScreenView発行
        MGReBaseApplication.getGAManagerInterface().trackingPage(getScreenView())
        return uri
    }
}
