package jp.tallevel.app.wakuwakupoint

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import jp.tallevel.app.R
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.sp.wakuwakuPointResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.membership.ui.DedicatedBarcodeActivity
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity

/**
 * Shows the granted points over a screen. A grant is reserved in the preferences until a screen
 * that can show it comes up.
 */
class WakuwakuAnimationViewGenerator private constructor() {

    companion object {
        @get:JvmName("instance")
        val instance = WakuwakuAnimationViewGenerator()

        fun getInstance(): WakuwakuAnimationViewGenerator = instance
    }

    private val prefs: SharedPreferencesManager
        get() = SharedPreferencesManager.getInstance()

    fun reserveShowAnimation(wakuwakuContent: WakuwakuContent) {
        prefs.wakuwakuPointResponse = wakuwakuContent
    }

    fun showAnimationAtMainActivityIfNeeded(activity: Activity) = showReservedAnimation(activity)

    fun showAnimationAtDedicatedBarcodeActivityIfNeeded(activity: DedicatedBarcodeActivity) = showReservedAnimation(activity)

    /**
     * The favorite-store grant is shown at once; its caller has checked that points were given.
     */
    fun showAnimationAtStoreDetailActivity(activity: StoreDetailActivity) =
        showAnimation(activity, activity.getString(R.string.wakuwaku_point_granted))

    private fun showReservedAnimation(activity: Activity) {
        val content = prefs.wakuwakuPointResponse ?: return
        prefs.wakuwakuPointResponse = null
        val point = content.wakuwakuPoint.point ?: return
        if (point > 0) showAnimation(activity, activity.getString(R.string.wakuwaku_point_granted_format, point))
    }

    /**
     * Fades the message in over the screen; a tap or 3 seconds remove it.
     */
    private fun showAnimation(activity: Activity, message: String) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = TextView(activity).apply {
            id = R.id.wakuwaku_animation_view
            text = message
            textSize = 28f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xB3000000.toInt())
            alpha = 0f
            setOnClickListener { root.removeView(it) }
        }
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.animate().alpha(1f).setDuration(300)
        view.postDelayed({ root.removeView(view) }, 3000)
    }
}
