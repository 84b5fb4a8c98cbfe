/*
 * Shows a login or registration page in a web view, catches the page's redirect to a completion
 * host, and passes its "code" query value to the presenter. The presenter logs in, or recreates
 * the session if an account is already logged in. It then calls back through the view contract to
 * toggle loading, pass errors to the host activity, track analytics and restart the main activity
 * in a new task. An optional next URL travels in the fragment arguments and decides how the main
 * screen starts. Pages that ask to open a new window get a custom tab instead.
 */
package jp.tallevel.app.web.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.api.repository.CustomLoginApi
import jp.tallevel.app.api.repository.ReCreateSessionApi
import jp.tallevel.app.domain.model.MGRePlanType
import jp.tallevel.app.eventask.AfterLoginSucceedTask
import jp.tallevel.app.eventask.AfterReCreateSessionTask
import jp.tallevel.app.eventtask.MGReEventTaskManager
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.event.firstMainScreenStartup
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.ShimamuraWebViewUtil
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.RetryAction
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.customtabsclient.ChromeCustomTabsHelper
import jp.tallevel.core.toolkit.customtabsclient.launchUri
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.membership.MembershipModule
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.ui.MGReWebViewFragment

class WebLoginFragment :
    MGReWebViewFragment(),
    WebLoginContract.View {
    /**
     * Holds the argument key for the follow-up URL and the default login URL, which is built once
     * when the companion object is first used.
     */
    companion object {
        private const val NEXT_LOAD_URL = "next_load_url"
        private val LOGIN_URL = ShimamuraWebViewUtil.createLoginUrl()

        /**
         * A null url falls back to LOGIN_URL, and the page always uses menu navigation.
         * nextLoadUrl is stored even when it is null, so getNextLoadUrl later returns null for it.
         */
        fun newInstance(url: String? = null, nextLoadUrl: String? = null): WebLoginFragment {
            val fragment = WebLoginFragment()
            val bundle = createBundle(
                url ?: LOGIN_URL,
                navigationType = MGReWebViewNavigationType.MENU_NAVIGATION
            ).apply {
                putString(NEXT_LOAD_URL, nextLoadUrl)
            }

            fragment.arguments = bundle
            return fragment
        }

        /**
         * Returns null when the bundle is null or has no value under the key.
         */
        fun getNextLoadUrl(bundle: Bundle?): String? {
            return bundle?.getString(NEXT_LOAD_URL)
        }
    }

    /**
     * The listener is set at construction, before any lifecycle callback, so the base web view
     * fragment uses MyWebViewListener from the first load.
     */
    init {
        customListener = MyWebViewListener()
        setScreen(ScreenView(ResourceUtils.getString(R.string.ea_membership_account_connection)))
    }

    override lateinit var presenter: WebLoginContract.Presenter

    /**
     * A restore of this class name goes through newInstance(), which has no arguments and so the
     * default login URL. Any other class name falls back to the default instantiation.
     */
    override fun createFragmentFactory() = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
            return if (className == WebLoginFragment::class.java.name) {
                newInstance()
            } else {
                super.instantiate(classLoader, className)
            }
        }
    }

    /**
     * The lateinit presenter is assigned before super.onCreate so that anything the base class
     * triggers during creation finds it set. Reading it earlier would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): WebLoginContract.Presenter = WebLoginPresenter(this)

    override fun showLoading(loading: Boolean) {
        binding.progressLayout.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Returns null when the fragment is detached or the activity does not implement
     * ApiErrorReceiver. The show and check methods below then do nothing.
     */
    private fun getApiErrorReceiver(): ApiErrorReceiver? {
        return activity as? ApiErrorReceiver
    }

    override fun showAlert(message: String) {
        getApiErrorReceiver()?.showAlert(message)
    }

    override fun showMaintenanceAlert(message: String) {
        getApiErrorReceiver()?.showMaintenanceAlert(message)
    }

    override fun showRestartApplicationAlert(message: String) {
        getApiErrorReceiver()?.showRestartApplicationAlert(message)
    }

    override fun showSnackbar(message: String, retry: RetryAction?) {
        getApiErrorReceiver()?.showSnackbar(message, retry)
    }

    override fun checkForceUpdate() {
        getApiErrorReceiver()?.checkForceUpdate()
    }

    override fun showReLogin() {
        getApiErrorReceiver()?.showReLogin()
    }

    /**
     * Tracks a fixed login category and succeed action. isNewUser does not affect the event.
     */
    override fun sendLoginSucceededEvent(isNewUser: Boolean) {
        val category = ResourceUtils.getString(R.string.ea_event_category_login)
        val action = ResourceUtils.getString(R.string.ea_event_action_login_succeed)
        val event = Event(category, action)
        gaManager.trackingEvent(event, true)
    }

    override fun sendLoginFailedEvent() {
        val category = ResourceUtils.getString(R.string.ea_event_category_login)
        val action = ResourceUtils.getString(R.string.ea_event_action_login_failed)
        val event = Event(category, action)
        gaManager.trackingEvent(event, true)
    }

    /**
     * When the fragment is no longer added, it returns without navigating.
     */
    override fun moveToMain() {
        if (!isAdded) {
            return
        }

        val intent = MyApplication.instance.activityLocator.mainActivityIntent.also {
            // CLEAR_TASK together with NEW_TASK makes the main activity the only activity in a
            // fresh task.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // ログイン成功時、初回にだけ位置情報許諾ダイアログを表示するかの判定をする
            val needShowLocationDialog =
                ResourceUtils.getBoolean(R.bool.display_location_permission_dialog_first)
            // The main activity is flagged only when all three hold: the first-time location
            // dialog resource, in-store mode, and a plan type that is not entry.
            if (needShowLocationDialog &&
                ResourceUtils.getBoolean(R.bool.enable_in_store_mode) &&
                !MGRePlanType.getPlanType().isEntry
            ) {
                MainActivity.setShowLocationDialogFirst(it)
            }
        }

        val nextLoadUrl = getNextLoadUrl(arguments)
        // A null or blank next URL, for example "", opens main with the membership URL scheme as
        // its data. Otherwise the URL is queued as a task that runs on the first main-screen
        // startup, and the intent carries no data.
        if (nextLoadUrl.isNullOrBlank()) {
            val uri = Uri.parse(MembershipModule.getUrlScheme())
            intent.data = uri
        } else {
            MGReEventTaskManager.enqueue(
                MGReEventCase.firstMainScreenStartup,
                AfterLoginSucceedTask(getNextLoadUrl(arguments)!!)
            )
        }

        // Starts the main activity first, then finishes the login activity. A null activity skips
        // both.
        activity?.startActivity(intent)
        activity?.finish()
    }

    /**
     * Routes like moveToMain, but queues a session-recreation task instead of a login task. It has
     * no isAdded check and no location-dialog flag. requireActivity throws when the fragment is
     * detached, and the activity is finished before the new one starts.
     */
    override fun afterReCreateSession() {
        val intent = MGReBaseApplication.instance.activityLocator.mainActivityIntent.also {
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val nextLoadUrl = getNextLoadUrl(arguments)
        if (nextLoadUrl.isNullOrBlank()) {
            val uri = Uri.parse(MembershipModule.getUrlScheme())
            intent.data = uri
        } else {
            MGReEventTaskManager.enqueue(
                MGReEventCase.firstMainScreenStartup,
                AfterReCreateSessionTask(getNextLoadUrl(arguments)!!)
            )
        }
        requireActivity().finish()
        startActivity(intent)
    }

    inner class MyWebViewListener : MGReWebViewListener {
        override fun onReceivedError(view: WebView, url: String, error: WebResourceError?) {
            // Errors with code 102 are ignored
            if (error != null && error.errorCode == 102) {
                return
            }
            // Any other error goes to the interface's default handling.
            super.onReceivedError(view, url, error)
        }

        /**
         * Allowing multiple windows and JavaScript-opened windows lets page popups reach
         * onCreateNewWindow. The listener loads the URL itself and returns true.
         */
        override fun onWebViewInitialize(view: WebView, url: String): Boolean {
            view.settings.setSupportMultipleWindows(true)
            view.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            view.loadUrl(url)

            return true
        }

        /**
         * For example, a URL whose host is the login-complete host, with "?code=abc" and no
         * logged-in account, calls presenter.login with "abc". Both completion hosts return true
         * whether or not a code is present. The login host returns true with no action, and any
         * other host returns false.
         */
        override fun onHookWebViewScheme(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host
            return when (host) {
                ResourceUtils.getString(R.string.webview_register_complete_host),
                ResourceUtils.getString(R.string.webview_login_complete_host) -> {
                    uri.getQueryParameter("code")?.let { code ->
                        if (AccountManager.isLoggedIn()) {
                            // ログイン済みの場合
                            presenter.reCreateSession(ReCreateSessionApi.RequestParameter(code))
                        } else {
                            // 未ログインの場合
                            presenter.login(CustomLoginApi.LoginParameters(code))
                        }
                    } ?: run {
                        // With no code, the login activity restarts with the same next URL. If no
                        // activity is found, nothing happens, but the URL is still reported as
                        // handled.
                        MGReViewUtils.getActivity(view)?.let { activity ->
                            val intent = WebLoginActivity.createIntent(nextLoadUrl = getNextLoadUrl(arguments))
                            activity.finish()
                            activity.startActivity(intent)
                        }
                    }
                    true
                }
                ResourceUtils.getString(R.string.webview_login_host) -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Reloads in place and reports the reload as handled. A null view does nothing.
         */
        override fun onReload(view: WebView?, url: String): Boolean {
            view?.reload()
            return true
        }

        override fun onCreateNewWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Without a view it returns false. Otherwise it returns true without creating a web
            // view, and resultMsg is left unused.
            view ?: return false
            val msg = view.handler.obtainMessage()
            // requestFocusNodeHref fills the message's data bundle with the focused link under
            // "url", which becomes the custom tab's target.
            view.requestFocusNodeHref(msg)
            val targetUrl = msg.data.getString("url")

            MGReViewUtils.getActivity(view)?.let { activity ->
                try {
                    ChromeCustomTabsHelper.createCustomTabsIntentAffinity(activity)
                        .launchUri(activity, Uri.parse(targetUrl))
                } catch (e: Exception) {
                    // Any exception from building or launching the custom tab is shown to the user
                    // as a long toast with its message.
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            }
            return true
        }
    }
}
