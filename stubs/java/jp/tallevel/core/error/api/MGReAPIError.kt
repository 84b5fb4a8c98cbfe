// Stands in for the vendor SDK: an error the API answered with, and its error ids.
package jp.tallevel.core.error.api

import jp.tallevel.core.error.MGReError

class MGReAPIError(val id: MGReAPIErrorCase, message: String) : MGReError(message)

/** An API error id; two cases are equal when their ids are. */
data class MGReAPIErrorCase(val id: String) {
    companion object
}

val MGReAPIErrorCase.Companion.INVALID_BEARER_TOKEN get() = MGReAPIErrorCase("invalid_bearer_token")
val MGReAPIErrorCase.Companion.INVALID_ACCOUNT get() = MGReAPIErrorCase("invalid_account")
val MGReAPIErrorCase.Companion.INCORRECT_ACCOUNT_STATUS get() = MGReAPIErrorCase("incorrect_account_status")
val MGReAPIErrorCase.Companion.DIFFERENT_ACCOUNT get() = MGReAPIErrorCase("different_account")
val MGReAPIErrorCase.Companion.MAINTENANCE get() = MGReAPIErrorCase("maintenance")
