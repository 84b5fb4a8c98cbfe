/*
 * Creates the tab's web view fragment with the URL and screen view stored in its arguments under
 * "content_url" and "screenview", and returns it typed as the base MGReWebViewFragment.
 */
package jp.tallevel.app.webviewtab

import android.os.Bundle
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.webview.ui.MGReWebViewFragment

/**
 * The web view of a tab showing one URL.
 */
class CustomMGReWebViewFragment : MGReWebViewFragment() {
    companion object {
        fun newInstance(url: String, screenView: ScreenView): MGReWebViewFragment {
            val fragment = CustomMGReWebViewFragment()
            val args = Bundle()
            args.putString("content_url", url)
            args.putParcelable("screenview", screenView)
            fragment.arguments = args
            return fragment
        }
    }
}
