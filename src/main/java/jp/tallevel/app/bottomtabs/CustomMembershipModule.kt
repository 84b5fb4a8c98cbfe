/*
 * Singleton membership tab that, on each tab selection after the first, asks the point manager for
 * an in-store check-in point and, on success, queues and shows the point animation over the
 * current activity. Its toolbar search item goes to the shared inventory search helper. The
 * isInitialize flag is the only state and is never reset, so the first-selection skip happens once
 * per process.
 */
package jp.tallevel.app.bottomtabs

import android.content.Context
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.bottomtabs.utils.ShimamuraBottomTabUtils
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.app.wakuwakupoint.WakuwakuPointManager
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.utils.InStoreDataModel
import jp.tallevel.membership.MembershipModule

object CustomMembershipModule : MembershipModule() {
    private var isInitialize: Boolean = false

    override fun onAdvanceSelectTab(): Boolean {
        // The first selection only marks the module as initialized.
        if (!isInitialize) {
            isInitialize = true
            return true
        }
        WakuwakuPointManager.getInstance().fetchInStoreWakuwakuPoint(WakuwakuContent.ActionType.CHECK_IN_STORE, false, object : WakuwakuPointManager.Callback {
            override fun onSuccess(location: InStoreDataModel.Location, userId: String, wakuwakuContent: WakuwakuContent) {
                (MyApplication.instance.currentActivity as? FragmentActivity)?.let {
                    WakuwakuAnimationViewGenerator.instance.reserveShowAnimation(wakuwakuContent)
                    WakuwakuAnimationViewGenerator.instance.showAnimationAtMainActivityIfNeeded(it)
                }
            }

            // Failures are ignored, and the tab selection has already proceeded regardless.
            override fun onFailure() {}
        })
        return super.onAdvanceSelectTab()
    }

    override fun getToolbarMenuId(): Int? {
        return R.menu.toolbar_menu_item_inventory_search
    }

    override fun onOptionsItemSelected(item: MenuItem, context: Context?): Boolean {
        // Without a resolvable activity the item is reported unhandled, before its id is even
        // checked.
        val activity = MGReViewUtils.getActivity(context) ?: return false
        return if (item.itemId == R.id.toolbar_item_search) {
            ShimamuraBottomTabUtils.onItemInventorySearchSelected(activity)
            true
        } else {
            super.onOptionsItemSelected(item, context)
        }
    }

    fun get(): CustomMembershipModule = this
}
