/*
 * Read-only url property holding one string; no setter is generated for it.
 */
package biz.zenrivan.shimamura.data.vo

data class Update(
    val url: String
)
