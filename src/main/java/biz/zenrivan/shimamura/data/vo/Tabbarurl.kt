/*
 * Groups the News, Shopsearch and Store URL holders into one value.
 */
package biz.zenrivan.shimamura.data.vo

data class Tabbarurl(
    val news: News,
    val shopsearch: Shopsearch,
    val store: Store
)
