/*
 * Checks that the toolbar cart icon follows the EC cart. With no account, the icon is the plain
 * cart drawable. After a web login for a customer whose cart holds two items, it becomes the
 * has-items drawable. The login is completed by passing the login page's WebViewClient the app's
 * completion URL, which carries the new customer's code.
 */
package jp.tallevel.app

import android.webkit.WebView
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.login.WebLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import jp.tallevel.core.R as CoreR

@RunWith(RobolectricTestRunner::class)
class CartBadgeTest {

    /**
     * Reads which drawable resource the icon was created from. It returns 0 while the toolbar has
     * no cart item, so the wait keeps going instead of failing on null.
     */
    private fun cartIcon(main: MainActivity): Int {
        val item = main.bindingForTesting.toolbar.menu.findItem(CoreR.id.toolbar_item_cart) ?: return 0
        return shadowOf(item.icon).createdFromResId
    }

    @Test
    fun cartIconShowsTheEcCartAtStartAndAfterLogin() {
        // Without an account the EC cart is empty.
        val main = TestHost.startApp() as MainActivity
        TestHost.runUntil { cartIcon(main) == CoreR.drawable.ic_toolbar_cart }

        // Logging in to a customer whose cart holds items updates the icon.
        val code = TestHost.newCustomer("regular", cartItems = 2)
        val login = TestHost.launch<WebLoginActivity>(WebLoginActivity.createIntent())
        val web = login.findViewById<WebView>(CoreR.id.web_view)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mgrewebview://login_complete?code=$code")
        TestHost.runUntil { cartIcon(main) == CoreR.drawable.ic_toolbar_cart_has_items }
    }
}
