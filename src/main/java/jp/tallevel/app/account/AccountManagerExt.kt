/*
 * Extension functions on AccountManager that store the account data from each kind of server
 * response and clear the tenant's own data on removal. Every overload that takes a response object
 * first calls AccountManager's own saveAccount with authorization, account and app configurations,
 * and returns false at once if that fails. Only after that does it write extra prefs, the face
 * token and SSO settings, and send analytics events. The tenant hook in AccountManagerOnTenantImpl
 * calls removeAccountForTenant and getFirebaseCustomUserIdForTenant.
 */
package jp.tallevel.app.account

import android.webkit.CookieManager
import jp.tallevel.app.datamodel.Attach
import jp.tallevel.app.datamodel.Authenticate
import jp.tallevel.app.datamodel.Join
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.datamodel.OriginalResponse
import jp.tallevel.app.datamodel.Provision
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.manager.FaceAccountManager
import jp.tallevel.app.sp.originalResponse
import jp.tallevel.app.sp.wakuwakuPointResponse
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.datamodel.AccountStatus
import jp.tallevel.datamodel.LoginResult
import jp.tallevel.webview.datamodel.ec.FutureShopSecret

fun AccountManager.saveAccount(login: Login, loginResult: LoginResult): Boolean {
    // The stored status is read before saveAccount overwrites it. A null here means no earlier
    // account, so a first login never sends the promoted event.
    val beforeAccountStatus: AccountStatus? = prefs.accountStatus

    if (!saveAccount(login.authorization, login.account, login.appConfigurations)) {
        MGReLogger.w("saveAccount error")
        return false
    }

    if (!saveLoginResult(loginResult)) {
        MGReLogger.w("saveLoginResult error")
        return false
    }

    // Clear every cookie.
    val cookieManager = CookieManager.getInstance()
    // Cookies are removed only after both saves succeed, so a failed login keeps the existing web
    // session; null means no completion callback.
    cookieManager.removeAllCookies(null)

    FaceAccountManager.saveToken(login.faceResponse)

    // Replaces the stored SSO settings with the converted list from this login.
    prefs.ssoSettings = login.sso.map { it.toMGReSso() }

    advancedGaManager.sendLoginEvent()
    if (login.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    val afterAccountStatus: AccountStatus = login.account.status
    // Promotion example: a stored status that differs from the login's status, where the new one
    // is regular, sends sendPromotedEvent; equal statuses or a null stored status send nothing.
    if (beforeAccountStatus != null &&
        beforeAccountStatus != afterAccountStatus &&
        afterAccountStatus.isRegular()
    ) {
        advancedGaManager.sendPromotedEvent()
    }
    // Set last, so any early false return leaves the logged-in flag unchanged.
    prefs.loggedIn = true

    return true
}

/**
 * Login variant for web login: there is no LoginResult, and cookies and the face token are left
 * untouched. It queues a point animation and announces the status change on the event bus instead.
 */
fun AccountManager.saveWebLoginAccount(login: Login): Boolean {
    val beforeAccountStatus: AccountStatus? = prefs.accountStatus

    val saveSuccess =
        saveAccount(
            authorization = login.authorization,
            account = login.account,
            appConfigurations = login.appConfigurations
        )
    if (!saveSuccess) {
        MGReLogger.w("saveAccount error")
        return false
    }

    if (!saveSuccess) {
        MGReLogger.w("saveLoginResult error")
        return false
    }

    // An animation is reserved only when the response carries an originalResponse.
    login.originalResponse?.let {
        WakuwakuAnimationViewGenerator.instance.reserveShowAnimation(
            wakuwakuContent = it
        )
    }
    prefs.ssoSettings = login.sso.map { it.toMGReSso() }

    advancedGaManager.sendLoginEvent()
    if (login.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    val afterAccountStatus: AccountStatus = login.account.status
    if (beforeAccountStatus != null &&
        beforeAccountStatus != afterAccountStatus &&
        afterAccountStatus.isRegular()
    ) {
        advancedGaManager.sendPromotedEvent()
    }
    prefs.loggedIn = true
    // The event always carries REGULAR, whatever status the login account has.
    RxEventBus.post(
        AccountStatusChangeEvent(
            status = AccountStatus.REGULAR
        )
    )
    return true
}

fun AccountManager.saveAccount(join: Join): Boolean {
    if (!saveAccount(authorization = join.authorization, account = join.account, appConfigurations = join.appConfigurations)) {
        return false
    }
    advancedGaManager.sendNewUserEvent()
    return true
}

fun AccountManager.saveAccount(authenticate: Authenticate): Boolean {
    if (!saveAccount(authorization = authenticate.authorization, account = authenticate.account, appConfigurations = authenticate.appConfigurations)) {
        return false
    }
    prefs.originalResponse = authenticate.originalResponse
    // sso is nullable here, so a null list clears the stored SSO settings.
    prefs.ssoSettings = authenticate.sso?.map { it.toMGReSso() }
    if (authenticate.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    return true
}

fun AccountManager.saveAccount(provision: Provision): Boolean {
    if (!saveAccount(
            authorization = provision.authorization,
            account = provision.account,
            appConfigurations = provision.appConfigurations
        )
    ) {
        return false
    }
    prefs.originalResponse = provision.originalResponse

    FaceAccountManager.saveToken(provision.faceResponse)

    prefs.ssoSettings = provision.sso?.map { it.toMGReSso() }
    if (provision.newUser) {
        advancedGaManager.sendNewUserEvent()
    }
    return true
}

fun AccountManager.saveAccount(attach: Attach): Boolean {
    if (!saveAccount(
            authorization = attach.authorization,
            account = attach.account,
            appConfigurations = attach.appConfigurations
        )
    ) {
        return false
    }
    advancedGaManager.sendLoginEvent()
    return true
}

/**
 * Returns whether the value read back equals the one written; passing null clears the secret.
 */
fun AccountManager.saveFutureShopSecret(futureShopSecret: FutureShopSecret?): Boolean {
    prefs.futureShopSecret = futureShopSecret
    return prefs.futureShopSecret == futureShopSecret
}

/**
 * Null when no originalResponse is stored.
 */
val AccountManager.customerInfo: OriginalResponse.Customer?
    get() = prefs.originalResponse?.customer

/**
 * Clears only tenant-level data: the stored original and point responses and the face token.
 */
fun AccountManager.removeAccountForTenant() {
    // アカウント固有のデータをクリアする
    prefs.originalResponse = null
    prefs.wakuwakuPointResponse = null

    FaceAccountManager.removeToken()
}

/**
 * Always returns null, so no custom Firebase user ID is supplied.
 */
fun AccountManager.getFirebaseCustomUserIdForTenant(): String? {
    return null
}
