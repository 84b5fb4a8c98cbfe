// Stands in for the vendor SDK: its own store and profile endpoints.
package jp.tallevel.api.repository.core

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.DetectedStore
import jp.tallevel.datamodel.Profile
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

@ApiInterface(realm = ApiRealm.CORE, tokenSetting = ApiTokenSetting.OPTIONAL)
interface StoreApi {
    /** The nearest stores to the point, at most [limit]; the answer names the nearest one. */
    @GET("v1/stores/detect")
    fun detectStore(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("limit") limit: Int
    ): Single<ApiResponse<DetectedStore>>
}

@ApiInterface(realm = ApiRealm.CORE, tokenSetting = ApiTokenSetting.NECESSARY)
interface ProfileApi {
    @GET("v1/profile")
    fun getProfile(): Single<ApiResponse<Profile>>

    @PUT("v1/profile")
    fun updateProfile(@Body parameters: UpdateParameters): Single<ApiResponse<Profile>>

    data class UpdateParameters(
        val nickname: String?,
        @Json(name = "birth_date") val birthDate: String?,
        @Json(name = "prefecture_id") val prefectureId: Int?
    )
}
