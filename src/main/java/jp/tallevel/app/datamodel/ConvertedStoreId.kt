package jp.tallevel.app.datamodel

import com.squareup.moshi.Json

/**
 * 店舗コードから変換した店舗ID
 */
data class ConvertedStoreId(
    @Json(name = "store_id") val storeId: Long
)
