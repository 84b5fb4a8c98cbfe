/*
 * Pairs an Android value with an Ios value, both required at construction.
 */
package biz.zenrivan.shimamura.data.vo

data class Version(
    val android: Android,
    val ios: Ios
)
