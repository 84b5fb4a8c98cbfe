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

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface FaceAttachApi {
    /**
     * Attaches the face token to the stored account, or to a new one when none is stored.
     */
    @Headers("Accept: application/json", "Content-type: application/json")
    @POST("v1/face/attach")
    fun attach(
        @Body
        parameter: Parameter
    ): Single<ApiResponse<Login>>

    data class Parameter(
        val token: String
    )
}
