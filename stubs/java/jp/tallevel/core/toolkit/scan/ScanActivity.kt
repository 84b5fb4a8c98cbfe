// Stands in for the vendor SDK: the barcode scanner. No camera here: it returns the code it is given.
package jp.tallevel.core.toolkit.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R

enum class ScanBarcodeType { EAN_13 }

/**
 * Returns the code in the start intent's [EXTRA_SCAN_RESULT] at once; without one it shows a text
 * field whose content the button returns.
 */
class ScanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_SCAN_RESULT)?.let { return finishWith(it) }
        val field = EditText(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "ScanActivity ${intent.getStringArrayListExtra(KEY_TYPES)}" })
            addView(field)
            addView(Button(context).apply {
                setText(R.string.alert_dialog_ok)
                setOnClickListener { finishWith(field.text.toString()) }
            })
        })
    }

    private fun finishWith(code: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SCAN_RESULT, code))
        finish()
    }

    companion object {
        const val EXTRA_SCAN_RESULT = "scan_result"
        private const val KEY_TYPES = "types"

        fun createIntent(typeList: List<ScanBarcodeType>, verticalRatio: Float, horizontalRatio: Float): Intent =
            Intent(MGReBaseApplication.getAppContext(), ScanActivity::class.java)
                .putStringArrayListExtra(KEY_TYPES, ArrayList(typeList.map { it.name }))
                .putExtra("vertical_ratio", verticalRatio)
                .putExtra("horizontal_ratio", horizontalRatio)

        fun getResultStringFromIntent(data: Intent): String? = data.getStringExtra(EXTRA_SCAN_RESULT)
    }
}
