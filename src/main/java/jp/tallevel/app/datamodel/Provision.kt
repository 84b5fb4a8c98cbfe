package jp.tallevel.app.datamodel

import com.squareup.moshi.Json
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import jp.tallevel.datamodel.FaceResponse

/**
 * 仮会員登録処理の結果情報
 */
data class Provision(
    val authorization: Authorization,
    val account: AuthAccount,
    @Json(name = "new_user") val newUser: Boolean,
    @Json(name = "app_configurations") val appConfigurations: AppConfigurations,
    val sso: List<Sso>?,
    @Json(name = "original_response") val originalResponse: OriginalResponse?,
    @Json(name = "face_response") val faceResponse: FaceResponse?
)
