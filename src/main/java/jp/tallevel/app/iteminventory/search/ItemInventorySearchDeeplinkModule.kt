/*
 * Routes a deep link to the item inventory search. onTargetUri claims a URI only when its host
 * equals the string behind getTargetUriId. It then takes the activity from the page-move listener
 * and, if it is MainActivity, starts the search after a short delay. getUrlScheme builds the full
 * link prefix for this host from a shared singleton.
 */
package jp.tallevel.app.iteminventory.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import jp.tallevel.app.R
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

class ItemInventorySearchDeeplinkModule : UriModelListener {

    companion object {

        private var instance: ItemInventorySearchDeeplinkModule? = null
        fun get(): ItemInventorySearchDeeplinkModule {
            // Checks again inside the lock, so two threads that both saw null here do not each
            // keep their own new instance.
            return instance ?: synchronized(this) {
                instance ?: ItemInventorySearchDeeplinkModule().also {
                    instance = it
                }
            }
        }

        fun getUrlScheme() =
            get().targetUrlScheme

    }


    /**
     * Worked out on every read from the scheme prefix and the host resource, not stored.
     */
    private val targetUrlScheme: String
        get() = UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(targetUriId)

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, urlWithParameter: Uri?): Boolean {
        if (ResourceUtils.getString(targetUriId) != hostName) {
            return false
        }
        // An exception while reading the activity counts the same as a null one, so the link is
        // still consumed with true.
        val activity: Activity = try {
            uriPageMoveListener?.activity
        } catch (t: Throwable) {
            null
        } ?: run {
            MGReLogger.w("cannnot get uriPageMoveListener's activity")
            return true
        }
        if (activity is MainActivity) {
            // The search starts 500 ms later on the main looper instead of inside this callback,
            // and only for MainActivity; any other activity gets nothing but still returns true.
            Handler(Looper.getMainLooper()).postDelayed(
                { ItemInventorySearchHandler.searchItemInventoryWithCheckLocationPermission(activity) },
                500L
            )
        }
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, hostName: String?, detailId: String?): Intent? {
        return null
    }

    override fun getTargetUriId(): Int = R.string.deeplink_inventory_search_host

}
