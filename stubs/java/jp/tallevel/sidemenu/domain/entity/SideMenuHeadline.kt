// Stands in for the vendor SDK: a headline row of the side menu.
package jp.tallevel.sidemenu.domain.entity

import jp.tallevel.sidemenu.domain.model.SideMenuInterface

data class SideMenuHeadline(override val title: String) : SideMenuInterface
