// Stands in for the vendor SDK: the store list tab.
package jp.tallevel.store

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule

open class StoreModule : SdkTabModule(R.string.store_host, R.menu.bottom_menu_store) {
    companion object {
        private val instance = StoreModule()

        fun get(): StoreModule = instance
    }
}
