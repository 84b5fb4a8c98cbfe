/*
 * Loads the app's initial configuration from the API and publishes it through LiveData alongside a
 * loading/loaded/error state, and registers the device's push token with a server. fetchInitData
 * subscribes to the API on the io scheduler, and changeLiveData publishes the result. During
 * maintenance, changeLiveData points every tab URL at the maintenance page. initFCMToken reads the
 * current push token, compares it with the one saved in preferences, and sends it only when it
 * differs; the saved copy is updated only after the server reports success. Every subscription is
 * held in one CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package biz.zenrivan.shimamura.ui

import android.annotation.SuppressLint
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import jp.tallevel.app.MyApplication as App
import biz.zenrivan.shimamura.data.api.NetworkState
import biz.zenrivan.shimamura.data.api.ShimamuraClient
import biz.zenrivan.shimamura.data.vo.InitialData
import biz.zenrivan.shimamura.data.vo.News
import biz.zenrivan.shimamura.data.vo.Shopsearch
import biz.zenrivan.shimamura.data.vo.Store
import biz.zenrivan.shimamura.data.vo.Tabbarurl
import biz.zenrivan.shimamura.util.Constants
import biz.zenrivan.shimamura.util.NoConnectivityException
import biz.zenrivan.shimamura.util.Util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class MainActivityViewModel: ViewModel() {

    val TAG = MainActivityViewModel::class.java.simpleName

    /**
     * Starts true so the first response is always published, whatever its content; after that,
     * responses are published only when the maintenance flag changes.
     */
    var gotFirstResponse: Boolean = true

    /**
     * Becomes true once a later response with a changed maintenance flag has been published.
     */
    var gotNextResponses: Boolean = false

    /**
     * Two clients: one for the initial-data request and one for sending the push token.
     */
    val apiService = ShimamuraClient.getClient(App.instance)
    val apiServiceFCM = ShimamuraClient.getFCMRetrofitClient(App.instance)
    private val compositeDisposable = CompositeDisposable()

    private val _networkState = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState>
        get() = _networkState

    private val _initDataResponse = MutableLiveData<InitialData>()
    val initDataResponse: LiveData<InitialData>
        get() = _initDataResponse

    /**
     * Posts LOADING first. Success ends in LOADED through changeLiveData, and failure ends in
     * NO_CONNECTION or ERROR. Both callbacks run on an io thread because the chain has no
     * observeOn, which is why postValue is used rather than setValue.
     */
    fun fetchInitData(){
        _networkState.postValue(NetworkState.LOADING)
        try {
            compositeDisposable.add(
                apiService.initData
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { data ->
                            if(gotFirstResponse)
                            {
                                gotFirstResponse = false
                                changeLiveData(data)
                            }
                            else if((_initDataResponse.value?.maintenance != null)&&
                                    (data.maintenance != _initDataResponse.value?.maintenance))
                            {
                                gotNextResponses = true
                                changeLiveData(data)
                            }
                        },
                        {
                            // Connectivity failures get their own state, so the UI can tell them
                            // apart from server or parsing errors.
                            if(it is NoConnectivityException)
                            {
                                _networkState.postValue(NetworkState.NO_CONNECTION)
                                Log.e(TAG, it.toString())
                            }
                            else {
                                _networkState.postValue(NetworkState.ERROR)
                                Log.e(TAG, it.message)
                            }
                        }
                    )
            )
        }
        catch (e: Exception)
        {
            // Catches only errors thrown while building the chain; errors from the request itself
            // arrive in the error callback above.
            Log.e(TAG, e.message)
        }
    }

    fun sendFCMTokenRequest(deviceId: String, os: String, token: String){
        try{
            compositeDisposable.add(
                apiServiceFCM.sendFCMToken(deviceId = deviceId, os = os, token = token)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // The token is stored only on a "success" status, so after a failure
                            // initFCMToken sees a mismatch and sends it again next time.
                            if(it.status == "success")
                            {
                                Util.sharePrefAppInfoPutString(Constants.SHARED_PREF_APP_FCM_TOKEN, token)
                                Log.d(TAG, "FCM token saved")
                            }
                            Log.d(TAG, "FCM" + Gson().toJson(it))
                        },
                        {
                            Log.e(TAG, "FCM" + Gson().toJson(it))
                        }
                    )
            )
        }
        catch (e: Exception)
        {
            Log.e(TAG, e.message)
        }
    }

    /**
     * In maintenance mode, a copy is built whose News, Shopsearch and Store URLs all equal
     * others.maintenance.url, with the other fields carried over. The log shows the unmodified
     * response.
     */
    private fun changeLiveData(initialData: InitialData){
        if(initialData.maintenance) {
            val newInitData = InitialData(initialData.isOnlineStore, initialData.maintenance, Tabbarurl(
                News(initialData.others.maintenance.url),
                Shopsearch(initialData.others.maintenance.url),
                Store(initialData.others.maintenance.url)),
                initialData.version,
                initialData.others,
                initialData.external_urls)
            _initDataResponse.postValue(newInitData)
        }
        else
            _initDataResponse.postValue(initialData)
        _networkState.postValue(NetworkState.LOADED)
        Log.d(TAG, Gson().toJson(initialData))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still in flight so that no callback posts to this ViewModel after it
        // is cleared.
        compositeDisposable.dispose()
    }

    /**
     * The token lookup is asynchronous, and the send happens in its completion callback. A failed
     * lookup or a null token sends nothing.
     */
    fun initFCMToken(){
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }

                val token = task.result?.token
                Log.d(TAG, "FCM FirebaseInstanceId: $token")

                val savedToken = Util.sharedPrefAppInfo.getString(Constants.SHARED_PREF_APP_FCM_TOKEN, null)
                // Kotlin's nullable equals returns false when savedToken is null, so a first run
                // with nothing saved always sends.
                if(token != null && !savedToken.equals(token)){
                    val deviceId = getDeviceId()
                    Log.d(TAG, "FCM send Token to server with device id: $deviceId")
                    sendFCMTokenRequest(deviceId = deviceId, os = "android", token = token)
                }
            })
    }

    /**
     * Generated once and persisted, so every later call returns the same value until the
     * preferences are cleared.
     */
    fun getUUID(): String{
        var uuid = Util.sharedPrefAppInfo.getString(Constants.SHARED_PREF_APP_UUID, null)
        if(uuid == null) {
            uuid = UUID.randomUUID().toString()
            Util.sharePrefAppInfoPutString(Constants.SHARED_PREF_APP_UUID, uuid)
        }
        return uuid
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String = Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
}
