/*
 * A configurable web tab module. Its URL and index come from the constructor, so several of these
 * tabs can sit side by side. A null URL falls back to a fixed example address for both the root
 * fragment and the custom-tab URI. The index picks the bottom navigation menu, and every request
 * for the custom-tab URI records an "ec" page view.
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

class DemoChromeCustomTabModule (private val url: String?, private val idx: Int) : TabModule, UriModelListener {

    override fun notMoveTabEvent(activity: Activity) {
        LoginAlertUtil.showDialog(activity)
    }

    override fun onAdvanceSelectTab(): Boolean {
        return true
    }

    override fun getRootFragment(): MGReWebViewFragment = MGReWebViewFragment.newInstance(url?:"https://example.com")


    override fun getBottomNavigationMenuId(): Int {
        // Indexes 1 to 4 select the web2 to web5 menus, and any other value falls back to web1.
        // For example, idx 3 selects web4, while 0 or 7 selects web1.
        return when(idx){
            1 -> R.menu.bottom_menu_sample_web2
            2 -> R.menu.bottom_menu_sample_web3
            3 -> R.menu.bottom_menu_sample_web4
            4 -> R.menu.bottom_menu_sample_web5
            else -> R.menu.bottom_menu_sample_web1
        }
    }

    override fun onTargetUri(
        uriPageMoveListener: UriPageMoveListener,
        hostName: String,
        uri: Uri
    ): Boolean {
        if (ResourceUtils.getString(getTargetUriId()) == hostName) {
            uriPageMoveListener.moveUriEvent(uri.host, uri.toString(), R.id.menu_sample, uri)
            return true
        }
        return false
    }

    override fun getTargetUriId(): Int {
        // This is the same host resource as ChromeCustomTabModule, so both modules match the same
        // host name.
        return R.string.app_host_news2
    }

    override fun getTargetDetailIntent(
        activity: Activity?,
        hostName: String?,
        detailId: String?
    ): Intent? {
        return null
    }

    override fun getChromeCustomTabsUri(): Uri? {
        // ここに、ChromeCustomTabのURLとパラメーターを設定します
        val url = url?:"https://example.com"
        // The fallback here is the same one used by the root fragment, so both entry points open
        // the same page.
        val uri = Uri.parse(url)

        // SDK: ChromeCustomTabsのためにGAのScreenView発行
        MGReBaseApplication.getGAManagerInterface().trackingPage(getScreenView())
        return uri
    }

    companion object{
        private fun getScreenView(): ScreenView = ScreenView("ec")
    }
}
