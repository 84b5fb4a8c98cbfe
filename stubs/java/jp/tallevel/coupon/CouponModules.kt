// Stands in for the vendor SDK: the coupon tab and the coupon history link.
package jp.tallevel.coupon

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule
import jp.tallevel.util.SdkUriModule

open class CouponModule : SdkTabModule(R.string.coupon_host, R.menu.bottom_menu_coupon) {
    companion object {
        private val instance = CouponModule()

        fun get(): CouponModule = instance
    }
}

object CouponHistoryModule : SdkUriModule(R.string.coupon_history_host) {
    fun get(): CouponHistoryModule = this
}
