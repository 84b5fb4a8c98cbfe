/*
 * Holds one URL string; two instances are equal when their url values match.
 */
package biz.zenrivan.shimamura.data.vo

data class News(
    val url: String
)
