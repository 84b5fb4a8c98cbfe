// Stands in for the vendor SDK: the information (news) tab.
package jp.tallevel.information

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule

open class InformationModule : SdkTabModule(R.string.information_host, R.menu.bottom_menu_information) {
    companion object {
        private val instance = InformationModule()

        fun get(): InformationModule = instance
    }
}
