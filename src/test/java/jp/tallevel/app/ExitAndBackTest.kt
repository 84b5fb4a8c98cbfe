/*
 * Checks the order in which the main screen uses Back presses. An open drawer closes first. Next,
 * the flyer web view goes back one page. After that, an exit confirmation appears: its negative
 * button keeps the activity running and its positive button finishes it. exitDialog returns the
 * dialog of the most recently added AlertDialogFragment, or null.
 */
package jp.tallevel.app

import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExitAndBackTest {
    /**
     * Sends a full key press, down then up, and idles so the effects of the press have run before
     * any check.
     */
    private fun back(main: MainActivity) {
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        TestHost.idle()
    }

    private fun exitDialog(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().lastOrNull()?.dialog as AlertDialog?

    @Test
    fun backClosesTheDrawerThenGoesBackInTheWebViewThenAsksBeforeExit() {
        val main = TestHost.startApp() as MainActivity
        val b = main.bindingForTesting
        b.bottomNavigation.selectedItemId = R.id.menu_flyer
        TestHost.idle()
        val webView = main.currentFragment!!.requireView().findViewById<WebView>(R.id.web_view)
        // The flyer page, then a link followed on it.
        shadowOf(webView).pushEntryToHistory(main.getString(R.string.flyer_tab_url))
        shadowOf(webView).pushEntryToHistory("https://store.example/flyer/2")
        b.mainDrawer.openDrawer(GravityCompat.START)
        TestHost.drawUntil(main) { b.mainDrawer.isDrawerOpen(GravityCompat.START) }

        back(main)
        TestHost.drawUntil(main) { !b.mainDrawer.isDrawerOpen(GravityCompat.START) }
        // No goBack yet: closing the drawer used up that press.
        assertEquals(0, shadowOf(webView).goBackInvocations)

        back(main)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // The web view's step back used up this press, so no exit dialog is shown.
        assertEquals(null, exitDialog(main))

        back(main)
        val dialog = exitDialog(main)!!
        assertEquals(main.getString(R.string.settings_app_end_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.idle()
        // The negative button only dismisses the dialog; the next Back asks again.
        assertFalse(main.isFinishing)

        back(main)
        exitDialog(main)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertTrue(main.isFinishing)
    }
}
