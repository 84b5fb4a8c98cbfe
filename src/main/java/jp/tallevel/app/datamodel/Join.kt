package jp.tallevel.app.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import jp.tallevel.datamodel.AppConfigurations
import jp.tallevel.datamodel.AuthAccount
import jp.tallevel.datamodel.Authorization
import kotlinx.parcelize.Parcelize

/**
 * 会員登録処理の結果情報
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Join(
    val authorization: Authorization,
    val account: AuthAccount,
    @Json(name = "app_configurations") val appConfigurations: AppConfigurations
): Parcelable, DataModel
