/*
 * Login panel on the membership card screen, shown to accounts that are not regular. The host
 * calls factory on one instance to get a fresh one with its own inflated binding, then calls
 * getView, setupViews and start on that returned instance. Because binding is lateinit, those
 * calls throw on an instance that factory did not return. A tap on the button goes to the
 * locator's login listener when one is set, and otherwise to the web login screen.
 */
package jp.tallevel.app.ui.membership

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipLoginPanelBinding
import jp.tallevel.app.delegate.ActivityLocatorDelegate
import jp.tallevel.app.delegate.MembershipServiceLocatorDelegate
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface

/**
 * 会員証画面のログインパネル。正会員でないアカウントにだけ表示します。
 */
class MembershipLoginView : MembershipViewInterface.ItemListener {
    private lateinit var binding: MembershipLoginPanelBinding

    /**
     * Inflates into the new instance, not into this one, and with attachToRoot false, which leaves
     * adding the view to the container.
     */
    override fun factory(context: Context, containerListener: MembershipViewInterface.ContainerListener, viewGroup: ViewGroup?): MembershipViewInterface.ItemListener = MembershipLoginView().apply {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.membership_login_panel, viewGroup, false)
    }

    override fun getView(): View = binding.root

    override fun setupViews() {
        binding.loginButton.setOnClickListener {
            // A listener set on the locator takes the tap; otherwise the web login opens.
            val listener = MembershipServiceLocatorDelegate.membershipLoginClickListener
            if (listener != null) {
                listener.onClickLogin(it.context)
            } else {
                it.context.startActivity(ActivityLocatorDelegate.getWebLoginIntent())
            }
        }
    }

    /**
     * Visibility is decided only here; the load and refresh callbacks below leave the panel as
     * start set it.
     */
    override fun start() {
        binding.root.visibility = if (AccountManager.isRegular()) View.GONE else View.VISIBLE
    }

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
