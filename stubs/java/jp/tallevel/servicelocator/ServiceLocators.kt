// Stands in for the vendor SDK: what the app supplies to the SDK's modules.
package jp.tallevel.servicelocator

import android.content.Context
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.synchronize.SynchronizeApiManagerInterface
import jp.tallevel.membership.ui.kotlin.customviews.MembershipLoginViewClickListener
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import jp.tallevel.sidemenu.domain.model.SideMenuAttribute
import jp.tallevel.webview.MGReWebViewListener

interface MembershipServiceLocator {
    /** The sections of the membership screen, in order. */
    val membershipLayouts: List<Class<out MembershipViewInterface.ItemListener>>
    var membershipLoginClickListener: MembershipLoginViewClickListener?
}

interface WebViewServiceLocator {
    /** Listeners every web view asks, after its own and before its default one. */
    fun getAddOnMGReWebViewListeners(): MutableList<MGReWebViewListener> = mutableListOf()
}

interface SideMenuServiceLocator {
    /** The side menu's logout row was tapped. */
    fun onClickLogout(context: Context, attr: SideMenuAttribute)
}

interface TenantApiServiceLocator {
    /** Told when the stored account is removed. */
    val accountManagerOnTenant: AccountManager.AccountManagerOnTenant?
}

interface CommonFunctionalityServiceLocator {
    val synchronizeApiManager: SynchronizeApiManagerInterface?
}

interface CustomLayoutLocator

interface ItemServiceLocator
