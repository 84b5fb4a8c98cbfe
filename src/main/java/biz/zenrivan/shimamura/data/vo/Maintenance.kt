/*
 * Immutable value holding one URL string, with data-class equality and copy.
 */
package biz.zenrivan.shimamura.data.vo

data class Maintenance(
    val url: String
)
