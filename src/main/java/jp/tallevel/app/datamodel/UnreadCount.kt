package jp.tallevel.app.datamodel

/**
 * お知らせの未読件数
 */
data class UnreadCount(
    val count: Int
)
