/*
 * Robolectric tests for the web view screen's hooks: links in its own scheme that open app
 * screens, the order in which URL listeners run, new-window requests, and the close event. A
 * custom WebView shadow hands the web view a main-looper Handler and fills in the link under the
 * finger from a static field, which onCreateWindow then reads. Each link is followed from a fresh
 * web view screen and checked by which activity starts next and what it carries.
 */
package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import jp.tallevel.app.event.CustomEvent
import jp.tallevel.app.event.WebViewEventCase
import jp.tallevel.app.iteminventory.search.top.ItemInventorySearchTopActivity
import jp.tallevel.app.ui.splash.SplashActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity
import jp.tallevel.store.ui.map.kotlin.StoreMapActivity
import jp.tallevel.webview.ec.unisize.MGReUnisizeWebViewActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import jp.tallevel.app.StoreStockSearchTest.Companion.grantLocation
import jp.tallevel.app.StoreStockSearchTest.Companion.locationOn
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import jp.tallevel.core.R as CoreR

/** The web engine's part: its UI-thread handler, and the page's link under the user's finger. */
@Implements(WebView::class)
class PageWebViewShadow : ShadowWebView() {
    /**
     * A Handler on the main looper, so messages the web view posts run as the test drives that
     * looper.
     */
    @Implementation
    protected fun getHandler(): Handler = Handler(Looper.getMainLooper())

    @Implementation
    protected fun requestFocusNodeHref(hrefMsg: Message?) {
        hrefMsg?.data?.putString("url", href)
    }

    companion object {
        /**
         * Static, so it is shared across tests; each test sets it just before the onCreateWindow
         * call that reads it.
         */
        var href: String? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class ShopWebViewHooksTest {

    private fun page(url: String): Pair<Activity, WebView> {
        val activity = TestHost.launch<MGReWebViewActivity>(MGReWebViewActivity.createIntent(Uri.parse(url)))
        return activity to activity.findViewById(CoreR.id.web_view)
    }

    /** The page navigates to [link] on a fresh web view screen; returns that screen. */
    private fun follow(link: String): Activity {
        val (activity, web) = page("https://store.example/inventory/search")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        return activity
    }

    private fun awaitScreen(type: Class<*>): Intent =
        TestHost.awaitStarted().also { assertEquals(type.name, it.component!!.className) }

    @Test
    fun schemeLinksOpenTheirScreens() {
        // Location is granted and switched on before the store links are followed.
        grantLocation()
        locationOn()
        val code = TestHost.login("regular")
        TestHost.startApp()

        // The url parameter arrives percent-encoded and is handed on decoded as the page to load
        // after login.
        follow("mgrewebview://login?url=https%3A%2F%2Fec.store.example%2Fcart")
        assertEquals("https://ec.store.example/cart", WebLoginActivity.getNextLoadUrl(awaitScreen(WebLoginActivity::class.java)))

        // store_code 0102 becomes store_id 102, so the code is read as a number and the leading
        // zero is dropped; the web view screen finishes.
        assertTrue(follow("mgrewebview://store_detail?store_code=0102").isFinishing)
        assertEquals(102L, awaitScreen(StoreDetailActivity::class.java).getLongExtra("store_id", 0))
        // This store code opens the store map instead of a detail screen.
        follow("mgrewebview://store_detail?store_code=9999")
        awaitScreen(StoreMapActivity::class.java)

        // Searching again closes the result and runs the stock search from the main screen.
        assertTrue(follow("mgrewebview://item_inventory_re_search").isFinishing)
        awaitScreen(ItemInventorySearchTopActivity::class.java)

        // Logout restarts at SplashActivity with CLEAR_TOP, finishes the page, clears local
        // authorization, and drops the server token of the account whose customer code is "C-"
        // plus the login code.
        val logout = follow("mgrewebview://logout")
        val start = awaitScreen(SplashActivity::class.java)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(logout.isFinishing)
        assertFalse(AccountManager.isAuthorized())
        assertNull(synchronized(TestHost.server.state) { TestHost.server.state.accounts.single { it.customerCode == "C-$code" }.token })
    }

    @Test
    fun listenersRunInOrderAndTheFirstThatHandlesWins() {
        // A provisional account, so the shop page is opened as a guest.
        TestHost.login("provisional")
        // The shop listener loads the EC page as a guest, so the default load never runs.
        assertEquals("https://ec.store.example/cart?app_member=guest", shadowOf(page("https://ec.store.example/cart").second).lastLoadedUrl)
        val (_, web) = page("https://store.example/news")
        assertEquals("https://store.example/news", shadowOf(web).lastLoadedUrl)

        // Pages load in place; links in the app's web-view scheme are never loaded, known or not.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://store.example/other"))
        // Any link in the app's scheme is consumed; an unknown one starts no screen.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mgrewebview://unknown"))
        assertNull(TestHost.nextStarted())
    }

    @Test
    fun newWindowsOpenTheirScreenAndTheCloseEventClosesIt() {
        val (activity, web) = page("https://store.example/news")
        PageWebViewShadow.href = "https://store.example/size-guide"
        // onCreateWindow reads the link through requestFocusNodeHref, which the shadow answers
        // from href.
        assertTrue(shadowOf(web).webChromeClient.onCreateWindow(web, false, true, null))
        assertEquals("https://store.example/size-guide", awaitScreen(MGReUnisizeWebViewActivity::class.java).getStringExtra("url"))

        PageWebViewShadow.href = "https://www.post.japanpost.jp/zipcode/"
        // A link to another site opens outside the app as an ACTION_VIEW intent carrying that URL.
        assertTrue(shadowOf(web).webChromeClient.onCreateWindow(web, false, true, null))
        val tab = TestHost.awaitStarted()
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(PageWebViewShadow.href, tab.dataString)

        RxEventBus.post(CustomEvent(WebViewEventCase.WebViewClose))
        // The close event is handled synchronously; the screen is finishing right after the post.
        assertTrue(activity.isFinishing)
    }
}
