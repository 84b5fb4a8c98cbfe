// Stands in for the vendor SDK: the brand list tab.
package jp.tallevel.brand

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule

open class BrandModule : SdkTabModule(R.string.brand_host, R.menu.bottom_menu_brand) {
    companion object {
        private val instance = BrandModule()

        fun get(): BrandModule = instance
    }
}
