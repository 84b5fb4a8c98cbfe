package jp.tallevel.app.datamodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ECサイトのカート状態
 */
@JsonClass(generateAdapter = true)
data class Cart(
    @Json(name = "item_count") val itemCount: Int?,
    @Json(name = "has_item") val hasItem: Boolean
)
