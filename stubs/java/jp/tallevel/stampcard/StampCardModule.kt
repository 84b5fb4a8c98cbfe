// Stands in for the vendor SDK: the stamp card link.
package jp.tallevel.stampcard

import jp.tallevel.core.R
import jp.tallevel.util.SdkUriModule

object StampCardModule : SdkUriModule(R.string.stamp_card_host) {
    fun get(): StampCardModule = this
}
