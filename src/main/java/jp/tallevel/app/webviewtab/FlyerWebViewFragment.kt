/*
 * A web view fragment whose listener turns off multiple-window support, so links with a "_blank"
 * target stay in the same WebView. Instances get their URL, screen view and optional navigation
 * type as arguments through newInstance.
 */
package jp.tallevel.app.webviewtab

import android.os.Bundle
import android.webkit.WebView
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.ui.MGReWebViewFragment

class FlyerWebViewFragment : MGReWebViewFragment() {
    /**
     * Because the listener is set in the initializer, every instance has it, including those the
     * system re-creates.
     */
    init {
        setCustomListener(MyWebViewListener())
    }

    companion object {
        fun newInstance(
            url: String,
            screenView: ScreenView? = null,
            navigationType: MGReWebViewNavigationType? = null
        ): MGReWebViewFragment {
            val fragment = FlyerWebViewFragment()
            val args = Bundle()
            args.putString("content_url", url)
            args.putParcelable("screenview", screenView)
            // The navigation_type key is added only when a value is given, so readers must handle
            // its absence.
            if (navigationType != null)
                args.putParcelable("navigation_type", navigationType)
            fragment.arguments = args
            return fragment
        }
    }

    inner class MyWebViewListener : MGReWebViewListener {

        // ここにWebViewで必要とされるインターフェイスの定義を上書きで定義します。
        override fun onWebViewInitialize(view: WebView, url: String): Boolean {
            // 「_blank」ターゲットのリンクを同じwebViewで開くようにする。
            view.settings.setSupportMultipleWindows(false)

            // After this change, the base listener's initialization still runs.
            return super.onWebViewInitialize(view, url)
        }
    }

}
