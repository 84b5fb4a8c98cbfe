/*
 * Declares a Retrofit POST endpoint that sends a code string as a JSON body and emits an
 * ApiResponse wrapping Empty, so the caller sees only success or failure through the Single.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Empty
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface ReCreateSessionApi {
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/re_create_session")
    fun reCreateSession(
        @Body
        parameter: RequestParameter
    ): Single<ApiResponse<Empty>>

    /**
     * This is the body's only field, and its key is the property name code because no rename is
     * given.
     */
    data class RequestParameter(
        val code: String
    )
}
