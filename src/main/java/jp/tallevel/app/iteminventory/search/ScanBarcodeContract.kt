package jp.tallevel.app.iteminventory.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import jp.tallevel.core.toolkit.scan.ScanActivity
import jp.tallevel.core.toolkit.scan.ScanBarcodeType

/**
 * Opens the scanner for EAN-13 barcodes and gives back the scanned code in EAN-13 form. A
 * cancelled scan or a result that cannot be converted gives null.
 */
class ScanBarcodeContract : ActivityResultContract<Unit, String?>() {

    override fun createIntent(context: Context, input: Unit): Intent = ScanActivity.createIntent(
        typeList = listOf(ScanBarcodeType.EAN_13),
        verticalRatio = 0.75f,
        horizontalRatio = 0.5f
    )

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ItemInventorySearchUtil.convertToEAN13format(ScanActivity.getResultStringFromIntent(intent))
        } else {
            null
        }
}
