package jp.tallevel.app.ui.splash

import android.content.Context
import android.location.Location
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface

/**
 * Groups the View and Presenter roles of the start-up screen.
 */
object SplashContract {

    interface View : ViewInterface<View, Presenter> {
        /**
         * メイン画面を起動する
         */
        fun startMainActivity()

        /**
         * 店舗が検出されたとき、特定のメニューへの移動を予約する
         */
        fun moveSpecificMenuIfNeeded()

        /**
         * 起動処理の後の画面遷移を開始する
         */
        fun startActivityEvent()

        /**
         * 起動処理が終わり、次のページへ移動する
         */
        fun onPageMoveStart()
    }

    /**
     * The presenter is an ApiReceiver for the store detection request.
     */
    interface Presenter : PresenterInterface<View, Presenter>, ApiReceiver {
        fun onReadyToStartMainActivity()
        fun isLocationEnabled(context: Context): Boolean
        fun getStoreNear(location: Location)
        fun startUpProcess()
        fun saveVersion()
        fun checkForceUpdateIfNeeded()
        fun shouldShowBrandList(): Boolean
    }
}
