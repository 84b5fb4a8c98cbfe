/*
 * Reacts to events from the app's WebView: new-window requests, initial loads, custom-scheme
 * links, custom events and reloads. Links opened in a new window go to a Chrome Custom Tab for one
 * postal-site prefix and to a new MGReUnisizeWebViewActivity for everything else. Custom-scheme
 * links are routed by host to login, logout, store detail or inventory re-search. Unknown hosts
 * fall back to the MGReWebViewListener defaults.
 */
package jp.tallevel.app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import android.widget.Toast

import jp.tallevel.app.R
import jp.tallevel.app.event.CustomEvent
import jp.tallevel.app.event.ResearchItemInventoryEvent
import jp.tallevel.app.event.WebViewEventCase
import jp.tallevel.app.eventask.DomainType
import jp.tallevel.app.iteminventory.search.ItemInventorySearchWebSchemeHandler
import jp.tallevel.app.manager.LogoutApiManager
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.customtabsclient.ChromeCustomTabsHelper
import jp.tallevel.core.toolkit.customtabsclient.launchUri
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.ec.unisize.MGReUnisizeWebViewActivity

/**
 * accountManager defaults to the shared instance and is consulted only in onWebViewInitialize.
 */
class ShimamuraWebViewListener(private val accountManager: AccountManager = AccountManager.getInstance(),
                               private val resourceUtils: ResourceUtils = ResourceUtils)
    : MGReWebViewListener {

    override fun onCreateNewWindow(view: WebView?,
                                   isDialog: Boolean,
                                   isUserGesture: Boolean,
                                   resultMsg: Message?): Boolean {
        if (view == null) { return false }
        // The focused link's href is requested into a Message from the view's own handler, and its
        // data bundle is then read for the "url" key.
        val href = view.handler.obtainMessage()
        view.requestFocusNodeHref(href)
        val url = href.data.getString("url") ?: return false // 取得に失敗したら何もしないで終了

        val activity = MGReViewUtils.getActivity(view)

        // 日本郵便（郵便番号）はGoogleChromeCustomTabsに遷移させる
        if (url.startsWith("https://www.post.japanpost.jp")) {
            // The link counts as handled (true) even when there is no host activity or launching
            // the tab throws; a failure is only shown as a toast.
            if (activity != null) {
                try {
                    val customTabsIntent = ChromeCustomTabsHelper.createCustomTabsIntentAffinity(activity)
                    val uri = Uri.parse(url)
                    customTabsIntent.launchUri(activity, uri)
                } catch (exception: Exception) {
                    Toast.makeText(activity, exception.message, Toast.LENGTH_LONG).show()
                }
            }
            return true
        }

        val uri = Uri.parse(url)

        // Every other link goes to a new activity with menu navigation, and resultMsg is not used,
        // so no WebView window is created; true tells the WebView the request was taken care of.
        val intent = MGReUnisizeWebViewActivity.createIntent(uri,
                navigationType = MGReWebViewNavigationType.MENU_NAVIGATION)
        view.context.startActivity(intent)

        return true
    }

    override fun onWebViewInitialize(view: WebView, url: String): Boolean {
        // Multiple-window support and script-opened windows are switched on so that the WebView
        // raises new-window requests instead of loading such links in place.
        view.settings.setSupportMultipleWindows(true)
        view.settings.javaScriptCanOpenWindowsAutomatically = true

        // For an EC-domain URL while the account is provisional, the guest-flagged URL from
        // createProvisionalUrl is loaded and reported as handled; any other URL gets the default
        // behaviour.
        return if (Uri.parse(url).host == DomainType.EC.domain && accountManager.isProvisonal()) {
            view.loadUrl(ShimamuraWebViewUtil.createProvisionalUrl(Uri.parse(url)))
            true
        } else {
            super.onWebViewInitialize(view, url)
        }
    }

    override fun onHookWebViewScheme(view: WebView,
                                     url: String): Boolean {

        val uri = Uri.parse(url)

        val activity = MGReViewUtils.getActivity(view) ?: return false
        when (uri.host) {
            ResourceUtils.getString(R.string.webview_login_host) -> {
                // The login screen receives the link's "url" query value, which is null when the
                // link has none.
                activity.startActivity(WebLoginActivity.createIntent(null, null, uri.getQueryParameter("url")))
            }
            ResourceUtils.getString(R.string.webview_logout_host) -> {
                LogoutApiManager.logout(object : LogoutApiManager.Callback {
                    override fun onSuccess() {
                        // On success the starting activity is started with CLEAR_TOP right after
                        // the current one is finished.
                        val newIntent = MGReBaseApplication.getInstance().activityLocator.startingActivityIntent.apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        activity.finish()
                        activity.startActivity(newIntent)
                    }

                    override fun onFail(errorMessage: String) {
                        MGReLogger.w(errorMessage)
                        // Even when the logout call fails, the local account is still logged out
                        // before returning to the walkthrough.
                        AccountManager.getInstance().onLogout()
                        showFirstPage(activity)
                    }
                })
            }
            ResourceUtils.getString(R.string.webview_store_detail_host) -> {
                // The WebView screen is closed before the store-detail URI is handed on with the
                // view's context.
                activity.finish()
                ItemInventorySearchWebSchemeHandler.get().handle(view.context, uri)
            }
            ResourceUtils.getString(R.string.webview_item_inventory_re_search_host) -> {
                activity.finish()
                // The re-search event is posted on the main thread 250 ms later, after finish()
                // has already been requested for this screen.
                Handler(Looper.getMainLooper()).postDelayed({
                    RxEventBus.post(ResearchItemInventoryEvent())
                }, 250)
            }
            else -> return super.onHookWebViewScheme(view, url)
        }
        return true
    }


    override fun onCustomEventReceived(view: WebView?, event: CustomEvent): Boolean {
        return when (event.obj) {
            WebViewEventCase.WebViewClose -> {
                val activity = MGReViewUtils.getActivity(view)
                // WebViewClose closes the host activity if one is found and is reported as handled
                // either way.
                activity?.finish()
                true
            }
            else -> super.onCustomEventReceived(view, event)
        }
    }

    override fun onReload(view: WebView?, url: String): Boolean {
        view?.reload()
        return true
    }

    // ログアウトに失敗したときにウォークスルー画面へ戻す
    private fun showFirstPage(context: Context) {
        // Only an Activity context is finished; any other context just starts the walkthrough.
        val activity: Activity? = when (context) {
            is Activity -> context
            else -> null
        }

        // CLEAR_TOP clears the activities above an existing walkthrough instance in the task.
        val newIntent = MGReBaseApplication.getInstance().activityLocator.walkThroughIntent.also {
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Activityがあるなら終了する
        activity?.finish()

        // 実際に画面遷移
        context.startActivity(newIntent)
    }
}
