/*
 * Handles deep links that open an inventory search result for one barcode. A URI is claimed only
 * when its host equals the string behind getTargetUriId. The barcode comes from a query parameter
 * whose name is a string resource. The screen opens only when both the barcode and a MainActivity
 * are available. Once the host matches, the method returns true even when a step fails, logging a
 * warning instead.
 */
package jp.tallevel.app.iteminventory.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import jp.tallevel.app.R
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener

class ItemInventorySearchResultDeeplinkModule : UriModelListener {

    companion object {

        private var instance: ItemInventorySearchResultDeeplinkModule? = null
        fun get(): ItemInventorySearchResultDeeplinkModule {
            return instance ?: synchronized(this) {
                instance ?: ItemInventorySearchResultDeeplinkModule().also {
                    instance = it
                }
            }
        }

    }

    override fun onTargetUri(uriPageMoveListener: UriPageMoveListener?, hostName: String?, uri: Uri?): Boolean {
        if (ResourceUtils.getString(targetUriId) != hostName) return false

        // A thrown exception and a missing parameter both end here as null, so a link with no
        // barcode does nothing but log.
        val barcodeNumber = try {
            uri?.getQueryParameter(ResourceUtils.getString(R.string.app_host_inventory_search_result_barcode_number_param))
        } catch (t: Throwable) {
            null
        } ?: run {
            MGReLogger.w("cannot get barcodeNumber from uri.")
            return true
        }

        // The barcode is read before the activity, so a link with no barcode returns before the
        // listener is ever touched.
        val activity: Activity = try {
            uriPageMoveListener?.activity
        } catch (t: Throwable) {
            null
        } ?: run {
            MGReLogger.w("cannot get uriPageMoveListener's activity")
            return true
        }
        // Runs on the main looper after 500 ms, passing the barcode exactly as it appeared in the
        // query.
        if (activity is MainActivity) {
            Handler(Looper.getMainLooper()).postDelayed(
                { ItemInventorySearchHandler.showItemInventorySearchResultDirectly(activity, barcodeNumber) },
                500L
            )
        }
        return true
    }

    override fun getTargetDetailIntent(activity: Activity?, host: String?, extQuery: String?): Intent? {
        return null
    }

    override fun getTargetUriId(): Int {
        return R.string.app_host_inventory_search_result
    }
}
