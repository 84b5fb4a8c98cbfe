// Stands in for the vendor SDK: the activity told about side menu taps.
package jp.tallevel.sidemenu.ui

import jp.tallevel.sidemenu.domain.model.SideMenuInterface

interface SideMenuClickListenerInterface {
    fun onClick(item: SideMenuInterface)
}
