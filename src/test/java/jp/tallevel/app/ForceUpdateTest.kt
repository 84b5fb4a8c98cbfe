/*
 * Tests forced updates. When the server's minimum version is above the app's, a launcher start
 * shows a non-cancelable ForceUpdateDialog. The dialog holds the server's message and the saved
 * members-card barcode. Its close button opens the store URL with a VIEW intent, and tapping the
 * barcode switches full screen brightness on and off. With the default minimum version, the check
 * reports no update and no dialog appears. shownDialog looks on the current activity for a
 * ForceUpdateDialog whose dialog is showing.
 */
package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import jp.tallevel.app.manager.ForceUpdateManager
import jp.tallevel.app.manager.ForceUpdateReceiver
import jp.tallevel.app.ui.dialog.ForceUpdateDialog
import jp.tallevel.core.R as CoreR
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.ForceUpdate
import jp.tallevel.datamodel.MembersCard
import jp.tallevel.membership.domain.model.LayoutType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {
    private val state get() = TestHost.server.state

    private fun shownDialog(): ForceUpdateDialog? =
        MyApplication.instance.currentActivityAsFragmentActivity?.supportFragmentManager?.fragments
            ?.filterIsInstance<ForceUpdateDialog>()?.firstOrNull { it.dialog?.isShowing == true }

    @Test
    fun tooOldVersionShowsUpdateDialogThatStays() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = SharedPreferencesManager.getInstance()
        // A saved card and barcode image give the dialog a barcode to show.
        prefs.membersCard = MembersCard(LayoutType.BARCODE, "2000000000001")
        prefs.barcodeImage = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        // Raised above the app's version for this test, then set back to "3.0.0" in finally, so
        // later tests get no forced update.
        state.minVersion = "9.0.0"
        try {
            TestHost.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            // Waits for both the dialog and the saved version.
            TestHost.runUntil { shownDialog() != null && prefs.version != null }
            TestHost.idle()
        } finally {
            state.minVersion = "3.0.0"
        }
        // While the update dialog is up, no other screen has been started.
        assertNull(TestHost.nextStarted())
        val dialog = shownDialog()!!
        val root = dialog.dialog!!.window!!.decorView
        assertEquals(state.updateMessage, root.findViewById<TextView>(CoreR.id.message).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(CoreR.id.barcode_image).visibility)
        assertFalse(dialog.isCancelable)

        root.findViewById<View>(CoreR.id.close_btn).performClick()
        val store = TestHost.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(state.storeUrl, store.dataString)

        root.findViewById<View>(CoreR.id.barcode_area).performClick()
        // The first tap sets full brightness, and the second tap returns the window to no
        // override.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, dialog.dialog!!.window!!.attributes.screenBrightness)
        root.findViewById<View>(CoreR.id.barcode_area).performClick()
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, dialog.dialog!!.window!!.attributes.screenBrightness)
    }

    @Test
    fun currentVersionGetsNoUpdate() {
        TestHost.server
        // Holds either the ForceUpdate received or the marker "none", so the wait can end on
        // either callback.
        var result: Any? = null
        ForceUpdateManager.check(object : ForceUpdateReceiver {
            override fun onForceUpdate(forceUpdate: ForceUpdate) { result = forceUpdate }
            override fun onNoForceUpdate() { result = "none" }
        })
        TestHost.runUntil { result != null }
        assertEquals("none", result)
        TestHost.startApp()
        TestHost.idle()
        assertNull(shownDialog())
    }
}
