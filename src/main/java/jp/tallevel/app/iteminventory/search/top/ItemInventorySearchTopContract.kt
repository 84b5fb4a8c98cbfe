package jp.tallevel.app.iteminventory.search.top

import android.app.Activity
import android.net.Uri
import jp.tallevel.api.kotlin.ApiSingleReceiver
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.ui.ApiErrorReceiver

/**
 *
 * 店舗在庫検索（つなぐのトップ）画面
 *
 */
interface ItemInventorySearchTopContract {

    /**
     *
     * 店舗在庫検索（つなぐのトップ）画面のView
     */
    interface View : ViewInterface<View, Presenter>, ApiErrorReceiver {

        /**
         * アクティビティ
         */
        fun requireActivity(): Activity

        /**
         * view のセットアップ
         */
        fun setupViews()

        /**
         * 店舗在庫検索ページに遷移・表示
         * @param uri 店舗在庫検索URL
         */
        fun showInventorySearchResult(uri: Uri)

        /**
         * 商品番号のバーコードのスキャンのカメラ画面に遷移・表示
         */
        fun showScanScreen()

        /**
         * ダイアログ表示
         * @param message 表示するメッセージの文字列
         */
        fun showDialog(message: String)

        /**
         * 表示ローディング（画面全体をローディング中の表示にする）
         * @param loading ローディングの状態
         */
        fun showProgress(loading: Boolean)
    }

    /**
     *
     * 店舗在庫検索（つなぐのトップ）画面のプレゼンター
     */
    interface Presenter : PresenterInterface<View, Presenter>, ApiSingleReceiver {

        /**
         * 表示された時の処理
         */
        fun onViewCreated()

        /**
         * テキスト入力での商品番号を取得した時の処理
         * @param value 入力された商品番号
         * @param shouldAddDepartmentCode 部門コードのパラメータを付加するかどうか
         */
        fun onFulfillProductNumber(value: String, shouldAddDepartmentCode: Boolean)

        /**
         * 商品番号のバーコードをスキャンするボタンが押された時の処理
         */
        fun onClickScanBarcode()

        /**
         * 取得したバーコードデータの処理
         * @param detectString スキャンしたバーコードデータ
         */
        fun onDetectBarcode(detectString: String)
    }
}
