/*
 * Runs a synchronization API request for regular accounts and reports the outcome to an optional
 * CustomCallback and to SynchronizeHelper. Calling synchronize with a listener sends the request
 * on the IO scheduler, handles the result on the main thread, and clears the stored service once
 * the request completes. The no-argument synchronize, which implements the core interface,
 * supplies its own listener. On success it queues a points animation and shows it at once if a
 * supported screen is in front. On an account error it shows a dialog that logs the user out and
 * restarts the app.
 */
package jp.tallevel.app.manager

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.MyApplication
import jp.tallevel.app.api.repository.SynchronizeApi
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.datamodel.WakuwakuOriginalResponse
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.core.Auth
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.DIFFERENT_ACCOUNT
import jp.tallevel.core.error.api.INCORRECT_ACCOUNT_STATUS
import jp.tallevel.core.error.api.INVALID_ACCOUNT
import jp.tallevel.core.error.api.INVALID_BEARER_TOKEN
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.synchronize.SynchronizeApiManagerInterface
import jp.tallevel.core.manager.synchronize.SynchronizeHelper
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.membership.ui.DedicatedBarcodeActivity

object SynchronizeApiManager : ApiReceiver, SynchronizeApiManagerInterface {
    interface Callback {
        fun onSuccess()
        fun onFail(error: MGReError)
    }

    interface CustomCallback {
        fun onSuccess(content: WakuwakuContent)
        fun onFail(error: MGReError)
    }

    /**
     * While this is true, synchronize returns at once, so no second request is sent and neither
     * the listener nor the helper is told anything.
     */
    override var loading: Boolean = false
    /**
     * Holds the service only for the length of one request; onRequestComplete sets it back to
     * null.
     */
    private var service: SynchronizeApi? = null

    /**
     * Looked up through SynchronizeHelper.get() on every access instead of being kept in a field.
     */
    private val helper: SynchronizeHelper
        get() = SynchronizeHelper.get()


    /**
     * 同期処理を行う
     */
    fun synchronize(listener: CustomCallback? = null) {
        if (loading) return
        // For users who are not allowed, the helper gets notRequired instead of completed, and the
        // listener is never called.
        if (!isAllowed()) {
            helper.notRequired()
            return
        }

        // A new service is created for each request, so values from an earlier call are never
        // reused.
        service = ApiServiceFactory.createServiceFor(SynchronizeApi::class.java)
        // subscribeOn puts the network call on the IO thread, and observeOn delivers the callbacks
        // below on the main thread, where the listener can touch views.
        service!!.synchronize()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                    ApiResponseSingleContentSimpleObserver<WakuwakuOriginalResponse, ApiResponse<WakuwakuOriginalResponse>>(this) {
                override fun onRequestSuccess(content: WakuwakuOriginalResponse) {
                    // The listener is told before the helper, so its work, such as queuing the
                    // animation, runs before completion is signalled.
                    listener?.onSuccess(content.wakuwakuContent)
                    helper.completed()
                }

                // The same error goes to both the listener and the helper, so both see the
                // failure.
                override fun onRequestError(error: MGReError) {
                    listener?.onFail(error)
                    helper.completed(error)
                }

                override fun onRequestComplete() {
                    service = null
                }
            })
    }

    // region SynchronizeApiManagerInterface

    override fun synchronize() {
        SynchronizeApiManager.synchronize(object : CustomCallback {
            override fun onSuccess(content: WakuwakuContent) {
                // The animation is always queued; it is shown here only when the current activity
                // is a DedicatedBarcodeActivity or a MainActivity, and otherwise it just stays
                // queued.
                WakuwakuAnimationViewGenerator.instance.reserveShowAnimation(content)
                val activity = MyApplication.instance.currentActivity
                if (activity is DedicatedBarcodeActivity) {
                    WakuwakuAnimationViewGenerator.instance.showAnimationAtDedicatedBarcodeActivityIfNeeded(activity)
                } else if (activity is MainActivity) {
                    WakuwakuAnimationViewGenerator.instance.showAnimationAtMainActivityIfNeeded(activity)
                }
            }

            override fun onFail(error: MGReError) {
                // Only these four account error ids open the restart dialog; other API errors and
                // errors that are not MGReAPIError are dropped without any message.
                if (error is MGReAPIError) {
                    when (error.id) {
                        MGReAPIErrorCase.INVALID_BEARER_TOKEN,
                        MGReAPIErrorCase.INVALID_ACCOUNT,
                        MGReAPIErrorCase.INCORRECT_ACCOUNT_STATUS,
                        MGReAPIErrorCase.DIFFERENT_ACCOUNT -> {
                            // アカウント関連のエラーは初期画面に遷移させる
                            showRestartApplication(error)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    private fun showRestartApplication(error: MGReError) {
        // If no activity is in front, or it is not a FragmentActivity, no dialog is shown.
        val activity = MyApplication.instance.currentActivity as? FragmentActivity ?: return

        val dialog = AlertDialogFragment.newInstance(
            null,
            MGReErrorUtil.getErrorMessage(error),
            null,
            null,
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    // Logs out before the restart so the starting screen opens without the old
                    // account.
                    AccountManager.getInstance().onLogout()
                    // アプリを再起動させる
                    val startIntent = MGReBaseApplication.getInstance().activityLocator.startingActivityIntent
                    // Assigning flags replaces any flags the intent already had with CLEAR_TOP
                    // alone.
                    startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.finish()
                    activity.startActivity(startIntent)
                }

                override fun onNegativeButtonClick() {}
            }
        )
        // The dialog cannot be dismissed by back press or an outside tap, so the user has to press
        // the button and go through logout.
        dialog.isCancelable = false
        dialog.showDialog(activity.supportFragmentManager, dialog.getTag())
    }

    /**
     * True only when the auth type is guest-regular or provisional-regular and AccountManager also
     * reports a regular account.
     */
    override fun isAllowed(): Boolean =
        (Auth.isGuestRegularType() || Auth.isProvisionalRegularType()) && AccountManager.isRegular()
    // endregion
}
