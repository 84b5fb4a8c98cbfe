/*
 * Holds a single URL string and is compared by value, like the other URL holders.
 */
package biz.zenrivan.shimamura.data.vo

data class Store(
    val url: String
)
