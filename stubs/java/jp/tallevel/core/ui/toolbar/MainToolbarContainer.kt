// Stands in for the vendor SDK: the main screen's toolbar menu (the tab's menu plus the cart).
package jp.tallevel.core.ui.toolbar

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import jp.tallevel.core.R
import jp.tallevel.core.ui.kotlin.TabFragmentManager

interface MainToolbarContainerListener {
    /** The toolbar menu must be built again. */
    fun requestToolbarUpdate()
}

class MainToolbarContainer(
    private val tabFragmentManager: TabFragmentManager,
    private val listener: MainToolbarContainerListener
) {
    private var hasCartItem = false

    fun setHasCartItem(hasCartItem: Boolean) {
        this.hasCartItem = hasCartItem
        listener.requestToolbarUpdate()
    }

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        tabFragmentManager.currentModule?.getToolbarMenuId()?.let { inflater.inflate(it, menu) }
        menu.add(Menu.NONE, R.id.toolbar_item_cart, Menu.NONE, R.string.toolbar_cart)
            .setIcon(if (hasCartItem) R.drawable.ic_toolbar_cart_has_items else R.drawable.ic_toolbar_cart)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /** The cart goes to the tab's onTapCartIcon, other items to its onOptionsItemSelected. */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        val module = tabFragmentManager.currentModule ?: return false
        val context = listener as? Context
        return if (item.itemId == R.id.toolbar_item_cart) {
            module.onTapCartIcon(context)
        } else {
            module.onOptionsItemSelected(item, context)
        }
    }
}
