/*
 * Shows a maintenance message in a one-button dialog that the user can close only with OK. show
 * passes the message through the fragment arguments, so a recreated dialog reads it again. It also
 * skips adding a second dialog while one under the same tag is showing.
 */
package jp.tallevel.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.tallevel.app.R

/**
 * メンテナンス中のメッセージを表示するダイアログ
 */
class MaintenanceDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.maintenance_title)
            .setMessage(requireArguments().getString(MESSAGE_KEY))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        // Serves as the fragment tag, which lets show find an existing instance.
        private val TAG = MaintenanceDialog::class.java.name
        private const val MESSAGE_KEY = "message"

        fun show(fragmentManager: FragmentManager, message: String) {
            // すでにダイアログが表示されている場合、処理しない
            if ((fragmentManager.findFragmentByTag(TAG) as? MaintenanceDialog)?.dialog != null) {
                return
            }
            MaintenanceDialog().apply {
                arguments = Bundle().also { it.putString(MESSAGE_KEY, message) }
                // Back press and outside taps do not close it; only the button does.
                isCancelable = false
            }.show(fragmentManager, TAG)
        }
    }
}
