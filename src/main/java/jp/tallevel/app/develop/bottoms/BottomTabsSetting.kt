/*
 * Parses a development bottom-tab list from the "bottom_tabs" JSON array. Each tab needs a type
 * and a title, while url may be missing or null.
 */
package jp.tallevel.app.develop.bottoms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 開発用のボトムタブ設定
 */
@JsonClass(generateAdapter = true)
data class BottomTabsSetting(
    @Json(name = "bottom_tabs") val tabs: List<BottomTabSetting>
) {
    @JsonClass(generateAdapter = true)
    data class BottomTabSetting(
        val type: String,
        val title: String,
        val url: String?
    )
}
