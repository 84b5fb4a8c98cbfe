/*
 * Declares a Retrofit GET endpoint that sends a store code as a query parameter and emits the
 * converted store id, wrapped in the shared ApiResponse envelope, as an RxJava Single.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.ConvertedStoreId
import retrofit2.http.GET
import retrofit2.http.Query

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.NECESSARY)
interface ConvertStoreCodeApi {
    @GET("v1/stores/convert_code")
    fun convertStoreCode(
        @Query("store_code")
        storeCode: String
    ): Single<ApiResponse<ConvertedStoreId>>
}
