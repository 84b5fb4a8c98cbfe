// Stands in for the vendor SDK: the web view screen for links that ask for a new window.
package jp.tallevel.webview.ec.unisize

import android.content.Intent
import android.net.Uri
import jp.tallevel.webview.MGReWebViewNavigationType
import jp.tallevel.webview.ui.MGReWebViewActivity

class MGReUnisizeWebViewActivity : MGReWebViewActivity() {
    companion object {
        fun createIntent(uri: Uri, navigationType: MGReWebViewNavigationType? = null): Intent =
            MGReWebViewActivity.createIntent(MGReUnisizeWebViewActivity::class.java, uri, null, navigationType)
    }
}
