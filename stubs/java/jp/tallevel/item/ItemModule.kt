// Stands in for the vendor SDK: the item list tab.
package jp.tallevel.item

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule

open class ItemModule : SdkTabModule(R.string.item_host, R.menu.bottom_menu_item) {
    companion object {
        private val instance = ItemModule()

        fun get(): ItemModule = instance
    }
}
