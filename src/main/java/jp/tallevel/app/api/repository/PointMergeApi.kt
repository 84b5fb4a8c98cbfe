/*
 * Declares the JSON POST to v1/point_merge that PointMergeActivity calls and uses to show the
 * point of the returned Account. The annotation marks the token as NECESSARY.
 */
package jp.tallevel.app.api.repository

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Account
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface PointMergeApi {
    /**
     * Moves the points of the account with this user code and PIN into the stored account.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/point_merge")
    fun merge(
        @Body
        parameter: Parameter
    ): Single<ApiResponse<Account>>

    data class Parameter(
        @Json(name = "user_code")
        val userCode: String,
        val pin: String
    )
}
