// Stands in for the vendor SDK: view helpers and the screen that deep-link modules move.
package jp.tallevel.core.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** A screen that deep-link modules move to a tab or page. */
interface UriPageMoveListener {
    val activity: Activity

    fun moveUriEvent(name: String?, id: String?, selectTabId: Int?, uri: Uri?)
}

object MGReViewUtils {
    fun startActivityForActionView(activity: Activity?, uri: Uri) {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun startActivityForActionView(activity: Activity?, url: String) = startActivityForActionView(activity, Uri.parse(url))

    fun getFragmentManager(context: Context): FragmentManager? = (getActivity(context) as? FragmentActivity)?.supportFragmentManager

    /** The activity behind [context], unwrapping ContextWrappers. */
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    fun getActivity(view: View?): Activity? = getActivity(view?.context)
}
