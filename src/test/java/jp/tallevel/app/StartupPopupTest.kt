/*
 * Robolectric tests of the popup the app shows after it starts. Each test starts the app against
 * the test server and runs the main looper until a PopupDialog fragment appears, then checks its
 * type and text. seen() writes entries into the server's shown-popups set before the start, so the
 * server treats those popups as already shown to this device id. With nothing seen the news popup
 * is shown, with news seen the information popup is shown, and with both seen there is none.
 */
package jp.tallevel.app

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.tallevel.app.manager.PopupManager
import jp.tallevel.app.manager.PopupReceiver
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.ui.dialog.PopupDialog
import jp.tallevel.app.ui.dialog.information.InformationDialog
import jp.tallevel.app.ui.dialog.news.NewsDialog
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Information
import jp.tallevel.datamodel.News
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupPopupTest {
    private val state get() = TestHost.server.state

    /**
     * Every PopupDialog fragment of the current activity; the !! fails the test when no activity
     * is current as a FragmentActivity.
     */
    private fun popups() = MyApplication.instance.currentActivityAsFragmentActivity!!
        .supportFragmentManager.fragments.filterIsInstance<PopupDialog>()

    /** Marks the server's popups of [kinds] as already shown to this device. */
    private fun seen(vararg kinds: String) {
        val device = SharedPreferencesManager.getInstance().deviceId
        // Holds the state's lock while adding, the same lock TestHost takes whenever it changes
        // server state.
        synchronized(state) {
            // Keys take the form device/kind/id; for device d1 and a news entry with id 3 that is
            // d1/news/3.
            if ("news" in kinds) state.news.forEach { state.shownPopups += "$device/news/${it["id"]}" }
            if ("information" in kinds) state.informations.forEach { state.shownPopups += "$device/information/${it["id"]}" }
        }
    }

    @Test
    fun startShowsTheNewsPopup() {
        TestHost.startApp()
        // Waits until the fragment has created its dialog, not only until it is added, because the
        // message view is read below.
        TestHost.runUntil { popups().any { it.dialog != null } }
        val popup = popups().single()
        assertTrue(popup is NewsDialog)
        val shown = popup.dialog as AlertDialog
        assertEquals(state.news[0]["body"], shown.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun informationPopupWhenNewsWasSeen() {
        seen("news")
        TestHost.startApp()
        TestHost.runUntil { popups().isNotEmpty() }
        assertTrue(popups().single() is InformationDialog)
    }

    @Test
    fun nothingWhenAllWereSeen() {
        seen("news", "information")
        val main = TestHost.startApp() as MainActivity
        var none = false
        // Asks PopupManager directly with a receiver that fails on either popup, and waits for its
        // none callback; the zero count then shows that the start put up nothing either.
        PopupManager.fetchPopup(object : PopupReceiver {
            override fun onPopup(news: News) = error("news")
            override fun onPopup(information: Information) = error("information")
            override fun onPopupNone() { none = true }
        }, main)
        TestHost.runUntil { none }
        assertEquals(0, popups().size)
    }
}
