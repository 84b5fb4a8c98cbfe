/*
 * Declares a single GET of v1/app_configurations whose Single yields an ApiResponse of
 * AppConfigurations. The annotation marks the tenant realm with an optional token.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.datamodel.AppConfigurations
import retrofit2.http.GET

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface AppConfigurationsApi {
    @GET("v1/app_configurations")
    fun getAppConfigurations(): Single<ApiResponse<AppConfigurations>>
}
