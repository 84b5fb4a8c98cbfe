// Stands in for the vendor SDK: small view helpers.
package jp.tallevel.util

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment

private const val DEBOUNCE_MILLIS = 500L

/** A click listener that ignores taps within half a second of the last accepted one. */
fun View.setOnDebounceClickListener(listener: (View) -> Unit) {
    var last = -DEBOUNCE_MILLIS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= DEBOUNCE_MILLIS) {
            last = now
            listener(it)
        }
    }
}

object LoginAlertUtil {
    /** Tells the user to log in; OK opens account connection. */
    fun showDialog(activity: Activity) {
        AlertDialogFragment.newInstance(
            ResourceUtils.getString(R.string.login_alert_message),
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    activity.startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
                }

                override fun onNegativeButtonClick() {}
            }
        ).showDialog((activity as FragmentActivity).supportFragmentManager, null)
    }
}
