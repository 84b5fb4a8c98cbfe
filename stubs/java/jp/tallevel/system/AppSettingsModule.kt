// Stands in for the vendor SDK: the app settings link.
package jp.tallevel.system

import jp.tallevel.core.R
import jp.tallevel.util.SdkUriModule

object AppSettingsModule : SdkUriModule(R.string.app_settings_host) {
    fun get(): AppSettingsModule = this
}
