// Stands in for the vendor SDK: the stored account (authorization, account, configurations).
package jp.tallevel.core.manager

import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.ga.AdvancedGAManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.LoginResult

class AccountManager private constructor() {

    /** The tenant app's part of the account, cleared with it. */
    interface AccountManagerOnTenant {
        fun onRemoveAccount(): Boolean
        fun getCustomFirebaseUserId(): String?
    }

    val prefs: SharedPreferencesManager
        get() = SharedPreferencesManager.getInstance()

    val advancedGaManager: AdvancedGAManager
        get() = AdvancedGAManager

    /** The stored account, or null. */
    val account: AuthAccount?
        get() = prefs.authAccount

    fun saveAccount(authorization: Authorization, account: AuthAccount, appConfigurations: AppConfigurations): Boolean {
        prefs.authorization = authorization
        prefs.authAccount = account
        prefs.appConfigurations = appConfigurations
        return true
    }

    fun saveLoginResult(loginResult: LoginResult): Boolean {
        prefs.loginResult = loginResult
        return true
    }

    fun isProvisonal(): Boolean = prefs.accountStatus == AccountStatus.PROVISIONAL

    /** Forgets the stored account, then lets the tenant app clear its part. */
    fun onLogout() {
        prefs.authorization = null
        prefs.authAccount = null
        prefs.appConfigurations = null
        prefs.loginResult = null
        prefs.loggedIn = false
        prefs.ssoSettings = null
        prefs.face = null
        MGReBaseApplication.getInstance().tenantApiLocator.accountManagerOnTenant?.onRemoveAccount()
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance = AccountManager()

        fun getInstance(): AccountManager = instance

        fun isAuthorized(): Boolean = instance.prefs.authorization != null

        fun isLoggedIn(): Boolean = instance.prefs.loggedIn

        fun isRegular(): Boolean = instance.prefs.accountStatus == AccountStatus.REGULAR
    }
}
