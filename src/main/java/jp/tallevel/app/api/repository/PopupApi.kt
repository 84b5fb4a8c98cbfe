package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each popup is given once per device; the content is null when there is none to show.
 */
@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface PopupApi {
    @GET("v1/popups/news")
    fun getNews(
        @Query("device_id")
        deviceId: String
    ): Single<ApiResponse<News>>

    @GET("v1/popups/information")
    fun getInformation(
        @Query("device_id")
        deviceId: String
    ): Single<ApiResponse<Information>>
}
