// Stands in for the vendor SDK: a date picker dialog that reports to its host.
package jp.tallevel.core.ui.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Reports the chosen date to the parent fragment, or else the activity, when it is a [DatePickerListener]. */
class DatePickerDialogFragment : DialogFragment() {

    interface DatePickerListener {
        /** [month] is 0-based, as in Calendar. */
        fun onDatePickerDialogPositiveClicked(year: Int, month: Int, day: Int) {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val listener = parentFragment as? DatePickerListener ?: activity as? DatePickerListener
        return DatePickerDialog(requireContext(), { _, year, month, day ->
            listener?.onDatePickerDialogPositiveClicked(year, month, day)
        }, args.getInt(KEY_YEAR), args.getInt(KEY_MONTH), args.getInt(KEY_DAY)).apply {
            datePicker.minDate = args.getLong(KEY_MIN)
            datePicker.maxDate = args.getLong(KEY_MAX)
        }
    }

    companion object {
        private const val KEY_YEAR = "year"
        private const val KEY_MONTH = "month"
        private const val KEY_DAY = "day"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"

        /** [month] is 0-based; [min] and [max] are epoch millis. */
        fun newInstance(year: Int, month: Int, day: Int, min: Long, max: Long) = DatePickerDialogFragment().apply {
            arguments = bundleOf(KEY_YEAR to year, KEY_MONTH to month, KEY_DAY to day, KEY_MIN to min, KEY_MAX to max)
        }
    }
}
