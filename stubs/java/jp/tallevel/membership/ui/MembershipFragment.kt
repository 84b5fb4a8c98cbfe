// Stands in for the vendor SDK: the membership screen.
package jp.tallevel.membership.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.datamodel.Account
import jp.tallevel.datamodel.Membership
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import jp.tallevel.util.PlainScreenActivity

/** One section per class of the membership locator's layouts, in that order. */
class MembershipFragment : Fragment(), MembershipViewInterface.ContainerListener {
    private lateinit var sections: List<MembershipViewInterface.ItemListener>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        sections = MGReBaseApplication.getInstance().membershipServiceLocator.membershipLayouts.map { type ->
            type.getDeclaredConstructor().newInstance().factory(context, this, column).also {
                it.setupViews()
                column.addView(it.getView())
            }
        }
        return ScrollView(context).apply { addView(column) }
    }

    override fun onStart() {
        super.onStart()
        sections.forEach { it.start() }
        load()
        MGReBaseApplication.getInstance().commonFunctionalityLocator.synchronizeApiManager
            ?.takeIf { it.isAllowed() }?.synchronize()
    }

    override fun onStop() {
        sections.forEach { it.stop() }
        super.onStop()
    }

    /** Hands the stored account to the sections; the device keeps no point balance, so it is 0. */
    private fun load() {
        val account = AccountManager.getInstance().account ?: return
        sections.forEach {
            it.loadAccount(Account(account.id, account.userCode, account.status, 0))
            it.loadMembership(Membership(0, null))
        }
    }
}

/** The member barcode shown full screen. */
class DedicatedBarcodeActivity : PlainScreenActivity()
