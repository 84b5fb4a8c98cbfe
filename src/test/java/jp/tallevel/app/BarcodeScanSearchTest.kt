/*
 * Tests the barcode scan from the item inventory search: a scanned code opens the result page in
 * MGReWebViewActivity with the code in barCd, and a backed-out scan opens nothing.
 */
package jp.tallevel.app

import android.app.Activity
import android.net.Uri
import android.view.View
import jp.tallevel.app.iteminventory.search.top.ItemInventorySearchTopActivity
import jp.tallevel.core.toolkit.scan.ScanActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import jp.tallevel.app.StoreStockSearchTest.Companion.grantLocation
import jp.tallevel.app.StoreStockSearchTest.Companion.locationOn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeScanSearchTest {

    /** Taps the scan button; the stand-in scanner reads [code] (null: the user backs out). */
    private fun scan(screen: ItemInventorySearchTopActivity, code: String?) {
        // The tap starts ScanActivity for a result. The scanner is then built from that same
        // intent with scan_result added, and its result code and intent are handed back to the
        // search screen.
        screen.findViewById<View>(R.id.scan_barcode_button).performClick()
        val scanIntent = TestHost.awaitStarted()
        assertEquals(ScanActivity::class.java.name, scanIntent.component!!.className)
        val forResult = shadowOf(screen).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, forResult.intent.putExtra("scan_result", code)).setup().get()
        // Finishing without setting a result is how backing out is modeled here.
        if (code == null) scanner.finish()
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    private fun resultUrl(): Uri {
        val result = TestHost.awaitStarted()
        assertEquals(MGReWebViewActivity::class.java.name, result.component!!.className)
        // The result page's address travels in the url extra.
        return Uri.parse(result.getStringExtra("url"))
    }

    @Test
    fun scannedTwelveDigitsOpenTheResultWithALeadingZero() {
        grantLocation()
        locationOn()
        TestHost.login("regular")
        val screen = TestHost.launch<ItemInventorySearchTopActivity>(ItemInventorySearchTopActivity.createIntent())
        scan(screen, "490123456789")
        val url = resultUrl()
        // Twelve digits gain a leading zero to make thirteen: 490123456789 becomes 0490123456789.
        assertEquals("0490123456789", url.getQueryParameter("barCd"))
        assertEquals("true", url.getQueryParameter("cameraFlag"))
        // The query also carries cameraFlag and the location set up at the start of the test.
        assertEquals("35.9064", url.getQueryParameter("latitude"))
    }

    @Test
    fun thirteenDigitsGoAsScannedAndABackedOutScanOpensNothing() {
        grantLocation()
        locationOn()
        TestHost.login("regular")
        val screen = TestHost.launch<ItemInventorySearchTopActivity>(ItemInventorySearchTopActivity.createIntent())
        scan(screen, null)
        TestHost.idle()
        assertNull(TestHost.nextStarted())
        TestHost.idle(600) // the scan button takes one tap per half second
        scan(screen, "4901234567894")
        // Thirteen digits are passed unchanged.
        assertEquals("4901234567894", resultUrl().getQueryParameter("barCd"))
    }
}
