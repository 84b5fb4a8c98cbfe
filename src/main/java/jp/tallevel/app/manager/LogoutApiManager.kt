/*
 * Sends the logout request on the IO scheduler and reports back on the main thread through the
 * Callback. A success first clears the local account through AccountManager and then calls
 * onSuccess. An error is turned into a message by MGReErrorUtil and passed to onFail. The object
 * itself is the ApiReceiver handed to the response observer.
 */
package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.LogoutApi
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.datamodel.Empty

object LogoutApiManager : ApiReceiver {
    interface Callback {
        fun onSuccess()
        fun onFail(errorMessage: String)
    }

    /**
     * Required by ApiReceiver; no code in this object reads it.
     */
    override var loading: Boolean = false

    /**
     * Logs out on the server and then here. On failure the local account is left to the caller.
     */
    fun logout(callback: Callback) {
        ApiServiceFactory.createServiceFor(LogoutApi::class.java).logout()
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Empty, ApiResponse<Empty>>(this) {
                override fun onRequestSuccess(content: Empty) {
                    // The local logout runs before the callback, so onSuccess already sees the
                    // account logged out.
                    AccountManager.getInstance().onLogout()
                    callback.onSuccess()
                }

                override fun onRequestError(error: MGReError) {
                    callback.onFail(MGReErrorUtil.getErrorMessage(error))
                }
            })
    }
}
