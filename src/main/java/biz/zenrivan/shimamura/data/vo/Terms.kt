/*
 * Single-URL value; copy(url = ...) returns a changed instance and leaves this one intact.
 */
package biz.zenrivan.shimamura.data.vo

data class Terms(
    val url: String
)
