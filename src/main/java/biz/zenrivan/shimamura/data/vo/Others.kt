/*
 * Bundles Maintenance, Terms, Update and Forceupdate values, all declared non-null.
 */
package biz.zenrivan.shimamura.data.vo

data class Others(
    val maintenance: Maintenance,
    val terms: Terms,
    val update: Update,
    val forceupdate: Forceupdate
)
