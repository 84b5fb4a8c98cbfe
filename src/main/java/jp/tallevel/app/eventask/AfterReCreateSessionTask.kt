/*
 * Runs the same steps as the login-success task: a deep link chosen by the URL's authority when
 * the context can accept one, then the URL opened through MGReWebHandler, returning false.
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

class AfterReCreateSessionTask(val url: String) : MGReEventTask {

    /**
     * This true value is the only difference from AfterLoginSucceedTask, whose account-status flag
     * is false.
     */
    override fun isLiveOnAccountStatusChanged(): Boolean = true

    override fun execute(context: Context, extra: MGReEventTask.Extra?): Boolean {
        (context as? NavigationDeepLinkListener)?.let {
            // EC and customer hosts map to the online store and membership module URIs; a null or
            // other authority matches neither, so only the web page opens.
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
