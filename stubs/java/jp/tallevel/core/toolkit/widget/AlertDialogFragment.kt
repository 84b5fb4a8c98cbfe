// Stands in for the vendor SDK: its alert dialog (title, message and up to two buttons).
package jp.tallevel.core.toolkit.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.tallevel.core.R

/**
 * A null title or negative label shows none; a null positive label shows "OK". Buttons close the
 * dialog and call [dialogListener].
 */
class AlertDialogFragment : DialogFragment() {

    interface DialogListener {
        fun onPositiveButtonClick() {}
        fun onNegativeButtonClick() {}
    }

    @set:JvmName("assignDialogListener")
    var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener?) {
        dialogListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext()).apply {
            args.getString(KEY_TITLE)?.let { setTitle(it) }
            setMessage(args.getString(KEY_MESSAGE))
            setPositiveButton(args.getString(KEY_POSITIVE) ?: getString(R.string.alert_dialog_ok)) { _, _ ->
                dialogListener?.onPositiveButtonClick()
            }
            args.getString(KEY_NEGATIVE)?.let { setNegativeButton(it) { _, _ -> dialogListener?.onNegativeButtonClick() } }
        }.create()
    }

    /** Adds the dialog even after the host's state was saved. */
    fun showDialog(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positive"
        private const val KEY_NEGATIVE = "negative"

        /** An OK button only. */
        fun newInstance(message: String, listener: DialogListener? = null) = newInstance(null, message, null, null, listener)

        fun newInstance(title: String?, message: String?, positive: String?, negative: String?, listener: DialogListener? = null) =
            AlertDialogFragment().apply {
                arguments = bundleOf(KEY_TITLE to title, KEY_MESSAGE to message, KEY_POSITIVE to positive, KEY_NEGATIVE to negative)
                dialogListener = listener
            }
    }
}
