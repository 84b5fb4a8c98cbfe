/*
 * Stores or clears the face response in shared preferences, and sends a registration token to the
 * attach endpoint, reporting through AttachTokenCallback. The request runs on the io scheduler and
 * its callbacks arrive on the main thread. On success the callback gets the returned Login, and on
 * failure an error message.
 */
package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.FaceAttachApi
import jp.tallevel.app.datamodel.Login
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.FaceResponse

/**
 * Keeps the face token, which the face web pages receive as a header.
 */
object FaceAccountManager : ApiReceiver {
    interface AttachTokenCallback {
        fun onSuccess(login: Login)
        fun onFail(errorMessage: String)
        fun onComplete()
    }

    override var loading: Boolean = false

    /**
     * A null argument clears the stored value, just as removeToken does.
     */
    fun saveToken(faceResponse: FaceResponse?) {
        SharedPreferencesManager.getInstance().face = faceResponse
    }

    fun removeToken() {
        SharedPreferencesManager.getInstance().face = null
    }

    /**
     * Attaches the token of a face registration to the account; onComplete follows either result.
     */
    fun attachToken(token: String, callback: AttachTokenCallback) {
        // Calls can overlap: unlike DeviceRegisterManager.register, this method does not check
        // loading first.
        ApiServiceFactory.createServiceFor(FaceAttachApi::class.java).attach(FaceAttachApi.Parameter(token))
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Login, ApiResponse<Login>>(this) {
                override fun onRequestSuccess(content: Login) {
                    callback.onSuccess(content)
                }

                override fun onRequestError(error: MGReError) {
                    // MGReErrorUtil turns the error into message text before it reaches the
                    // callback.
                    callback.onFail(MGReErrorUtil.getErrorMessage(error))
                }

                override fun onRequestComplete() {
                    callback.onComplete()
                }
            })
    }
}
