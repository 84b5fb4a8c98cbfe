/*
 * Membership screen section that shows a fixed three-column grid of link tiles, each opening a URL
 * in the in-app web view. factory builds the working instance by inflating the binding and storing
 * the container listener, so getView and setupViews must only be called on that returned instance.
 * setupViews builds the adapter, the grid and the divider, then fills the list. start shows the
 * section only for accounts that AccountManager reports as regular.
 */
package jp.tallevel.app.ui.membership.additional

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipAdditionalViewBinding
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface

import android.net.Uri

import jp.tallevel.webview.ui.MGReWebViewActivity

class MembershipAdditionalView : MembershipViewInterface.ItemListener {
    private lateinit var binding: MembershipAdditionalViewBinding
    private lateinit var containerListener: MembershipViewInterface.ContainerListener
    /**
     * Created in setupViews. It stays uninitialised when no activity can be found for the view.
     */
    private lateinit var _adapter: MembershipAdditionalViewAdapter
    /**
     * The labels and URLs are read through ResourceUtils each time an instance is constructed,
     * including the instance that only serves as a factory.
     */
    private val defaultList = listOf(
            AdditionalItem(
                    Image  = R.drawable.ic_exchange_ticket,
                    url = ResourceUtils.getString(R.string.exchange_ticket_url),
                    text = ResourceUtils.getString(R.string.exchange_ticket_label)),
            AdditionalItem(
                    Image  = R.drawable.ic_address_book,
                    url = ResourceUtils.getString(R.string.address_book_url),
                    text = ResourceUtils.getString(R.string.address_book_label)),
            AdditionalItem(
                    Image  = R.drawable.ic_apply_present,
                    url = ResourceUtils.getString(R.string.apply_present_url),
                    text = ResourceUtils.getString(R.string.apply_present_label)),
            AdditionalItem(
                    Image  = R.drawable.online_store_history,
                    url = ResourceUtils.getString(R.string.online_store_order_history_url),
                    text = ResourceUtils.getString(R.string.online_store_order_history_label)),
            AdditionalItem(
                    Image  = R.drawable.back_order_history,
                    url = ResourceUtils.getString(R.string.back_order_history_url),
                    text = ResourceUtils.getString(R.string.back_order_history_label)),
            AdditionalItem(
                    Image  = R.drawable.ic_member_detail,
                    url = ResourceUtils.getString(R.string.member_detail_url),
                    text = ResourceUtils.getString(R.string.ec_member_detail_label)))

    /**
     * The binding is inflated with attachToRoot set to false, so the container is responsible for
     * adding getView() to its hierarchy.
     */
    override fun factory(context: Context, containerListener: MembershipViewInterface.ContainerListener, viewGroup: ViewGroup?): MembershipViewInterface.ItemListener = MembershipAdditionalView().apply {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.membership_additional_view, viewGroup, false)
        this.containerListener = containerListener
    }

    override fun getView(): View = binding.root
    override fun setupViews() {
        // Without a hosting activity, no web view can be started, so setup stops here and the list
        // is never filled.
        val activity = MGReViewUtils.getActivity(getView()) ?: return
        val context = activity
        _adapter = MembershipAdditionalViewAdapter(context, object : MembershipAdditionalViewAdapter.Listener {
            override fun onDataClick(data: AdditionalItem, position: Int) {
                val uri : Uri = Uri.parse(data.url)
                activity.startActivity(MGReWebViewActivity.createIntent(uri))
            }
        })
        val recyclerView : RecyclerView = binding.recyclerView
        recyclerView.adapter = _adapter
        // With 3 columns, the six default entries make two full rows.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(AdditionalItemDivider(context))
        recyclerView.setHasFixedSize(true)
        // Turning off nested scrolling lets an enclosing scrolling parent move the grid along with
        // the rest of the screen.
        recyclerView.isNestedScrollingEnabled = false
        // The adapter and layout manager are attached first, so the appended items lay out
        // immediately.
        _adapter.append(defaultList)
    }

    override fun start() {
        binding.root.visibility = if (AccountManager.isRegular()) View.VISIBLE else View.GONE
    }

    /**
     * This and the following callbacks do nothing, because the tiles do not depend on membership,
     * account or refresh events.
     */
    override fun loadMembership(membership: Membership) {

    }

    override fun loadMembershipError(error: MGReError) {

    }

    override fun loadAccount(account: Account) {

    }

    override fun loadAccountError(error: MGReError) {

    }

    override fun refresh() {

    }

    override fun stop() {

    }

    override fun clear() {

    }
}
