// Stands in for the vendor SDK: the observers that turn API answers into callbacks.
package jp.tallevel.api.handler.kotlin

import com.squareup.moshi.Types
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.R
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.DIFFERENT_ACCOUNT
import jp.tallevel.core.error.api.INCORRECT_ACCOUNT_STATUS
import jp.tallevel.core.error.api.INVALID_ACCOUNT
import jp.tallevel.core.error.api.INVALID_BEARER_TOKEN
import jp.tallevel.core.error.api.MAINTENANCE
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.datamodel.Empty
import jp.tallevel.datamodel.MoshiHolder
import retrofit2.HttpException

/**
 * Sets the receiver's loading flag while the request runs, hands the answer to [onContent] or
 * [onRequestError], then calls [onRequestComplete].
 */
abstract class ApiResponseObserver<R : ApiResponse<*>>(private val receiver: ApiReceiver) : SingleObserver<R> {

    protected abstract fun onContent(response: R)

    /** What a snackbar's retry button runs; none by default. */
    open fun onRetryAction(): RetryAction? = null

    /**
     * Shows the error through the receiver's [ApiSingleReceiver.apiErrorReceiver]: re-login for an
     * invalid token, the maintenance alert, the restart alert for account errors, an alert for
     * other API errors and a snackbar (with [onRetryAction]) for failed connections.
     */
    open fun onRequestError(error: MGReError) {
        val errorReceiver = (receiver as? ApiSingleReceiver)?.apiErrorReceiver ?: return
        val message = MGReErrorUtil.getErrorMessage(error)
        when ((error as? MGReAPIError)?.id) {
            null -> errorReceiver.showSnackbar(message, onRetryAction())
            MGReAPIErrorCase.INVALID_BEARER_TOKEN -> errorReceiver.showReLogin()
            MGReAPIErrorCase.MAINTENANCE -> errorReceiver.showMaintenanceAlert(message)
            MGReAPIErrorCase.INVALID_ACCOUNT,
            MGReAPIErrorCase.INCORRECT_ACCOUNT_STATUS,
            MGReAPIErrorCase.DIFFERENT_ACCOUNT -> errorReceiver.showRestartApplicationAlert(message)
            else -> errorReceiver.showAlert(message)
        }
    }

    open fun onRequestComplete() {}

    override fun onSubscribe(d: Disposable) {
        receiver.loading = true
    }

    override fun onSuccess(response: R) {
        receiver.loading = false
        val error = response.error
        if (error != null) onRequestError(MGReAPIError(MGReAPIErrorCase(error.id), error.message)) else onContent(response)
        onRequestComplete()
    }

    override fun onError(e: Throwable) {
        receiver.loading = false
        onRequestError(toError(e))
        onRequestComplete()
    }

    /** A failed HTTP answer carries the envelope's error; HTTP 503 without one means maintenance. */
    private fun toError(e: Throwable): MGReError {
        val message = ResourceUtils.getString(R.string.mgre_error_network)
        if (e !is HttpException) return e as? MGReError ?: MGReError(message, e)
        val type = Types.newParameterizedType(ApiResponse::class.java, Any::class.java)
        val error = runCatching {
            MoshiHolder.moshi.adapter<ApiResponse<Any>>(type).fromJson(e.response()?.errorBody()?.string().orEmpty())?.error
        }.getOrNull()
        return when {
            error != null -> MGReAPIError(MGReAPIErrorCase(error.id), error.message)
            e.code() == 503 -> MGReAPIError(MGReAPIErrorCase.MAINTENANCE, message)
            else -> MGReError(message, e)
        }
    }

    /** A success without content is reported as an error. */
    protected fun onEmptyContent() = onRequestError(MGReError(ResourceUtils.getString(R.string.mgre_error_network)))
}

/** Gives the content of a successful answer to [onRequestSuccess]. */
abstract class ApiResponseSingleContentSimpleObserver<T, R : ApiResponse<T>>(receiver: ApiReceiver) : ApiResponseObserver<R>(receiver) {
    abstract fun onRequestSuccess(content: T)

    override fun onContent(response: R) {
        val content = response.content
        if (content != null) onRequestSuccess(content) else onEmptyContent()
    }
}

/** Like [ApiResponseSingleContentSimpleObserver], for screens that offer a retry. */
abstract class ApiResponseSingleContentObserver<T, R : ApiResponse<T>>(receiver: ApiReceiver) : ApiResponseObserver<R>(receiver) {
    abstract fun onRequestSuccess(ret: T)

    override fun onContent(response: R) {
        val content = response.content
        if (content != null) onRequestSuccess(content) else onEmptyContent()
    }
}

/** For endpoints whose content is [Empty]. */
abstract class ApiResponseEmptyContentObserver(receiver: ApiReceiver) : ApiResponseObserver<ApiResponse<Empty>>(receiver) {
    abstract fun onRequestSuccess()

    override fun onContent(response: ApiResponse<Empty>) = onRequestSuccess()
}
