// Stands in for the vendor SDK: the built-in sections of the membership screen.
package jp.tallevel.membership.ui.kotlin.customviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.tallevel.core.error.MGReError
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership

/** A plain section showing its name and the loaded value it is about. */
abstract class PlainMembershipView : MembershipViewInterface.ItemListener {
    private lateinit var textView: TextView

    override fun factory(
        context: Context,
        containerListener: MembershipViewInterface.ContainerListener,
        viewGroup: ViewGroup?
    ): MembershipViewInterface.ItemListener = javaClass.getDeclaredConstructor().newInstance().also {
        it.textView = TextView(context)
        it.textView.text = javaClass.simpleName
    }

    override fun getView(): View = textView

    protected fun show(value: Any?) {
        textView.text = "${javaClass.simpleName}: $value"
    }

    override fun setupViews() {}
    override fun start() {}
    override fun stop() {}
    override fun refresh() {}
    override fun clear() {}
    override fun loadMembership(membership: Membership) {}
    override fun loadMembershipError(error: MGReError) {}
    override fun loadAccount(account: Account) {}
    override fun loadAccountError(error: MGReError) {}
}

class MembershipCardContainerView : PlainMembershipView() {
    override fun loadAccount(account: Account) = show(account.userCode)
}

class MembershipPointView : PlainMembershipView() {
    override fun loadMembership(membership: Membership) = show(membership.point)
}

class MembershipCouponNotificationView : PlainMembershipView()

class MembershipBannersView : PlainMembershipView()

class MembershipInformationView : PlainMembershipView()
