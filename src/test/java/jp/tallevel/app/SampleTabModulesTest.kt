/*
 * A Robolectric test that calls the sample bottom-tab modules directly on a web view host
 * activity. Each content module is checked for a one-item menu, a cart-icon handler that opens a
 * fixed web page, and a sample toolbar action that shows a toast naming the module. The custom-tab
 * modules are checked for the URI they give with and without a URL.
 */
package jp.tallevel.app

import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import jp.tallevel.app.bottomtabs.CustomBrandModule
import jp.tallevel.app.bottomtabs.CustomContentsModule1
import jp.tallevel.app.bottomtabs.CustomContentsModule2
import jp.tallevel.app.bottomtabs.CustomCouponModule
import jp.tallevel.app.bottomtabs.CustomInformationModule
import jp.tallevel.app.bottomtabs.CustomItemModule
import jp.tallevel.app.bottomtabs.CustomStoreModule
import jp.tallevel.app.webviewtab.ChromeCustomTabModule
import jp.tallevel.app.webviewtab.DemoChromeCustomTabModule
import jp.tallevel.core.TabModule
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SampleTabModulesTest {

    @Test
    fun sampleModulesOpenTheCartPageToastTheirItemAndGiveTheirCustomTabUri() {
        val host = TestHost.launch<MGReWebViewActivity>(MGReWebViewActivity.createIntent(Uri.parse("https://store.example/")))
        // Inflating a menu resource into a PopupMenu gives a Menu whose items can be read without
        // a toolbar.
        fun menu(id: Int) = PopupMenu(host, View(host)).apply { inflate(id) }.menu
        val sampleItem = menu(R.menu.toolbar_menu_sample).findItem(R.id.toolbar_item_sample)
        // Both contents modules map to the same name, so they are expected to show the same toast
        // text.
        val modules = mapOf<TabModule, String>(
            CustomContentsModule1.get() to "contents", CustomContentsModule2.get() to "contents",
            CustomCouponModule.get() to "coupon", CustomInformationModule.get() to "information",
            CustomStoreModule.get() to "store", CustomBrandModule.get() to "brand", CustomItemModule.get() to "item")
        for ((module, name) in modules) {
            assertEquals(1, menu(module.getBottomNavigationMenuId()).size())
            // true means the module handled the tap itself, here by starting the web view screen.
            assertTrue(module.onTapCartIcon(host))
            val page = TestHost.awaitStarted()
            assertEquals(MGReWebViewActivity::class.java.name, page.component!!.className)
            assertEquals("https://developer.android.com/", page.getStringExtra("url"))
            module.onOptionsItemSelected(sampleItem, host)
            assertEquals("sample $name tapped", ShadowToast.getTextOfLatestToast())
        }

        val official = RuntimeEnvironment.getApplication().getString(R.string.official_url)
        assertEquals(Uri.parse(official), ChromeCustomTabModule.get().getChromeCustomTabsUri())
        assertEquals(Uri.parse("https://example.com"), DemoChromeCustomTabModule(null, 0).getChromeCustomTabsUri())
        assertEquals(Uri.parse("https://store.example/demo"), DemoChromeCustomTabModule("https://store.example/demo", 3).getChromeCustomTabsUri())
        // The second argument chooses the menu resource: 3 gives the one whose first item is
        // menu_sample_web4.
        assertEquals(R.id.menu_sample_web4, menu(DemoChromeCustomTabModule(null, 3).getBottomNavigationMenuId()).getItem(0).itemId)
    }
}
