/*
 * Item decoration that paints divider lines between the tiles of a grid RecyclerView. onDraw first
 * draws row lines under the children, then column lines at their right edges, both clipped to the
 * padding when clipToPadding is set. getItemOffsets reserves space under each child for the row
 * line. The drawable is resolved once in init, and when it is null nothing is drawn and no space
 * is reserved.
 */
package jp.tallevel.app.ui.membership.additional

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.tallevel.app.R

import kotlin.math.roundToInt

class AdditionalItemDivider(context: Context) : RecyclerView.ItemDecoration() {
    private var mDivider: Drawable?
    private val mBounds = Rect()
    /**
     * Only assigned in init, where it is set to VERTICAL.
     */
    private var mOrientation: Int
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        drawVertical(c, parent)
        drawHorizontal(c, parent)
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                    left, parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // In a grid, the children of the last row get no divider below them
        val lastIndex: Int = if (parent.layoutManager is GridLayoutManager) {
            val mod = parent.childCount % (parent.layoutManager as GridLayoutManager).spanCount
            parent.childCount - mod.let { if (it == 0) (parent.layoutManager as GridLayoutManager).spanCount else mod }
        } else {
            parent.childCount
        }
        (0 until lastIndex - 1).forEach {
            // A missing child ends the whole method, not just this pass of the loop.
            val child = parent.getChildAt(it) ?: return
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationY keeps the line attached to a child while it is being animated.
            val bottom : Int = mBounds.bottom + child.translationY.roundToInt()
            // The line is drawn inside the bottom space that getItemOffsets reserves, ending at
            // the decorated bottom edge.
            val top : Int= bottom - mDivider!!.intrinsicHeight
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                    parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        // Column dividers span the full height, so only the first row's children are used
        val lastIndex: Int = if (parent.layoutManager is GridLayoutManager) {
            (parent.layoutManager as GridLayoutManager).spanCount
        } else {
            parent.childCount
        }
        (0 until lastIndex - 1).forEach {
            val child = parent.getChildAt(it) ?: return
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            val right : Int = mBounds.right + child.translationX.roundToInt()
            val left  :Int = right - mDivider!!.intrinsicWidth
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mDivider == null) {
            outRect[0, 0, 0] = 0
            return
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            // The Rect set operator takes left, top and right as indices, so this reserves the
            // divider height as bottom space only.
            outRect[0, 0, 0] = mDivider!!.intrinsicHeight
        } else {
            outRect[0, 0, mDivider!!.intrinsicWidth] = 0
        }
    }

    companion object {
        private val ATTRS = intArrayOf(
                android.R.attr.listDivider
        )
    }

    init {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        // This value is replaced a few lines below by the app's own drawable, and the typed array
        // is recycled right after it is read.
        mDivider = typedArray.getDrawable(0)
        typedArray.recycle()
        mOrientation = RecyclerView.VERTICAL
        mDivider = AppCompatResources.getDrawable(context, R.drawable.ticket_item_divider)
    }
}
