/*
 * Handles deep links whose host equals the inventory-search host string by asking
 * ItemInventorySearchHandler to search from MainActivity after a short delay. It serves as a
 * UriModelListener: getTargetUriId exposes the host resource, getUrlScheme builds the full
 * scheme-plus-host string, and no detail intent is offered.
 */
package jp.tallevel.app.itemsearch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import jp.tallevel.app.R
import jp.tallevel.app.iteminventory.search.ItemInventorySearchHandler
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

class ItemSearchDeeplinkModule : UriModelListener {

    private fun getTargetUrlScheme(): String {
        return UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(R.string.deeplink_inventory_search_host)
    }

    override fun getTargetUriId(): Int = R.string.deeplink_inventory_search_host

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? = null

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        // Returning false leaves other hosts to other listeners; every matching host returns true
        // below, even when nothing is launched.
        if (ResourceUtils.getString(R.string.deeplink_inventory_search_host) != hostName) {
            return false
        }
        // runCatching turns an exception thrown while reading the activity into null.
        val act = runCatching { uriPageMoveListener?.activity }.getOrNull()
        if (act == null) {
            MGReLogger.w("cannnot get uriPageMoveListener's activity")
            return true
        }
        if (act is MainActivity) {
            // Runs 500 ms later on the main looper, holding the activity reference until then.
            Handler(Looper.getMainLooper()).postDelayed({
                ItemInventorySearchHandler.searchItemInventoryWithCheckLocationPermission(act)
            }, 500)
        }
        return true
    }

    companion object {
        private var instance: ItemSearchDeeplinkModule? = null

        /**
         * Creates the instance on the first call and returns the stored one afterwards.
         */
        fun get(): ItemSearchDeeplinkModule {
            return instance ?: synchronized(this) {
                instance ?: ItemSearchDeeplinkModule().also { instance = it }
            }
        }

        fun getUrlScheme(): String {
            return get().getTargetUrlScheme()
        }
    }
}
