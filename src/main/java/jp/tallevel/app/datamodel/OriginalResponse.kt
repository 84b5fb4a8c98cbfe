/*
 * Parses and parcels a tenant's customer answer. The customer may be absent or null, but a present
 * customer missing either customer_code or token fails to parse.
 */
package jp.tallevel.app.datamodel

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import jp.tallevel.core.data.DataModel
import kotlinx.parcelize.Parcelize

/**
 * テナント独自の認証レスポンス（顧客情報）
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class OriginalResponse(
    val customer: Customer?
): Parcelable, DataModel {
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Customer(
        @Json(name = "customer_code") val customerCode: String,
        val token: String
    ): Parcelable, DataModel
}
