// Stands in for the vendor SDK: web view navigation type, back handling and SSO loading.
package jp.tallevel.webview

import android.net.Uri
import android.os.Parcelable
import android.webkit.CookieManager
import android.webkit.WebView
import jp.tallevel.webview.datamodel.MGReSso
import kotlinx.parcelize.Parcelize

/** Toolbar navigation style of a web view screen. */
@Parcelize
enum class MGReWebViewNavigationType : Parcelable {
    MENU_NAVIGATION
}

/** A screen whose web view can take the back key. */
interface MGReWebViewViewInterface {
    /** True when the web view went back a page. */
    fun goBack(): Boolean
}

object MGReWebViewUtil {
    /** True when the URL's host is the domain or one of its subdomains. */
    fun isSameDomain(url: String, domain: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return host == domain || host.endsWith(".$domain")
    }
}

/**
 * Loads the URL with the first SSO entry whose domain matches: its cookies are set, its query
 * parameters appended and its headers sent.
 */
fun WebView.loadUrlWithSso(url: String, ssoList: List<MGReSso>) {
    val sso = ssoList.firstOrNull { MGReWebViewUtil.isSameDomain(url, it.domain) }
        ?: return loadUrl(url)
    sso.cookies?.forEach { (name, value) -> CookieManager.getInstance().setCookie(url, "$name=$value") }
    val target = Uri.parse(url).buildUpon().apply {
        sso.queryParameters?.forEach { (name, value) -> appendQueryParameter(name, value) }
    }.build().toString()
    loadUrl(target, sso.headers.orEmpty())
}
