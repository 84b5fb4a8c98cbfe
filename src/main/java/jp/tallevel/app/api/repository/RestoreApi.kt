/*
 * Declares a JSON POST to v1/restore that returns an ApiResponse of Restore. Unlike PointMergeApi,
 * its annotation sets the token setting to NONE.
 */
package jp.tallevel.app.api.repository

import com.squareup.moshi.Json
import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Restore
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NONE)
interface RestoreApi {
    /**
     * Restores the account of the user code and PIN with a new session.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/restore")
    fun restore(
        @Body
        parameter: Parameter
    ): Single<ApiResponse<Restore>>

    data class Parameter(
        @Json(name = "user_code")
        val userCode: String,
        val pin: String
    )
}
