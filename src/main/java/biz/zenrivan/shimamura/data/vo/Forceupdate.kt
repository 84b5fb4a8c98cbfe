/*
 * Holds one non-null url; data-class equality and hashing use only that value.
 */
package biz.zenrivan.shimamura.data.vo

data class Forceupdate(
    val url: String
)
