/*
 * Wraps one URL string; equality, hashCode and toString are all derived from it.
 */
package biz.zenrivan.shimamura.data.vo

data class Shopsearch(
    val url: String
)
