/*
 * Runs the in-store inventory search that starts from MainActivity. The entry calls show progress
 * and hand off to the activity's location-settings check. Later, searchItemInventory checks
 * location providers, coarse and fine permission, and account status, in that order. It then
 * either opens the scan screen or looks up the nearest store's location and opens a web view at a
 * built search URL. The singleton keeps shared mutable state: the barcode to search for and a flag
 * for a search waiting on permission. The barcode is cleared whenever a check fails, a location
 * error dialog is shown or a URL is built, so the next search does not reuse it.
 */
package jp.tallevel.app.iteminventory.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings

import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.iteminventory.search.top.ItemInventorySearchTopActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.ShimamuraWebViewUtil
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.InStoreDetectionManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.permission.PermissionUtil
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.utils.InStoreDataModel
import jp.tallevel.webview.ui.MGReWebViewActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ItemInventorySearchHandler {
    /**
     * Holds the scanned code between an entry call and searchItemInventory; null makes the search
     * open the scan screen instead of the web search.
     */
    var barcodeNumber: String? = null

    /**
     * Set by setPendingInventorySearch and read and reset only by startInventorySearchIfNeeded, so
     * a waiting search runs at most once.
     */
    private var pendingInventorySearch: Boolean = false
    
    /**
     * 在庫検索（バーコードサーチ）
     * 位置情報取得の許可が必要
     */
    fun searchItemInventoryWithCheckLocationPermission(act: Activity): Boolean {
        // Only MainActivity can run the search; any other activity gets false and nothing happens.
        val activity = act as? MainActivity ?: return false

        // searchItemInventory hides this progress again on each of its paths through hideProgress.
        activity.showProgress(true)
        activity.confirmLocationServiceSettings(activity, false)
        return true
    }

    /**
     * 在庫検索（バーコードスキャン）
     */
    fun showItemInventorySearchResultDirectly(act: Activity, barcodeNum: String?): Boolean {
        val activity = act as? MainActivity ?: return false

        // Stored before the settings check so the later search can read it; a null argument drops
        // any earlier code, which sends the search to the scan screen.
        storeBarcodeNumber(barcodeNum)
        activity.showProgress(true)
        activity.confirmLocationServiceSettings(activity, false)

        return true
    }

    fun setPendingInventorySearch() {
        pendingInventorySearch = true
    }

    /**
     * 在庫検索の許可待ちがあるかをチェックし、あれば実行
     */
    fun startInventorySearchIfNeeded(act: Activity): Boolean {
        // The flag is reset only after searchItemInventory returns, and that call only launches a
        // coroutine, so the search may still be running when this returns true.
        if (pendingInventorySearch) {
            searchItemInventory(act)
            pendingInventorySearch = false

            MGReLogger.d("pendingInventorySearch")
            return true
        }

        return false
    }

    /**
     * The title is always empty and the positive label falls back to dialog_ok. Only the positive
     * click reaches dialogListener; a negative click is dropped even if the caller's listener
     * handles it. With no fragment manager, nothing is shown.
     */
    fun showDialog(
        context: Context,
        message: String?,
        positive: String? = null,
        negative: String? = null,
        dialogListener: AlertDialogFragment.DialogListener? = null
    ) {
        MGReViewUtils.getFragmentManager(context)?.let { manager ->
            AlertDialogFragment.newInstance(
                "",
                message,
                positive ?: ResourceUtils.getString(R.string.dialog_ok),
                negative,
                object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        dialogListener?.onPositiveButtonClick()
                    }

                    override fun onNegativeButtonClick() {
                        //no op
                    }
                }
            ).showDialog(manager, null)
        }
    }

    /**
     * 在庫検索を開始できる状態かをチェック
     */
    fun qualifyToStartInventorySearch(act: Activity): Boolean {
        val lm = act.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Both providers must be off to fail here; for example, GPS off with network on passes on
        // to the permission checks.
        if (!gps_enabled && !network_enabled) {
            showDialog(
                act,
                ResourceUtils.getString(R.string.cannot_use_item_inventory_due_to_disable_gps),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        //no op
                    }

                    override fun onNegativeButtonClick() {
                        //no op
                    }
                }
            )
            // 保持しているバーコード番号をクリア
            storeBarcodeNumber(null)
            return false
        }

        // This dialog's positive button opens the app's details settings page, where the coarse
        // location permission can be granted.
        if (!PermissionUtil.isLocationServiceEnabled()) {
            showDialog(
                act,
                ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_no_coarse_permission),
                positive = ResourceUtils.getString(R.string.item_inventory_app_setting_button_text),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.packageName))
                        act.startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {
                        //no op
                    }
                }
            )
            // 保持しているバーコード番号をクリア
            storeBarcodeNumber(null)
            return false
        }

        // Reached only once coarse permission is present, so this dialog covers the case of coarse
        // granted but fine missing.
        if (!PermissionUtil.isFineLocationServiceEnabled()) {
            showDialog(
                act,
                ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_no_fine_permission),
                positive = ResourceUtils.getString(R.string.item_inventory_app_setting_button_text),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.packageName))
                        act.startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {
                        //no op
                    }
                }
            )
            // 保持しているバーコード番号をクリア
            storeBarcodeNumber(null)
            return false
        }

        // Non-regular accounts are blocked; the positive button opens the account-connection
        // screen supplied by the application's activityLocator.
        if (!AccountManager.isRegular()) {
            showDialog(
                act,
                ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_provisional),
                positive = ResourceUtils.getString(R.string.login_request_alert_positive_button_label),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        val accountConnectionIntent = MyApplication.getInstance().activityLocator.accountConnectionIntent
                        act.startActivity(accountConnectionIntent)
                    }

                    override fun onNegativeButtonClick() {
                        //no op
                    }
                }
            )
            // 保持しているバーコード番号をクリア
            storeBarcodeNumber(null)
            return false
        }
        // True only when all four checks pass; the held barcode is kept for the search.
        return true
    }

    private fun showErrorDialog(activity: Activity, message: String) {
        // The barcode is cleared inside the same let, right after the dialog is shown.
        MGReViewUtils.getFragmentManager(activity)?.let { manager ->
            AlertDialogFragment.newInstance(message, object : AlertDialogFragment.DialogListener {
                override fun onNegativeButtonClick() {
                    //no op
                }

                override fun onPositiveButtonClick() {
                    //no op
                }
            }).showDialog(manager, null)
            // 保持しているバーコード番号をクリア
            storeBarcodeNumber(null)
        }
    }

    /**
     * Switches to the main thread because the progress view belongs to the activity. A destroyed
     * activity is skipped, and an activity that is not a MainActivity is ignored.
     */
    private suspend fun hideProgress(activity: Activity) {
        withContext(Dispatchers.Main) {
            if (activity.isDestroyed) {
                return@withContext
            }
            (activity as? MainActivity)?.showProgress(false)
        }
    }

    /**
     * Runs on the IO dispatcher because blockingGet blocks its thread until the Single emits or
     * fails, which must not happen on the main thread.
     */
    private suspend fun getLocation(activity: Activity): InStoreDataModel.Location? {
        return withContext(Dispatchers.IO) {
            val single = InStoreDetectionManager().getNearestInStoreSingle(activity)
            // A failed lookup gives null; the caller then shows the error dialog on the main thread.
            runCatching { single.blockingGet().currentLocation }.getOrNull()
        }
    }

    /**
     * SDKを使って、緯度と経度を取得。
     * 取得失敗した場合、エラーアラートを表示する。
     * その後、URLを組み立て、WebViewを開く。
     */
    fun searchItemInventory(act: Activity) {

        // Each call builds a new Main-dispatched scope that is not tied to the activity's
        // lifecycle, so checks, dialogs and startActivity run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            coroutineScope {
                if (!qualifyToStartInventorySearch(act)) {
                    hideProgress(act)
                    return@coroutineScope
                }

                // With no held code, progress is hidden first and the scan screen opens with a
                // null barcode.
                if (barcodeNumber == null) {
                    // 1.現在見えているProgress削除
                    // 2.バーコードスキャンActivityを表示
                    async { hideProgress(act) }.await()
                    act.startActivity(ItemInventorySearchTopActivity.createIntent(barcodeNumber))
                    return@coroutineScope
                }

                // 現在地の取得
                val location = async {
                    getLocation(act)
                }.await()

                // Progress is hidden before either outcome, so neither the web view nor the error
                // dialog opens over the spinner.
                async {
                    hideProgress(act)
                }.await()

                if (location != null) {
                    // URLの作成
                    val url = createSearchItemInventoryUrl(location, barcodeNumber ?: "")
                    act.startActivity(
                        MGReWebViewActivity.createIntent(
                            url,
                            title = ResourceUtils.getString(R.string.item_inventory_search_title)
                        )
                    )
                } else {
                    // 現在地の取得ができなかった場合のエラーアラート表示
                    showErrorDialog(
                        act,
                        ResourceUtils.getString(R.string.cannot_use_item_inventory_due_to_not_get_location_result)
                    )
                }
            }
        }
    }

    /**
     * Builds the URL from the base URL in resources, the location's latitude and longitude,
     * detectString, and the stored user code (or an empty one if absent). useScan defaults to
     * false. As a side effect it clears the held barcode, so calling it from anywhere ends the
     * held search.
     */
    fun createSearchItemInventoryUrl(
        location: InStoreDataModel.Location,
        detectString: String,
        useScan: Boolean = false
    ): Uri {
        val url = Uri.parse(ResourceUtils.getString(R.string.search_item_inventory_url))

        val encodedUrl = ShimamuraWebViewUtil.createSearchItemInventoryUrl(
            url,
            location.latitude,
            location.longitude,
            detectString,
            SharedPreferencesManager.getInstance().userCode ?: "",
            useScan
        )
        MGReLogger.d("createSearchItemInventoryUrl: $encodedUrl")
        // 保持しているバーコード番号をクリア
        storeBarcodeNumber(null)
        return encodedUrl
    }

    /**
     * 在庫検索画面が表示中かを確認
     */
    fun isVisibleItemSearchActivity(activity: Activity?): Boolean {
        // Returns false for null or for any activity that is not an
        // ItemInventorySearchTopActivity.
        return activity is ItemInventorySearchTopActivity
    }

    /**
     * The only writer inside this object, though barcodeNumber is public and may be set elsewhere
     * as well.
     */
    private fun storeBarcodeNumber(barcodeNum: String?) {
        barcodeNumber = barcodeNum
    }
}
