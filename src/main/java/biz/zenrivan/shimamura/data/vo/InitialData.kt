package biz.zenrivan.shimamura.data.vo

/**
 * The initial data the server gives for the tabs: their URLs, the app versions and the other pages.
 */
data class InitialData(
    val isOnlineStore: Boolean,
    val maintenance: Boolean,
    val tabbarurl: Tabbarurl,
    val version: Version,
    val others: Others,
    val external_urls: Map<String, String>
)
