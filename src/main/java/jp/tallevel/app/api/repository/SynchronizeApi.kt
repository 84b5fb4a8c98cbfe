/*
 * Declares a bodiless Retrofit POST to the synchronize path, marked with the NECESSARY token
 * setting, that emits the parsed original response inside ApiResponse as a Single.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.WakuwakuOriginalResponse
import retrofit2.http.POST

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface SynchronizeApi {
    @POST("v1/synchronize")
    fun synchronize(): Single<ApiResponse<WakuwakuOriginalResponse>>
}
