/*
 * Declares a POST to v1/logout with no body, whose ApiResponse carries Empty. Its annotation marks
 * the token as NECESSARY.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Empty
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface LogoutApi {
    /**
     * Invalidates the sent token on the server.
     */
    @POST("v1/logout")
    fun logout(): Single<ApiResponse<Empty>>
}
