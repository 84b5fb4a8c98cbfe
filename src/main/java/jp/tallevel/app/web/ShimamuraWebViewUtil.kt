package jp.tallevel.app.web

import android.net.Uri

import java.net.URLEncoder

import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object ShimamuraWebViewUtil {
    val resourceUtils = ResourceUtils

    /**
     * ログアウト用URLを作成する
     *
     * @return ログアウト用URL
     */
    fun createLogoutUrl(): String {
        return resourceUtils.getString(R.string.logout_url) +
                "?from=" +
                URLEncoder.encode("${resourceUtils.getString(R.string.webview_scheme)}://${resourceUtils.getString(R.string.webview_logout_host)}",
                        "UTF-8")
    }


    /**
     * ログイン用URLを作成する
     *
     * @return ログイン用URL
     */
    fun createLoginUrl(): String {
        // Unlike logout, "&redirect_uri=" is appended, so login_url must already contain a query
        // string; login and registration share the same login-complete callback.
        return resourceUtils.getString(R.string.login_url) +
                "&redirect_uri=" +
                URLEncoder.encode("${resourceUtils.getString(R.string.webview_scheme)}://" +
                        "${resourceUtils.getString(R.string.webview_login_complete_host)}","UTF-8")
    }

    /**
     * 新規会員登録URLを作成する
     *
     * @return 新規会員登録URL
     */
    fun createRegisterUrl(): String {
        return resourceUtils.getString(R.string.registration_url) +
                "&redirect_uri=" +
                URLEncoder.encode("${resourceUtils.getString(R.string.webview_scheme)}://${resourceUtils.getString(R.string.webview_login_complete_host)}","UTF-8")
    }

    /**
     * 商品検索、棚卸し検索URLを作成する
     *
     * @param baseUrl ... URL
     * @param latitude ... 緯度(latitude)
     * @param longitude ... 経度(longitude)
     * @param barcodeNum ... バーコード(barCd)
     * @param userId ... ユーザID(userId)
     * @param useScan ... 棚卸しの時にカメラ起動するか否か(cameraFlag)
     * @return クエリパラメータを追加した検索用URL
     */
    fun createSearchItemInventoryUrl(baseUrl: Uri, latitude: Double, longitude: Double, barcodeNum: String, userId: String,useScan: Boolean): Uri {
        // Parameters are added after any already in baseUrl and are encoded by Uri.Builder;
        // doubles use toString, so 35.5 becomes "35.5", and useScan becomes "true" or "false".
        return baseUrl.buildUpon()
                .appendQueryParameter("latitude", latitude.toString())
                .appendQueryParameter("longitude", longitude.toString())
                .appendQueryParameter("barCd", barcodeNum)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("cameraFlag", useScan.toString())
                .build()
    }

    /**
     *
     * 暫定IDでストアサイトを見るときのゲスト用パラメータを追加したURLを作成する
     *
     */

    fun createProvisionalUrl(uri: Uri): String {
        // appendQueryParameter adds app_member=guest even if the URI already has that parameter,
        // which gives a duplicate rather than a replacement.
        return uri.buildUpon().appendQueryParameter("app_member", "guest").toString()
    }

}
