// Stands in for the vendor SDK: the app version link.
package jp.tallevel.version

import jp.tallevel.core.R
import jp.tallevel.util.SdkUriModule

object VersionModule : SdkUriModule(R.string.version_host) {
    fun get(): VersionModule = this
}
