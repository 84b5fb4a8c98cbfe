/*
 * Holds the shared toolbar search action for the bottom tabs: it starts the location-checked
 * inventory search and always returns true.
 */
package jp.tallevel.app.bottomtabs.utils

import android.app.Activity
import jp.tallevel.app.iteminventory.search.ItemInventorySearchHandler

object ShimamuraBottomTabUtils {

    fun onItemInventorySearchSelected(act: Activity): Boolean {
        ItemInventorySearchHandler.searchItemInventoryWithCheckLocationPermission(act)
        return true
    }

}
