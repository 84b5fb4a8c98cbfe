// Stands in for the vendor SDK: the web view screen.
package jp.tallevel.webview.ui

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.app.event.CustomEvent
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.databinding.FragmentMgreWebviewBinding
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.ViewDataBindingFragment
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.MGReWebViewViewInterface
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.loadUrlWithSso
import jp.tallevel.webview.ui.base.WebViewContainerInterface

/**
 * Shows the `content_url` argument. Every web view event goes to the custom listener, then to the
 * locator's add-on listeners, then to the default one; the first that returns true wins.
 */
open class MGReWebViewFragment : ViewDataBindingFragment<FragmentMgreWebviewBinding>(), MGReWebViewViewInterface {

    @set:JvmName("assignCustomListener")
    var customListener: MGReWebViewListener? = null

    private var screenView: ScreenView? = null

    private val disposable = CompositeDisposable()

    val gaManager: GAManagerInterface
        get() = MGReBaseApplication.getGAManagerInterface()

    private val listeners: List<MGReWebViewListener>
        get() = listOfNotNull(customListener) +
            MGReBaseApplication.getInstance().webViewLocator.getAddOnMGReWebViewListeners() + DefaultListener

    fun setCustomListener(listener: MGReWebViewListener) {
        customListener = listener
    }

    protected fun setScreen(screenView: ScreenView) {
        this.screenView = screenView
    }

    /** Installed by the host activity, so a re-created fragment is built by it. */
    open fun createFragmentFactory(): FragmentFactory = FragmentFactory()

    override fun getViewResourceId(): Int = R.layout.fragment_mgre_webview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = binding.webView
        // A finishing screen takes no more events: closing on one may post the next.
        RxEventBus.toFlowable(CustomEvent::class.java)
            .filter { activity?.isFinishing == false }
            .subscribe { event -> listeners.any { it.onCustomEventReceived(webView, event) } }
            .addTo(disposable)
        // A reused binding keeps its loaded page.
        if (isViewRestored) return
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = Client()
        webView.webChromeClient = ChromeClient()
        val url = requireArguments().getString(KEY_URL) ?: return
        listeners.any { it.onWebViewInitialize(webView, url) }
    }

    override fun onResume() {
        super.onResume()
        (screenView ?: BundleCompat.getParcelable(requireArguments(), KEY_SCREEN_VIEW, ScreenView::class.java))
            ?.let { gaManager.trackingPage(it) }
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    override fun goBack(): Boolean = binding.webView.canGoBack().also { if (it) binding.webView.goBack() }

    private inner class Client : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (Uri.parse(url).scheme != ResourceUtils.getString(R.string.webview_scheme)) {
                return listeners.any { it.onOverrideUriLoading(view, url) }
            }
            listeners.any { it.onHookWebViewScheme(view, url) }
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            listeners.forEach { it.onReceivedError(view, request.url.toString(), error) }
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            (activity as? WebViewContainerInterface)?.setIndicatorProgress(newProgress)
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean =
            listeners.any { it.onCreateNewWindow(view, isDialog, isUserGesture, resultMsg) }
    }

    /** Loads the URL with the stored SSO settings. */
    private object DefaultListener : MGReWebViewListener {
        override fun getSsoList(): List<MGReSso> = SharedPreferencesManager.getInstance().ssoSettings.orEmpty()

        override fun onWebViewInitialize(view: WebView, url: String): Boolean {
            view.loadUrlWithSso(url, ssoList)
            return true
        }
    }

    companion object {
        private const val KEY_URL = "content_url"
        private const val KEY_SCREEN_VIEW = "screenview"
        private const val KEY_NAVIGATION_TYPE = "navigation_type"

        fun createBundle(
            url: String,
            screenView: ScreenView? = null,
            navigationType: MGReWebViewNavigationType? = null
        ): Bundle = Bundle().apply {
            putString(KEY_URL, url)
            putParcelable(KEY_SCREEN_VIEW, screenView)
            if (navigationType != null) putParcelable(KEY_NAVIGATION_TYPE, navigationType)
        }

        fun newInstance(
            url: String,
            screenView: ScreenView? = null,
            navigationType: MGReWebViewNavigationType? = null
        ): MGReWebViewFragment = MGReWebViewFragment().apply {
            arguments = createBundle(url, screenView, navigationType)
        }
    }
}
