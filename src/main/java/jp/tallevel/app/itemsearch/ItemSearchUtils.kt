/*
 * Normalizes scanned codes: null or blank gives null, 12 characters get a leading zero, anything
 * else passes unchanged.
 */
package jp.tallevel.app.itemsearch

object ItemSearchUtils {

    fun convertToEAN13format(detectedString: String?): String? {
        return when {
            detectedString.isNullOrBlank() -> null
            detectedString.length == 12 -> "0$detectedString"
            else -> detectedString
        }
    }
}
