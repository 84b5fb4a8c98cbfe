/*
 * Robolectric tests for the Membership bottom tab, where the account status decides between a grid
 * of link tiles and a login panel. Both tests open the tab through the same helper, then check
 * visibility on the parent containers and what starts after a tap.
 */
package jp.tallevel.app

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.webview.ui.MGReWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MembershipTabTest {

    /** Starts the app with a [status] account and opens the Membership tab. */
    private fun membershipTab(status: String): View {
        // Clearing the property leaves the plan type at its default, since mgre.plan.entry chooses
        // the plan type.
        System.clearProperty("mgre.plan.entry")
        TestHost.login(status)
        val main = TestHost.startApp() as MainActivity
        // Setting selectedItemId runs the navigation's selection listener as a tap would, which
        // swaps in the Membership fragment.
        main.bindingForTesting.bottomNavigation.selectedItemId = R.id.menu_membership
        TestHost.idle()
        return main.currentFragment!!.requireView()
    }

    @Test
    fun regularAccountSeesSixLinkTilesThatOpenTheirPages() {
        val root = membershipTab("regular")
        val tiles = root.findViewById<RecyclerView>(R.id.recycler_view)
        // Visibility is switched on the container around the list, not on the RecyclerView itself.
        assertEquals(View.VISIBLE, (tiles.parent as View).visibility)
        assertEquals(6, tiles.adapter!!.itemCount)
        // Six tiles in three columns make two rows.
        assertEquals(3, (tiles.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, (root.findViewById<View>(R.id.login_button).parent as View).visibility)

        // The first tile opens the exchange-ticket page in the in-app web view.
        tiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = TestHost.awaitStarted()
        assertEquals(MGReWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exchange_ticket_url), page.getStringExtra("url"))
    }

    @Test
    fun otherAccountsSeeTheLoginPanelInstead() {
        // A provisional account gets the login panel, and the tile container is hidden.
        val root = membershipTab("provisional")
        assertEquals(View.GONE, (root.findViewById<View>(R.id.recycler_view).parent as View).visibility)
        val login = root.findViewById<View>(R.id.login_button)
        assertEquals(View.VISIBLE, (login.parent as View).visibility)
        login.performClick()
        assertEquals(WebLoginActivity::class.java.name, TestHost.awaitStarted().component!!.className)
    }
}
