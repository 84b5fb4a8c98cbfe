// Stands in for the vendor SDK: resource reading and click handling.
package jp.tallevel.core.toolkit.str

import android.view.View
import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import jp.tallevel.core.MGReBaseApplication

object ResourceUtils {
    fun getString(@StringRes resId: Int): String = MGReBaseApplication.getAppContext().getString(resId)

    fun getBoolean(@BoolRes resId: Int): Boolean = MGReBaseApplication.getAppContext().resources.getBoolean(resId)
}

object ClickEventUtils {
    fun setViewOnClickListener(view: View, listener: () -> Unit) = view.setOnClickListener { listener() }
}
