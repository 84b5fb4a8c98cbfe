/*
 * Defines the contract between the login view and its presenter. The presenter runs login and
 * session re-creation from API parameter objects. The view reports loading, login success or
 * failure, the step after re-creation and the move to the main screen. The view also takes error
 * callbacks through ApiErrorReceiver, and the presenter takes single-result API callbacks through
 * ApiSingleReceiver.
 */
package jp.tallevel.app.web.login

import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.app.api.repository.CustomLoginApi
import jp.tallevel.app.api.repository.ReCreateSessionApi
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.ui.ApiErrorReceiver

object WebLoginContract {

    interface View : ViewInterface<View, Presenter>, ApiErrorReceiver {

        fun showLoading(loading: Boolean)

        /**
         * ログイン成功時
         */
        fun sendLoginSucceededEvent(isNewUser: Boolean)

        /**
         * ログイン失敗時
         */
        fun sendLoginFailedEvent()

        /**
         * セッションの再作成後
         */
        fun afterReCreateSession()

        /**
         * メイン画面に移動
         */
        fun moveToMain()

        fun createPresenter(): Presenter
    }

    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {

        /**
         * ログイン
         */
        fun login(parameters: CustomLoginApi.LoginParameters)

        /**
         * セッション再作成
         */
        fun reCreateSession(parameters: ReCreateSessionApi.RequestParameter)
    }
}
