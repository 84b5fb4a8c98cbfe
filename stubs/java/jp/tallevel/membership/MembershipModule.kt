// Stands in for the vendor SDK: the membership tab and its links.
package jp.tallevel.membership

import android.net.Uri
import androidx.fragment.app.Fragment
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.membership.ui.MembershipFragment
import jp.tallevel.util.SdkTabModule
import jp.tallevel.util.SdkUriModule

/** The member card tab, built from the membership locator's sections. */
open class MembershipModule : SdkTabModule(R.string.membership_host, R.menu.bottom_menu_membership) {
    override fun getRootFragment(): Fragment = MembershipFragment()

    companion object {
        private val instance = MembershipModule()

        fun get(): MembershipModule = instance

        fun getUrlScheme(): String = UrlSchemeUtil.getSchemeWithSlashes() + ResourceUtils.getString(R.string.membership_host)
    }
}

/** A login link opens account connection. */
object LoginDeeplinkModule : SdkUriModule(R.string.login_host) {
    override fun onTargetUri(listener: UriPageMoveListener, hostName: String?, uri: Uri): Boolean {
        if (ResourceUtils.getString(targetUriId) != hostName) {
            return false
        }
        listener.activity.startActivity(MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent)
        return true
    }

    fun get(): LoginDeeplinkModule = this
}
