/*
 * When the context is a NavigationDeepLinkListener, deep-links to the tab matching the URL's
 * domain; it then always opens the URL through MGReWebHandler, and execute returns false.
 */
package jp.tallevel.app.eventask

import android.content.Context
import android.net.Uri
import jp.tallevel.app.bottomtabs.CustomMembershipModule
import jp.tallevel.app.bottomtabs.OnlineStoreItemModule
import jp.tallevel.app.eventtask.task.MGReEventTask
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.net.MGReWebHandler
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.navigation.NavigationDeepLinkListener

class AfterLoginSucceedTask(val url: String) : MGReEventTask {

    override fun isLiveOnAccountStatusChanged(): Boolean = false

    override fun execute(context: Context, extra: MGReEventTask.Extra?): Boolean {
        (context as? NavigationDeepLinkListener)?.let {
            // For example, an authority equal to the EC domain builds scheme-with-slashes plus the
            // online store module's target URI string. Any other host, or a null authority, makes
            // no deep link.
            val domain = Uri.parse(url).authority
            when (domain) {
                DomainType.EC.domain -> UrlSchemeUtil.getSchemeWithSlashes() +
                    ResourceUtils.getString(OnlineStoreItemModule().targetUriId)
                DomainType.CUSTOMER.domain -> UrlSchemeUtil.getSchemeWithSlashes() +
                    ResourceUtils.getString(CustomMembershipModule.targetUriId)
                else -> null
            }?.let { deepLinkUrl -> it.callDeepLink(Uri.parse(deepLinkUrl)) }
        }
        MGReWebHandler.openWebSite(context, Uri.parse(url))
        return false
    }
}
