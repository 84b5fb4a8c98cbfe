/*
 * Gets one high-accuracy device location before each inventory search action. A typed product
 * number, a press of the scan button and a detected barcode are each gated by
 * qualifyToStartInventorySearch. Each then goes through getLocation, which shows progress,
 * subscribes to getLocationSingle, hides progress, and either shows an error dialog or runs the
 * action with the fix. For searches, the fix, the product string, the stored user code (empty if
 * missing) and a scan flag are built into a URI from a string resource. Subscriptions go into
 * compositeDisposable, and clearing it also removes the location updates.
 */
package jp.tallevel.app.iteminventory.search.top

import android.location.Location
import android.net.Uri
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import jp.tallevel.app.R
import jp.tallevel.app.iteminventory.search.ItemInventorySearchHandler
import jp.tallevel.app.iteminventory.search.ItemInventorySearchUtil
import jp.tallevel.app.web.ShimamuraWebViewUtil
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.ApiErrorReceiver

/**
 *
 * 店舗在庫検索（つなぐのトップ）画面のプレゼンター
 *
 * @property view 表示の対象viewのview
 * @property prefs 共有pref
 */
class ItemInventorySearchTopPresenter(
    override val view: ItemInventorySearchTopContract.View,
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.instance
) : ItemInventorySearchTopContract.Presenter {

    /** RxJavaで使うCompositeDisposable */
    private val compositeDisposable = CompositeDisposable()

    /**
     * 表示状況を保存するプロパティ
     */
    override var loading: Boolean = false

    /**
     * エラーを受け取るViewの変数
     */
    override val apiErrorReceiver: ApiErrorReceiver = view

    /**
     * 端末に保存したユーザー情報からUserIdを取得し返す
     *
     * @return [String?] ユーザーID（ユーザーコード）
     */
    private fun getUserId() = prefs.getUserCode()

    /**
     * Setup is left entirely to the view; the presenter holds no view state to restore.
     */
    override fun onViewCreated() {
        view.setupViews()
    }

    /** A location fix still pending when the screen goes is dropped with its updates. */
    override fun onDestroy() {
        compositeDisposable.clear()
    }

    /**
     * When shouldAddDepartmentCode is true, the value sent is the result of
     * addDepartmentCodeParam. Otherwise the typed value is sent unchanged. In both cases useScan
     * is false.
     */
    override fun onFulfillProductNumber(value: String, shouldAddDepartmentCode: Boolean) {
        var productNumber = value
        if (shouldAddDepartmentCode) {
            productNumber = ItemInventorySearchUtil.addDepartmentCodeParam(value)
        }
        if (ItemInventorySearchHandler.qualifyToStartInventorySearch(view.requireActivity())) {
            // 端末の位置情報を取得
            getLocation { location -> view.showInventorySearchResult(createSearchItemInventoryUrl(location, productNumber, false)) }
        }
    }

    /**
     * The location fix is discarded here. A successful fix is only a precondition, so the scan
     * screen opens after a fix arrives, and a failure shows the dialog instead.
     */
    override fun onClickScanBarcode() {
        if (ItemInventorySearchHandler.qualifyToStartInventorySearch(view.requireActivity())) {
            // 端末の位置情報を取得
            getLocation { view.showScanScreen() }
        }
    }

    /**
     * The scanned string is used unchanged as the product value, with useScan set to true.
     */
    override fun onDetectBarcode(detectString: String) {
        if (ItemInventorySearchHandler.qualifyToStartInventorySearch(view.requireActivity())) {
            // 端末の位置情報を取得
            getLocation { location -> view.showInventorySearchResult(createSearchItemInventoryUrl(location, detectString, true)) }
        }
    }

    /**
     * 店舗在庫検索URLを生成する
     *
     * @param location [Location] 位置情報
     * @param detectString [String] 取得したバーコードデータ
     * @param useScan [Boolean] スキャンするかどうか
     * @return [Uri] 店舗在庫検索URL
     */
    private fun createSearchItemInventoryUrl(
        location: Location,
        detectString: String,
        useScan: Boolean
    ) = ShimamuraWebViewUtil.createSearchItemInventoryUrl(
        Uri.parse(ResourceUtils.getString(R.string.search_item_inventory_url)),
        location.latitude,
        location.longitude,
        detectString,
        getUserId().orEmpty(),
        useScan
    )

    /**
     * 端末から位置情報を取得する
     *
     * @param action [(Location) -> Unit] 位置情報取得後に実行するアクション
     */
    private fun getLocation(action: (Location) -> Unit) {
        // When the gate fails, nothing happens at all: no progress, no dialog and no callback.
        if (ItemInventorySearchHandler.qualifyToStartInventorySearch(view.requireActivity())) {
            // 位置情報の取得が開始されたらプログレスを表示（dismiss は位置情報の取得後に行う）
            view.showProgress(true)
            // No scheduler is applied. The location callbacks run on the main looper, so these
            // view calls also run on the main thread.
            getLocationSingle()
                .subscribeBy(onError = {
                    // 位置情報の取得に失敗した場合はダイアログを表示
                    view.showProgress(false)
                    view.showDialog(ResourceUtils.getString(R.string.cannot_use_item_inventory_due_to_not_get_location_result))
                }, onSuccess = {
                    // 位置情報の取得に成功した場合
                    view.showProgress(false)
                    MGReLogger.d("location : $it")
                    action(it)
                }).addTo(compositeDisposable)
        }
    }

    /**
     * 端末の位置情報を取得するSingle
     *
     * @return [Single] 位置情報取得のSingle
     */
    private fun getLocationSingle() = Single.create<Location> { emitter ->

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(view.requireActivity())
        // The request uses a 1000 ms interval, high accuracy and waits for an accurate fix. Only
        // the first delivered result is used, because the callback removes itself.
        val locationRequest = LocationRequest.Builder(1000L).run {
            setWaitForAccurateLocation(true)
            setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            build()
        }

        // 位置情報が更新されたときに呼ばれるコールバック
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Removing updates before emitting limits each subscription to at most one
                // location result.
                fusedLocationClient.removeLocationUpdates(this) // いらないのでリスナーを削除
                // The subscription may already have been disposed by onDestroy before this
                // callback runs. When lastLocation is null, the elvis return exits without
                // emitting anything.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(locationResult.lastLocation ?: return)
                }
            }

            // A true availability report is ignored and the code keeps waiting for
            // onLocationResult. A false report ends the Single with an error, which getLocation
            // turns into the dialog.
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                if (!locationAvailability.isLocationAvailable) { // 位置情報が利用できない場合
                    fusedLocationClient.removeLocationUpdates(this) // リスナーを削除
                    if (!emitter.isDisposed) {
                        emitter.onError(IllegalStateException(locationAvailability.toString()))
                    }
                }
            }
        }

        // A subscription disposed before any result also stops the updates.
        emitter.setCancellable { fusedLocationClient.removeLocationUpdates(locationCallback) }
        // 位置情報の取得開始
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }
}
