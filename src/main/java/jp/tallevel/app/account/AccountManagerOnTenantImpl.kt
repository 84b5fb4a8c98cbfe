/*
 * Hooks tenant cleanup into AccountManager's account removal by clearing tenant data, then
 * deleting every WebView cookie and flushing the deletion to storage.
 */
package jp.tallevel.app.account

import android.webkit.CookieManager
import jp.tallevel.core.manager.AccountManager

object AccountManagerOnTenantImpl : AccountManager.AccountManagerOnTenant {
    override fun onRemoveAccount(): Boolean {
        AccountManager.instance.removeAccountForTenant()

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        return false
    }

    override fun getCustomFirebaseUserId(): String? {
        return AccountManager.instance.getFirebaseCustomUserIdForTenant()
    }
}
