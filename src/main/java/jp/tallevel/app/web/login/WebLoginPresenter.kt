/*
 * Sends login and session re-creation requests to the API and turns the results into calls on the
 * login view. Each request runs on the io scheduler, and its callbacks are delivered on the main
 * thread through observers that receive this presenter. A successful login saves the account,
 * stores the new-user flag, updates the cart and then registers the device token. Only when that
 * registration completes does the view move to the main screen. API errors show their own message,
 * and any other error is passed to the base observer's handling.
 */
package jp.tallevel.app.web.login

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseEmptyContentObserver
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.app.account.saveWebLoginAccount
import jp.tallevel.app.api.repository.CustomLoginApi
import jp.tallevel.app.api.repository.ReCreateSessionApi
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.core.RetryAction
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.error.api.MGReAPIError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager

internal class WebLoginPresenter(
    override val view: WebLoginContract.View,
    private val schedulers: SchedulerProviderInterface = SchedulerProvider,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance()
) : WebLoginContract.Presenter {

    /**
     * The view also acts as the API error receiver that this presenter exposes through the
     * contract.
     */
    override val apiErrorReceiver: ApiErrorReceiver = view

    override var loading: Boolean = false

    private val service = ApiServiceFactory.createServiceFor(CustomLoginApi::class.java)


    override fun login(parameters: CustomLoginApi.LoginParameters) {
        // While loading is true, a new call returns at once and starts no second request.
        if (loading) return

        view.showLoading(true)

        // Results arrive on the main thread, so the view calls inside the observer run on the UI
        // thread.
        service
            .login(parameters)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseSingleContentObserver<Login, ApiResponse<Login>>(this@WebLoginPresenter) {

                override fun onRetryAction(): RetryAction {
                    // A retry runs login again with the same parameters, so it passes through the
                    // loading check again.
                    return RetryAction({ login(parameters) })
                }

                override fun onRequestSuccess(ret: Login) {
                    view.showLoading(false)
                    // The success event is sent before the account is saved, so it fires even when
                    // the save below fails and a general error alert follows.
                    view.sendLoginSucceededEvent(ret.newUser)

                    // Cart update, token registration and the animation run only if saving the
                    // account succeeds.
                    if (AccountManager.getInstance().saveWebLoginAccount(ret)) {
                        prefs.setFirstBrandListShow(
                            ret.newUser
                        )

                        CartManager.update()

                        // Navigation is not done here, because the registration listener moves to
                        // the main screen once registration completes.
                        registerDeviceToken()

                        // The animation is reserved only when the response carries an original
                        // response.
                        if (ret.originalResponse != null) {
                            WakuwakuAnimationViewGenerator.getInstance()
                                .reserveShowAnimation(ret.originalResponse)
                        }

                    } else {
                        view.showAlert(
                            ResourceUtils.getString(R.string.error_general)
                        )
                    }
                }

                override fun onRequestError(error: MGReError) {
                    view.showLoading(false)

                    // Only MGReAPIError sends the failure event and shows the mapped message;
                    // other errors go to the inherited handling.
                    if (error is MGReAPIError) {
                        view.sendLoginFailedEvent()

                        view.showAlert(
                            MGReErrorUtil.getErrorMessage(
                                error
                            )
                        )

                    } else {
                        super.onRequestError(error)
                    }
                }
            })
    }

    private fun registerDeviceToken() {
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
                // Registration has finished, so loading is hidden and the login flow ends on the
                // main screen.
                view.showLoading(false)
                view.moveToMain()
            }
        }).registerDeviceToken()
    }

    private val reCreateSessionApiService =
        ApiServiceFactory.createServiceFor(ReCreateSessionApi::class.java)
    /**
     * The view is notified on success, and errors go unchanged to the inherited observer handling;
     * this request does not check or show loading.
     */
    override fun reCreateSession(parameters: ReCreateSessionApi.RequestParameter) {

        reCreateSessionApiService
            .reCreateSession(parameters)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseEmptyContentObserver(this@WebLoginPresenter) {
                override fun onRequestSuccess() {
                    view.afterReCreateSession()
                }

                override fun onRequestError(error: MGReError) {
                    super.onRequestError(error)
                }
            })
    }
}
