/*
 * Configures the online store tab on top of ItemModule, with the same toolbar menu and search
 * handling as the home tab but its own bottom navigation menu.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.view.MenuItem
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.utils.ShimamuraBottomTabUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.item.ItemModule

class OnlineStoreItemModule : ItemModule() {
    fun get(): OnlineStoreItemModule {
        return this
    }

    override fun getBottomNavigationMenuId(): Int {
        return R.menu.bottom_menu_online_store
    }

    override fun getToolbarMenuId(): Int? {
        return R.menu.toolbar_menu_item_inventory_search
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        val act = MGReViewUtils.getActivity(context) ?: return false

        // The search item starts the inventory search and reports the item as consumed; any other
        // id falls through to ItemModule's own handling.
        return when {
            item.itemId == R.id.toolbar_item_search -> {
                ShimamuraBottomTabUtils.onItemInventorySearchSelected(act)
                true
            }
            else -> {
                super.onOptionsItemSelected(item, context)
            }
        }

    }
}
