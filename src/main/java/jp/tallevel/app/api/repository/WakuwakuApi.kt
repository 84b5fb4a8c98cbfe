/*
 * Declares a Retrofit POST to the grant-point endpoint that takes an action type and a store id as
 * a JSON body and emits the resulting point content inside ApiResponse as a Single.
 */
package jp.tallevel.app.api.repository

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.WakuwakuContent
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface WakuwakuApi {
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/grant_point")
    fun getWakuwakuPoint(
        @Body
        parameter: Parameter
    ): Single<ApiResponse<WakuwakuContent>>


    data class Parameter(
        @Json(name = "action_type")
        val actionType: String,
        @Json(name = "store_id")
        val storeId: Int
    )
}
