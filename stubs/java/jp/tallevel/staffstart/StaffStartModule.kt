// Stands in for the vendor SDK: the staff coordinate link.
package jp.tallevel.staffstart

import jp.tallevel.core.R
import jp.tallevel.util.SdkUriModule

object StaffStartModule : SdkUriModule(R.string.staff_start_host) {
    fun get(): StaffStartModule = this
}
