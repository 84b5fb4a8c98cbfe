package jp.tallevel.app.datamodel.util

import jp.tallevel.app.datamodel.Login
import jp.tallevel.datamodel.LoginResult

object LoginResultUtils {
    /**
     * Builds the login result to save with the account; a null user code takes the account's.
     */
    fun toLoginResult(login: Login, userCode: String?): LoginResult =
        LoginResult(login.newUser, userCode ?: login.account.userCode)
}
