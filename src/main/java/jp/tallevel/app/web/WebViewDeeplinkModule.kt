/*
 * Handles a deeplink whose host matches deeplink_webview_host by opening the link's "url" query
 * value in MGReWebViewActivity. It does this only for https pages on the official site's host or
 * its subdomains. A lazily created shared instance is available through the companion, which also
 * builds the full deeplink scheme prefix.
 */
package jp.tallevel.app.web

import android.app.Activity
import android.content.Intent
import android.net.Uri

import jp.tallevel.app.R
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.webview.ui.MGReWebViewActivity

class WebViewDeeplinkModule : UriModelListener {
    var resourceUtils: ResourceUtils = ResourceUtils
    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        // Other hosts, or a listener without an activity, are declined with false.
        if (resourceUtils.getString(targetUriId) != hostName || uriPageMoveListener?.activity == null) {
            return false
        }
        // A null uri is still reported as handled, without opening anything.
        if (uri != null) {
            val url = uri.getQueryParameter("url")?.let { Uri.parse(it) } ?: return false
            // Only https pages of the store's own site (the official URL's host or its subdomains).
            val site = Uri.parse(resourceUtils.getString(R.string.official_url)).host
            // With site "shop.test", "a.shop.test" passes but "badshop.test" fails, because the
            // suffix match requires the leading dot.
            if (url.scheme != "https" || (url.host != site && url.host?.endsWith(".$site") != true)) return false
            uriPageMoveListener.activity.startActivity(MGReWebViewActivity.createIntent(url))
        }
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        return null
    }

    override fun getTargetUriId(): Int = R.string.deeplink_webview_host

    fun get() : WebViewDeeplinkModule {
        return this
    }

    val targetUrlScheme : String
        get() = UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(targetUriId)

    companion object {
        private var instance: WebViewDeeplinkModule? = null

        fun get() : WebViewDeeplinkModule {
            return instance ?: synchronized(this) {
                // Double-checked creation under the companion lock yields a single shared
                // instance.
                instance ?: WebViewDeeplinkModule().also {instance = it}
            }
        }

        fun getUrlScheme(): String {
            return get().targetUrlScheme
        }
    }
}
