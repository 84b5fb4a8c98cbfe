// Stands in for the vendor SDK: registers this device's push token with the API.
package jp.tallevel.walkthrough.kotlin.manager

import com.squareup.moshi.Json
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Empty
import retrofit2.http.Body
import retrofit2.http.POST

/** Calls onComplete on the main thread once the registration has finished, or failed. */
class RegisterDeviceTokenManager(private val listener: RegisterDeviceTokenListener) {

    interface RegisterDeviceTokenListener {
        fun onComplete()
    }

    fun registerDeviceToken() {
        val prefs = SharedPreferencesManager.getInstance()
        ApiServiceFactory.createServiceFor(DeviceApi::class.java)
            .register(DeviceApi.Parameters(prefs.deviceId, prefs.deviceToken, "android"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onComplete() }, { listener.onComplete() })
    }

    @ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
    interface DeviceApi {
        @POST("v1/devices")
        fun register(@Body parameters: Parameters): Single<ApiResponse<Empty>>

        data class Parameters(
            @Json(name = "device_id") val deviceId: String,
            @Json(name = "device_token") val deviceToken: String?,
            val os: String
        )
    }
}
