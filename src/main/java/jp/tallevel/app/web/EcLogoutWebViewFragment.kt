/*
 * Loads a logout URL in a web view that stays hidden and announces the result by posting an
 * EcLogoutEvent on RxEventBus. Logout counts as done when the page navigates to a URL whose host
 * matches the configured logout host, or when a 10-second fallback timer fires. Both paths set the
 * app-wide isLogoutSuccessful flag. The timer checks that flag first, so it posts nothing if the
 * host hook already reported success. onWebViewInitialize starts the timer and onDetach cancels
 * it.
 */
package jp.tallevel.app.web

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebView
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.event.EcLogoutEvent
import jp.tallevel.core.databinding.FragmentMgreWebviewBinding
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.ui.MGReWebViewFragment

class EcLogoutWebViewFragment : MGReWebViewFragment() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper 10 seconds after initialization and posts the event only if the host
     * hook has not already set the flag.
     */
    private val runnable = Runnable {
        if (!MyApplication.getInstance().isLogoutSuccessful) {
            MyApplication.getInstance().isLogoutSuccessful = true
            RxEventBus.post(EcLogoutEvent())
        }
    }

    init {
        setCustomListener(object : MGReWebViewListener {
            override fun onReceivedError(
                view: WebView,
                url: String,
                error: WebResourceError?
            ) {
            }

            // Consumes every scheme URL it is given by returning true, and reports success only
            // when the parsed host equals the logout host string.
            override fun onHookWebViewScheme(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                if (uri.host == ResourceUtils.getString(R.string.webview_logout_host)) {
                    MyApplication.getInstance().isLogoutSuccessful = true
                    RxEventBus.post(EcLogoutEvent())
                }
                return true
            }

            override fun onWebViewInitialize(view: WebView, url: String): Boolean {
                // ecdomainのログアウトをダイレクト処理
                view.loadUrl(url)
                // 10秒後にログアウト成功した扱いにする
                handler.postDelayed(runnable, 10000)
                // Resets the shared flag for this attempt so the delayed runnable can still fire
                // if an earlier logout left it true.
                MyApplication.getInstance().isLogoutSuccessful = false
                binding.progressLayout.visibility = View.VISIBLE
                return true // loadUrl processed
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // 表示させたくないのでGONEにする
        binding.webView.visibility = View.GONE
        return view
    }

    override fun onDetach() {
        // Cancels a pending fallback so a detached fragment cannot post a late logout event.
        handler.removeCallbacks(runnable)
        super.onDetach()
    }

    companion object {
        fun newInstance(url: String = ShimamuraWebViewUtil.createLogoutUrl()): EcLogoutWebViewFragment {
            return EcLogoutWebViewFragment().apply {
                arguments = MGReWebViewFragment.createBundle(url)
            }
        }
    }
}
