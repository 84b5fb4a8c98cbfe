/*
 * Defines the view and presenter interfaces for the profile edit screen. The view shows the screen
 * state and opens pickers. The presenter takes lifecycle and click events and decides what the
 * view should do. The view also receives API errors and date picker results. The presenter
 * receives single API responses.
 */
package jp.tallevel.app.profile

import java.util.Date
import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.api.repository.core.ProfileApi
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.core.ui.dialog.DatePickerDialogFragment
import jp.tallevel.datamodel.Profile

object CustomProfileContract {
    /**
     * Because the view extends DatePickerListener, results from the date picker dialog arrive at
     * the view.
     */
    interface View : ViewInterface<View, Presenter>, ApiErrorReceiver, DatePickerDialogFragment.DatePickerListener {
        /**
         * 画面のプロパティを設定する
         */
        fun setupViews()

        /**
         * プログレスの表示/非表示を設定する
         */
        fun showProgress(show: Boolean)

        /**
         * ニックネームをクリアする
         */
        fun clearNickname()

        /**
         * 画面を閉じる
         */
        fun close()

        /**
         * アカウントをリロードする
         */
        fun reloadAccount()

        /**
         * プロフィール情報をセット
         */
        fun setProfile(profile: Profile)

        /**
         * 誕生日をセット
         */
        fun setBirthDate(date: Date)

        /**
         * 都道府県リストに遷移
         */
        fun moveToPrefectureList()

        /**
         * 登録後に呼ばれる
         */
        fun onRegistered(profile: Profile)

        /**
         * 日付選択ダイアログを表示する
         */
        fun showDatePicker(
            year: Int,
            month: Int,
            day: Int,
            min: Long,
            max: Long,
        )
    }
    /**
     * As an ApiSingleReceiver, the presenter receives the results of single API calls such as the
     * profile update.
     */
    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {
        fun onViewCreated()
        fun onStart(isLoaded: Boolean)
        fun onClickCancel()
        fun onClickNicknameClear()
        fun onClickBirthDate(date: Date)
        fun onClickBirthDateClear()
        fun onClickPrefecture()
        /**
         * The update parameters are put together by the caller and passed in whole, so the
         * presenter does not read the form fields.
         */
        fun onClickRegister(parameters: ProfileApi.UpdateParameters)
        /**
         * Receives the date the user confirmed in the picker as separate year, month and day
         * numbers.
         */
        fun onDatePickerDialogPositiveClicked(year: Int, month: Int, day: Int)
    }
}
