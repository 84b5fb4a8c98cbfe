/*
 * Drives the splash screen: it waits for app configurations before opening the main screen, asks
 * the store API for a store near a given location, and runs the start-up process. The start-up
 * chain always goes startUpProcess, then saveVersion, then synchronize, which finally tells the
 * view to move to the next page. Configuration subscriptions are collected in one
 * CompositeDisposable that onDestroy releases. The appConfigurations field is filled only when
 * configurations arrive, and shouldShowBrandList reads it.
 */
package jp.tallevel.app.ui.splash

import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.core.StoreApi
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.MyApplication
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.manager.AppConfigurationsManager
import jp.tallevel.app.manager.StartUpProcessManager
import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.app.wakuwakupoint.WakuwakuPointManager
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.DetectedStore
import jp.tallevel.datamodel.utils.InStoreDataModel
import jp.tallevel.service.StampCardLocalNotificationService

class SplashPresenter(override val view: SplashContract.View,
                      private val service : StoreApi = ApiServiceFactory.createServiceFor(StoreApi::class.java),
                      private val schedulers: SchedulerProviderInterface = SchedulerProvider,
                      private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(),
                      private val appConfigurationsManager : AppConfigurationsManager = AppConfigurationsManager
) : SplashContract.Presenter{

    /**
     * When true, getStoreNear returns without sending a request; this class only reads the flag
     * and never sets it.
     */
    override var loading = false
    private val disposable = CompositeDisposable()

    /**
     * Set only in the success branch of onReadyToStartMainActivity, so it stays null when the
     * configurations maybe completes empty.
     */
    private var appConfigurations: AppConfigurations? = null

    override fun onDestroy() {
        disposable.dispose()
    }

    override fun onReadyToStartMainActivity(){
        // Both an empty completion and an emitted value open the main activity; only an emitted
        // value is kept for later brand-list checks.
        appConfigurationsManager.maybe.subscribeBy(onComplete = {
            view.startMainActivity()
        }, onSuccess = {
            appConfigurations = it
            view.startMainActivity()
        }).addTo(disposable)
    }

    override fun isLocationEnabled(context: Context): Boolean {
        // Checking gps is enabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        MGReLogger.d("isLocationEnabled: gpsEnable=$gpsEnable networkEnable=$networkEnable")
        // Either provider is enough: GPS off with network on still returns true.
        return gpsEnable || networkEnable
    }

    override fun getStoreNear(location: Location){

        if (loading) {
            return
        }

        val req = service.detectStore(location.latitude, location.longitude, 1)

        // The request runs on the io scheduler and results are delivered on the main thread,
        // because the callbacks call view methods.
        req
                .observeOn(schedulers.mainThread())
                .subscribeOn(schedulers.io())
                .subscribe(object : ApiResponseSingleContentSimpleObserver<DetectedStore, ApiResponse<DetectedStore>>(this){

                    override fun onRequestSuccess(detectedStore : DetectedStore) {
                        // With no detected store the check-in steps are skipped, but
                        // startActivityEvent below still runs, so the splash continues either way.
                        detectedStore.store?.let { store ->

                            view.moveSpecificMenuIfNeeded()

                            // GA用のカスタムディメンションとしてセット
                            MGReBaseApplication.getInstance().advancedGaManager.setCustomDimensionDetectedStore(store)
                            StampCardLocalNotificationService.getInstance()
                                .sendLocalNotification(detectedStore.stampCardCheckInInfo)

                            // The model uses the device coordinates that were passed in, not the
                            // store's, together with the stamp card check-in info; it then
                            // requests points for a store check-in action.
                            val storeCheckInModel = InStoreDataModel(detectedStore.store, InStoreDataModel.Location(location.latitude, location.longitude), detectedStore.stampCardCheckInInfo)
                            WakuwakuPointManager.getInstance().getWakuwakuPoint(storeCheckInModel, WakuwakuContent.ActionType.CHECK_IN_STORE)
                        }

                        view.startActivityEvent()
                    }

                    override fun onRequestError(error: MGReError){
                        // A failed request still continues the splash flow, the same as a success.
                        view.startActivityEvent()
                    }

                })
    }


    override fun startUpProcess() {
        // saveVersion runs only after the start-up process reports completion.
        StartUpProcessManager().start(object : StartUpProcessManager.StartUpProcessListener{
            override fun onComplete() {
                saveVersion()
            }
        })
    }

    override fun saveVersion() {
        //　バージョンを保存
        SharedPreferencesManager.getInstance().saveVersion()

        synchronize()
    }

    override fun checkForceUpdateIfNeeded() {
        // The forced-update check runs only when the account is not authorized.
        if (!AccountManager.isAuthorized()) {
            MyApplication.getInstance().checkForceUpdate()
        }
    }

    override fun shouldShowBrandList(): Boolean {
        // Requires both the config flag and a brand entry in the loaded configurations; while
        // appConfigurations is null this is false.
        val brandEnable = appConfigurationsManager.isBrandEnableByConfig() && appConfigurations?.contentsSetting?.brand != null
        val firstBrandListShow = prefs.isFirstBrandListShow()
        return brandEnable && firstBrandListShow
    }

    private fun synchronize(){
        SynchronizeApiManager.synchronize()

        // 次のPageへ移動
        view.onPageMoveStart()
    }
}
