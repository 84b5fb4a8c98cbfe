/*
 * Configures the home tab on top of ContentsModule1: it supplies the bottom navigation and toolbar
 * menus, handles the toolbar search item itself and passes every other item to the parent.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.view.MenuItem
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.utils.ShimamuraBottomTabUtils
import jp.tallevel.contents.ContentsModule1
import jp.tallevel.core.ui.util.MGReViewUtils

class HomeContentsModule : ContentsModule1() {
    fun get(): HomeContentsModule {
        return this
    }

    override fun getBottomNavigationMenuId(): Int {
        return R.menu.bottom_menu_home
    }

    override fun getToolbarMenuId(): Int? {
        return R.menu.toolbar_menu_item_inventory_search
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        // When the context yields no activity, no item is handled and false is returned, even for
        // the search item.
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
