// Stands in for the vendor SDK: the default side menu behaviour.
package jp.tallevel.sidemenu.locator

import android.content.Context
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.servicelocator.SideMenuServiceLocator
import jp.tallevel.sidemenu.domain.model.SideMenuAttribute

open class DefaultSideMenuServiceLocator : SideMenuServiceLocator {
    override fun onClickLogout(context: Context, attr: SideMenuAttribute) {
        AccountManager.getInstance().onLogout()
    }
}
