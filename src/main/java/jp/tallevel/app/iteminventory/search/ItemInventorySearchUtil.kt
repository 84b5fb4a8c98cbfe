/*
 * Normalises scanned barcode strings before they are used for inventory search.
 */
package jp.tallevel.app.iteminventory.search

object ItemInventorySearchUtil {

    /**
     * Null or blank gives null; a 12-character value such as "490123456789" becomes
     * "0490123456789"; other lengths pass through.
     */
    fun convertToEAN13format(detectedString: String?): String? = detectedString?.takeUnless { it.isBlank() }?.let {
        if (it.length == 12) {
            "0$it" // 先頭に「0」を追加
        } else {
            it
        }
    }

    /**
     * バーコード先頭(店舗部門コード)値を挿入する
     */
    fun addDepartmentCodeParam(detectedString: String): String {
        return "01$detectedString"
    }

}
