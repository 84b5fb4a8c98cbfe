// Stands in for the vendor SDK: shows messages as material Snackbars.
package jp.tallevel.core.ui.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarManager private constructor() {

    class Action(val text: String, val listener: View.OnClickListener)

    fun show(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

    /** Stays until the action is tapped or another snackbar replaces it. */
    fun show(view: View, message: String, action: Action) =
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction(action.text, action.listener).show()

    companion object {
        private val instance = SnackbarManager()

        fun getInstance(): SnackbarManager = instance
    }
}
