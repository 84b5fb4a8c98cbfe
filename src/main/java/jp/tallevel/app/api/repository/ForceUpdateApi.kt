/*
 * Sends the app version and os as query parameters of a GET on v1/force_update. The os parameter
 * defaults to android, and the annotation sets the token setting to NONE.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.ForceUpdate
import retrofit2.http.GET
import retrofit2.http.Query

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NONE)
interface ForceUpdateApi {
    /**
     * The content is null when the given version needs no update.
     */
    @GET("v1/force_update")
    fun check(
        @Query("version")
        version: String,
        @Query("os")
        os: String = "android"
    ): Single<ApiResponse<ForceUpdate>>
}
