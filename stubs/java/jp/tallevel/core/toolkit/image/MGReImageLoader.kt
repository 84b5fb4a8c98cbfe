// Stands in for the vendor SDK: its image loader (here only drawable resources).
package jp.tallevel.core.toolkit.image

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object MGReImageLoader {
    fun load(context: Context, @DrawableRes resId: Int) = Request(context, resId)

    class Request(private val context: Context, @DrawableRes private val resId: Int) {
        fun into(imageView: ImageView) = imageView.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }
}
