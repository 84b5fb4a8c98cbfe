/*
 * Serves AccountManagerOnTenantImpl as the tenant account manager, and returns that one object on
 * each read of the property.
 */
package jp.tallevel.app.delegate

import jp.tallevel.app.account.AccountManagerOnTenantImpl
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.servicelocator.TenantApiServiceLocator

object TenantApiLocatorDelegate : TenantApiServiceLocator {
    override val accountManagerOnTenant: AccountManager.AccountManagerOnTenant
        get() = AccountManagerOnTenantImpl
}
