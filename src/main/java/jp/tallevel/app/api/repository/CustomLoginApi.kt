/*
 * Declares a Retrofit POST login endpoint whose JSON body carries one code string and which emits
 * a Login result inside ApiResponse as a Single.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.Login
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL_OR_OLD)
interface CustomLoginApi {
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/login")
    fun login(
        @Body
        parameters: LoginParameters
    ): Single<ApiResponse<Login>>


    data class LoginParameters(
        val code: String
    )
}
