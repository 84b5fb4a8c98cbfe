/*
 * Grants "wakuwaku" points for an in-store action by finding the nearest store, recording it for
 * analytics, then calling the points API with that store and the action type. One shared manager
 * keeps a loading flag, exposed through ApiReceiver and handed to the response observer. Both
 * entry points refuse to start while it is set, and they defer an inventory search if one was
 * requested. Results go to an optional Callback. Without one, a success queues an animation and
 * resumes any pending inventory search, and account-state API errors show a dialog that logs out
 * and restarts the app.
 */
package jp.tallevel.app.wakuwakupoint

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.MyApplication
import jp.tallevel.app.api.repository.WakuwakuApi
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.iteminventory.search.ItemInventorySearchHandler
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.error.api.MGReAPIErrorCase
import jp.tallevel.core.error.api.DIFFERENT_ACCOUNT
import jp.tallevel.core.error.api.INCORRECT_ACCOUNT_STATUS
import jp.tallevel.core.error.api.INVALID_ACCOUNT
import jp.tallevel.core.error.api.INVALID_BEARER_TOKEN
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.InStoreDetectionManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.datamodel.utils.InStoreDataModel

class WakuwakuPointManager(
    private val service: WakuwakuApi = ApiServiceFactory.createServiceFor(WakuwakuApi::class.java),
    private val scheduler: SchedulerProvider = SchedulerProvider,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(),
) : ApiReceiver {

    companion object {
        private var instance: WakuwakuPointManager? = null

        /**
         * Lazily builds one manager with the default service, scheduler and preferences; the
         * second null check inside the lock keeps two threads that both saw null from creating two
         * instances.
         */
        fun getInstance(): WakuwakuPointManager {
            return instance ?: synchronized(this) {
                instance ?: WakuwakuPointManager().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Read by both fetch methods to reject overlapping requests; the observer is given this
     * manager as its receiver.
     */
    override var loading: Boolean = false
        set(value) {
            field = value
        }

    interface Callback {
        fun onSuccess(location: InStoreDataModel.Location, userId: String, wakuwakuContent: WakuwakuContent)
        fun onFailure()
    }

    /**
     * Checks run in order: busy with an inventory search requested defers the search, busy
     * otherwise drops the call, and a non-regular account or no current activity also returns
     * without touching the callback.
     */
    fun fetchInStoreWakuwakuPoint(actionType: WakuwakuContent.ActionType, isInventorySearch: Boolean = false, callback: Callback? = null) {
        if (this.loading && isInventorySearch) {
            ItemInventorySearchHandler.setPendingInventorySearch()
            MGReLogger.d("ItemInventoryHandler.setPendingInventorySearch called")
            return
        }

        if (this.loading) {
            return
        }

        if (!AccountManager.isRegular()) {
            return
        }

        val activity = MyApplication.getInstance().getCurrentActivity() ?: return

        // A detection error and a result with no nearest store both report failure; only a
        // detected store goes on to the API call.
        InStoreDetectionManager().getNearestInStoreSingle(activity)
            .subscribeBy(
                onError = {
                    callback?.onFailure()
                },
                onSuccess = {
                    if (it.detectedNearestStore != null) {
                        // GAに発見したStoredをセットする
                        val advGaManager = MGReBaseApplication.getInstance().advancedGaManager
                        advGaManager.setCustomDimensionDetectedStore(it.detectedNearestStore!!)

                        getWakuwakuPoint(it, actionType, isInventorySearch, callback)
                    } else {
                        callback?.onFailure()
                    }
                }
            )
    }

    /**
     * Repeats the busy and account checks because callers may pass an already resolved store;
     * detectedNearestStore must be non-null or the !! below throws.
     */
    fun getWakuwakuPoint(store: InStoreDataModel, actionType: WakuwakuContent.ActionType, isInventorySearch: Boolean = false, callback: Callback? = null) {
        if (this.loading && isInventorySearch) {
            ItemInventorySearchHandler.setPendingInventorySearch()
            MGReLogger.d("ItemInventoryHandler.setPendingInventorySearch called")
            return
        }

        if (this.loading) {
            return
        }

        if (!AccountManager.isRegular()) {
            return
        }

        // Locale.ROOT keeps the parameter independent of the device locale, so CHECK_IN_STORE is
        // sent as check_in_store; the store id is converted to Int.
        service.getWakuwakuPoint(
            WakuwakuApi.Parameter(
                actionType.name.lowercase(Locale.ROOT),
                store.detectedNearestStore!!.id.toInt()
            ))
            .observeOn(scheduler.mainThread())
            .subscribeOn(scheduler.io())
            .subscribe(object :
                ApiResponseSingleContentSimpleObserver<WakuwakuContent, ApiResponse<WakuwakuContent>>(this) {
                override fun onRequestSuccess(content: WakuwakuContent) {
                    callback?.let {
                        // With a callback, success also needs a saved user code; if none is stored
                        // the callback gets neither onSuccess nor onFailure.
                        val user = prefs.userCode ?: return

                        it.onSuccess(store.currentLocation, user, content)
                        MGReLogger.d("wakuwakuPoint granted. type: ${WakuwakuContent.ActionType.CHECK_IN_STORE} data: $store")
                    } ?: run {
                        MGReLogger.d("wakuwakuPoint granted. type: ${WakuwakuContent.ActionType.CHECK_IN_STORE} data: $store")
                        WakuwakuAnimationViewGenerator.getInstance().reserveShowAnimation(content)
                        val activity = MyApplication.getInstance().getCurrentActivity()
                        if (activity != null) {
                            if (ItemInventorySearchHandler.startInventorySearchIfNeeded(activity)) {
                                MGReLogger.d("ItemInventoryHandler.startInventorySearchIfNeeded called")
                            }
                        }
                    }
                }

                // With a callback every error becomes onFailure; without one, only MGReAPIError
                // values are handled: the four account-state ids lead to the restart dialog and
                // other ids fall back to default handling.
                override fun onRequestError(error: MGReError) {
                    callback?.let {
                        it.onFailure()
                    } ?: run {
                        if (error is MGReAPIError) {
                            when (error.id) {
                                MGReAPIErrorCase.INVALID_BEARER_TOKEN, MGReAPIErrorCase.INVALID_ACCOUNT, MGReAPIErrorCase.INCORRECT_ACCOUNT_STATUS, MGReAPIErrorCase.DIFFERENT_ACCOUNT -> {
                                    // アプリケーション再起動する
                                    showRestartApplication(error)
                                }
                                else -> {
                                    super.onRequestError(error)
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun showRestartApplication(error: MGReError) {
        val activity = MyApplication.getInstance().getCurrentActivity()
        // The dialog needs a supportFragmentManager, so nothing is shown unless the current
        // activity is a FragmentActivity.
        if (activity !is FragmentActivity) return

        val dialog = AlertDialogFragment.newInstance(null, MGReErrorUtil.getErrorMessage(error), null, null, object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                // Logging out first means the starting activity opens without the old session;
                // CLEAR_TOP drops activities above it if it is already in the task.
                AccountManager.getInstance().onLogout()

                val startIntent = MGReBaseApplication.getInstance().activityLocator.startingActivityIntent
                startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.finish()
                activity.startActivity(startIntent)
            }

            override fun onNegativeButtonClick() {}
        })
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // its buttons.
        dialog.isCancelable = false
        dialog.showDialog(activity.supportFragmentManager, dialog.tag)
    }
}
