/*
 * Configures the SNS tab over ContentsModule2: it picks the bottom and toolbar menus and sends the
 * toolbar search item to the shared inventory search helper.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.view.MenuItem
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.utils.ShimamuraBottomTabUtils
import jp.tallevel.contents.ContentsModule2
import jp.tallevel.core.ui.util.MGReViewUtils

class SNSContentsModule : ContentsModule2() {
    fun get(): SNSContentsModule {
        return this
    }

    override fun getBottomNavigationMenuId(): Int {
        return R.menu.bottom_menu_sns
    }

    override fun getToolbarMenuId(): Int? {
        return R.menu.toolbar_menu_item_inventory_search
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        // A context that yields no activity ends handling with false before the item id is
        // checked, so the parent never sees the item.
        val act = MGReViewUtils.getActivity(context) ?: return false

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
