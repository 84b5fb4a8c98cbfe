// Stands in for the vendor SDK: the sections of the membership screen.
package jp.tallevel.membership.ui.kotlin.customviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import jp.tallevel.core.error.MGReError
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership

interface MembershipViewInterface {
    /**
     * One section. The screen builds each listed class with its no-argument constructor and uses
     * the instance that factory returns.
     */
    interface ItemListener {
        fun factory(context: Context, containerListener: ContainerListener, viewGroup: ViewGroup?): ItemListener
        fun getView(): View
        fun setupViews()
        fun start()
        fun stop()
        fun refresh()
        fun clear()
        fun loadMembership(membership: Membership)
        fun loadMembershipError(error: MGReError)
        fun loadAccount(account: Account)
        fun loadAccountError(error: MGReError)
    }

    /** The membership screen holding the sections. */
    interface ContainerListener
}

/** Takes the taps on the login panel of the membership screen. */
interface MembershipLoginViewClickListener {
    fun onClickLogin(context: Context)
}
