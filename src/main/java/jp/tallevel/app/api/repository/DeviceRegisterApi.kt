package jp.tallevel.app.api.repository

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Empty
import retrofit2.http.Body
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface DeviceRegisterApi {
    /**
     * Registers this device and its push token; with a stored token the device is tied to the
     * account.
     */
    @POST("v1/devices")
    fun register(
        @Body
        parameter: Parameter
    ): Single<ApiResponse<Empty>>

    data class Parameter(
        @Json(name = "device_id")
        val deviceId: String,
        @Json(name = "device_token")
        val deviceToken: String?,
        val os: String = "android"
    )
}
