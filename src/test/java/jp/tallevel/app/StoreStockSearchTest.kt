/*
 * Robolectric tests of the store-stock search, covering the toolbar's search action, the
 * product-number screen and the result web view. Location is faked through Robolectric's
 * LocationManager shadow, and accounts are logged in on the test server. The first test follows
 * the whole path: a toolbar tap shows the progress layout and starts
 * ItemInventorySearchTopActivity, and seven typed digits then open MGReWebViewActivity with a URL
 * carrying the location, barcode and user code. The second test breaks one precondition at a time
 * and checks each dialog's message and that progress is hidden again. The companion's helpers set
 * location and permissions, read dialogs and type into the Compose field.
 */
package jp.tallevel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import jp.tallevel.app.iteminventory.search.top.ItemInventorySearchTopActivity
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StoreStockSearchTest {
    /**
     * The result URL must equal this string resource once its query is cleared.
     */
    private val searchUrl get() = RuntimeEnvironment.getApplication().getString(R.string.search_item_inventory_url)

    @Test
    fun toolbarSearchOpensTheScreenAndSevenDigitsOpenTheResult() {
        grantLocation()
        locationOn()
        TestHost.login("regular")
        val main = TestHost.startApp() as MainActivity
        val toolbar = main.bindingForTesting.toolbar
        // Lets the toolbar's menu settle before the search item is triggered.
        TestHost.idle()
        assertTrue(toolbar.menu.performIdentifierAction(R.id.toolbar_item_search, 0))
        // Progress shows right after the tap and is gone again once the search screen's intent has
        // been started.
        assertEquals(View.VISIBLE, main.bindingForTesting.progressLayout.visibility)

        val searchIntent = TestHost.awaitStarted()
        assertEquals(ItemInventorySearchTopActivity::class.java.name, searchIntent.component!!.className)
        assertEquals(View.GONE, main.bindingForTesting.progressLayout.visibility)
        val screen = TestHost.launch<ItemInventorySearchTopActivity>(searchIntent)

        // Seven typed digits read back as 123-4567: the field shows a hyphen after the third
        // digit.
        assertEquals("123-4567", typeProductNumber(screen, "1234567"))
        val result = TestHost.awaitStarted()
        assertEquals(MGReWebViewActivity::class.java.name, result.component!!.className)
        val url = Uri.parse(result.getStringExtra("url"))
        assertEquals(searchUrl, url.buildUpon().clearQuery().build().toString())
        // The defaults of locationOn come back as these strings.
        assertEquals("35.9064", url.getQueryParameter("latitude"))
        assertEquals("139.6237", url.getQueryParameter("longitude"))
        // The barcode sent is the typed digits with 01 in front.
        assertEquals("011234567", url.getQueryParameter("barCd"))
        assertEquals(SharedPreferencesManager.getInstance().userCode, url.getQueryParameter("userId"))
        assertEquals("false", url.getQueryParameter("cameraFlag"))
    }

    @Test
    fun eachFailedCheckShowsItsDialogAndTakesTheProgressDown() {
        grantLocation()
        locationOn()
        TestHost.login("provisional")
        val main = TestHost.startApp() as MainActivity
        val app = RuntimeEnvironment.getApplication()
        fun tapSearch(): String {
            // Taken before the tap, so awaitDialog waits for a newer dialog instead of returning
            // one left from an earlier check.
            val before = ShadowDialog.getLatestDialog()
            TestHost.idle()
            main.bindingForTesting.toolbar.menu.performIdentifierAction(R.id.toolbar_item_search, 0)
            return awaitDialog(before).also {
                TestHost.idle()
                assertEquals(View.GONE, main.bindingForTesting.progressLayout.visibility)
            }
        }
        // Each step breaks one precondition and restores the previous one, so each dialog reports
        // a single failed check.
        locationOn(on = false)
        assertEquals(app.getString(R.string.cannot_use_item_inventory_due_to_disable_gps), tapSearch())
        locationOn()
        grantLocation(false)
        assertEquals(app.getString(R.string.cannnot_use_item_inventory_due_to_no_coarse_permission), tapSearch())
        grantLocation()
        assertEquals(app.getString(R.string.cannnot_use_item_inventory_due_to_provisional), tapSearch())
        // None of the failed checks started an activity.
        assertEquals(null, TestHost.nextStarted())

        // A result link with a barcode looks the location up itself: no fix gives its dialog.
        TestHost.login("regular")
        // Location service on but no last known location, so the fused provider stub answers
        // unavailable.
        locationOn(lat = null)
        val before = ShadowDialog.getLatestDialog()
        main.callDeepLink(Uri.parse("mgreapp://inventory_search_result?barcode=4901234567894"))
        assertEquals(app.getString(R.string.cannot_use_item_inventory_due_to_not_get_location_result), awaitDialog(before))
        assertEquals(View.GONE, main.bindingForTesting.progressLayout.visibility)

        // On the search screen a failed location lookup gives the same dialog.
        val screen = TestHost.launch<ItemInventorySearchTopActivity>(ItemInventorySearchTopActivity.createIntent())
        // Taken before typing, so the awaited dialog must be one shown after the number was
        // entered.
        val shown = ShadowDialog.getLatestDialog()
        typeProductNumber(screen, "7654321")
        assertEquals(app.getString(R.string.cannot_use_item_inventory_due_to_not_get_location_result), awaitDialog(shown))
        assertEquals(View.GONE, screen.findViewById<View>(jp.tallevel.core.R.id.progress_layout).visibility)
        assertEquals(null, TestHost.nextStarted())
    }

    /** Shared with the other tests of the search and web-view screens. */
    companion object {
        /** Location service on (GPS) with a fix at [lat]/[lng], or without a fix when [lat] is null. */
        fun locationOn(on: Boolean = true, lat: Double? = 35.9064, lng: Double = 139.6237) {
            // The shadow of the system LocationManager, which the fused provider stub reads its
            // last known location from.
            val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
            // Network stays off, so only GPS can give a fix, and that fix is null when lat is
            // null.
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, lat?.let {
                // The time is set to now, so the fix carries the current clock rather than zero.
                Location(LocationManager.GPS_PROVIDER).apply { latitude = it; longitude = lng; time = System.currentTimeMillis() }
            })
        }

        fun grantLocation(granted: Boolean = true) {
            val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Fine and coarse location are granted or denied together.
            if (granted) app.grantPermissions(*perms) else app.denyPermissions(*perms)
        }

        /** Waits for the message of a dialog shown after [before]. */
        fun awaitDialog(before: android.app.Dialog? = ShadowDialog.getLatestDialog()): String {
            // A dialog counts only if it is a different object from before and is still showing.
            TestHost.runUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog is dismissed after it is read, so the next check starts with none
            // showing.
            return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
        }

        /** The search screen as the app shows it: a compose text field the user types the product number into. */
        fun typeProductNumber(screen: Activity, digits: String): String {
            // Compose hosts implement ViewRootForTest, so the window's view tree is searched for
            // them.
            fun roots(v: View): List<ViewRootForTest> = when (v) {
                is ViewRootForTest -> listOf(v)
                is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
                else -> emptyList()
            }
            fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
            // single() fails unless the screen holds exactly one Compose root; the first node
            // offering SetText is taken as the field.
            fun field() = roots(screen.window.decorView).single().semanticsOwner.unmergedRootSemanticsNode.all()
                .first { SemanticsActions.SetText in it.config }
            TestHost.idle()
            // Invokes SetText as an accessibility service would, then idles so the field's state
            // and formatting are applied.
            field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digits))
            TestHost.idle()
            // Read again after typing, so the text comes from the current tree as the field shows
            // it.
            return field().config[SemanticsProperties.EditableText].text
        }
    }
}
