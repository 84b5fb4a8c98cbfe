// Stands in for the vendor SDK: the drawer's side menu.
package jp.tallevel.sidemenu.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.sidemenu.domain.entity.SideMenuHeadline
import jp.tallevel.sidemenu.domain.model.SideMenuAttribute
import jp.tallevel.sidemenu.domain.model.SideMenuInterface
import jp.tallevel.webview.ui.MGReWebViewActivity

/**
 * Lists the side menu rows in the RecyclerView given to init: a headline, the information row
 * with the unread count, and a logout row while an account is logged in.
 */
class SideMenuNavigationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), DrawerLayout.DrawerListener {
    private var recyclerView: RecyclerView? = null
    private var unreadCount = ""
    private var items: List<SideMenuInterface> = emptyList()

    fun init(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.adapter = Adapter()
        update()
    }

    /** Rebuilds the rows. */
    fun update() {
        items = listOfNotNull(
            SideMenuHeadline(ResourceUtils.getString(R.string.side_menu_headline)),
            SideMenuAttribute(
                ResourceUtils.getString(R.string.side_menu_information),
                ResourceUtils.getString(R.string.side_menu_information_url),
                unreadCount
            ),
            if (AccountManager.isLoggedIn()) SideMenuAttribute(ResourceUtils.getString(R.string.side_menu_logout), isLogout = true) else null
        )
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun setUnReadCount(count: String) {
        unreadCount = count
        update()
    }

    fun resetScrollPosition() {
        recyclerView?.scrollToPosition(0)
    }

    private fun onTap(item: SideMenuInterface) {
        if (item is SideMenuAttribute) {
            if (item.isLogout) {
                MGReBaseApplication.getInstance().sideMenuLocator.onClickLogout(context, item)
            } else if (item.url != null) {
                context.startActivity(MGReWebViewActivity.createIntent(Uri.parse(item.url), title = item.title))
            }
        }
        (MGReViewUtils.getActivity(context) as? SideMenuClickListenerInterface)?.onClick(item)
    }

    /** Events that changed the rows while the drawer was open show from the next opening. */
    override fun onDrawerClosed(drawerView: View) = update()

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(48, 32, 48, 32) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val badge = (item as? SideMenuAttribute)?.badge?.takeIf { it.isNotEmpty() && it != "0" }
            (holder.itemView as TextView).text = if (badge == null) item.title else "${item.title} ($badge)"
            holder.itemView.setOnClickListener { onTap(item) }
        }
    }
}
