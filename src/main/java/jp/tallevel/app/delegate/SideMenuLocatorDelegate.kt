/*
 * Replaces the default side menu logout with a confirmation dialog. When the user confirms, it
 * shows progress and adds an EcLogoutWebViewFragment that has no container, which carries out the
 * logout.
 */
package jp.tallevel.app.delegate

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.tallevel.app.web.EcLogoutWebViewFragment
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.kotlin.CommonViewFeatureInterface
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.sidemenu.domain.model.SideMenuAttribute
import jp.tallevel.sidemenu.locator.DefaultSideMenuServiceLocator

object SideMenuLocatorDelegate : DefaultSideMenuServiceLocator() {

    override fun onClickLogout(context: Context, attr: SideMenuAttribute) {
        val activity = MGReViewUtils.getActivity(context)
        // When the context does not resolve to a FragmentActivity, the logout tap silently does
        // nothing.
        val fragmentActivity = activity as? FragmentActivity ?: return
        AlertDialogFragment.newInstance(
                "",
                "ログアウトしますか",
                "はい",
                "いいえ").apply {
            setDialogListener(object : AlertDialogFragment.DialogListener {
                // Choosing no only dismisses the dialog.
                override fun onNegativeButtonClick() {}
                override fun onPositiveButtonClick() {
                    (fragmentActivity as? CommonViewFeatureInterface)?.showProgress(true)
                    // The fragment is added with no container or tag. commitAllowingStateLoss
                    // keeps the commit from throwing if the activity's state is already saved.
                    fragmentActivity.supportFragmentManager.beginTransaction()
                            .add(EcLogoutWebViewFragment.newInstance(), null)
                            .commitAllowingStateLoss()
                }
            })
        }.showDialog(fragmentActivity.supportFragmentManager, null)
    }

}
