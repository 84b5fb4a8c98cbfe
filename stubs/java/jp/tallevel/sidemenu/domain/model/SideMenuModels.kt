// Stands in for the vendor SDK: the rows of the side menu.
package jp.tallevel.sidemenu.domain.model

/** One row of the side menu. */
interface SideMenuInterface {
    val title: String
}

/** A tappable row: a page to open, or the logout row. */
data class SideMenuAttribute(
    override val title: String,
    val url: String? = null,
    val badge: String? = null,
    val isLogout: Boolean = false
) : SideMenuInterface
