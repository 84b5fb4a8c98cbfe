/*
 * Gates a barcode-scan item inventory search behind several checks, showing a dialog that explains
 * whichever check fails first. The public entry point hands off to MainActivity's location-service
 * confirmation, while searchItemInventory runs the checks itself. The checks go in a fixed order:
 * coarse location, fine location, a regular account, then an in-store check-in through
 * WakuwakuPointManager. The scan screen opens only after all of them pass. A single pending flag,
 * shared by every caller through this object, lets one caller ask for a search that a later
 * startInventorySearchIfNeeded call runs once.
 */
package jp.tallevel.app.itemsearch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.app.wakuwakupoint.WakuwakuPointManager
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.permission.PermissionUtil
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.datamodel.utils.InStoreDataModel

object ItemInventoryHandler {

    /**
     * @return if the act is kind of MainActivity, then return true, otherwise return false.
     */
    fun searchItemInventoryWithCheckLocationPermission(act: Activity): Boolean {
        // Any activity that is not a MainActivity makes this return false without doing anything.
        val activity = act as? MainActivity ?: return false
        activity.confirmLocationServiceSettings(activity, false)
        return true
    }
    /**
     * Set by setPendingInventorySearch and consumed by startInventorySearchIfNeeded; it lives in
     * the singleton, so a request made from one activity is seen by any other.
     */
    private var pendingInventorySearch = false
    fun setPendingInventorySearch() {
        pendingInventorySearch = true
    }

    /**
     * Returns true whenever a pending request was consumed, even if searchItemInventory only ends
     * up showing a dialog; the flag is cleared, so a second call returns false until
     * setPendingInventorySearch is called again.
     */
    fun startInventorySearchIfNeeded(act: Activity): Boolean {
        if (pendingInventorySearch) {
            searchItemInventory(act)
            pendingInventorySearch = false
            MGReLogger.d("pendingInventorySearch")
            return true
        }
        return false
    }

    /**
     * Shows a titleless alert whose positive label falls back to the OK string resource when
     * positive is null.
     */
    fun showDialog(
        act: Activity,
        message: String?,
        positive: String? = null,
        negative: String? = null,
        dialogListener: AlertDialogFragment.DialogListener? = null
    ) {
        val fragmentManager = MGReViewUtils.getFragmentManager(act)
        // Without a fragment manager the dialog is skipped silently, so the user gets no message.
        if (fragmentManager == null) {
            return
        }
        val dialog = AlertDialogFragment.newInstance(
            "",
            message,
            positive ?: ResourceUtils.getString(R.string.dialog_ok),
            negative,
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    dialogListener?.onPositiveButtonClick()
                }

                override fun onNegativeButtonClick() {}
            }
        )
        dialog.showDialog(fragmentManager, null)
    }

    /**
     * Each failed check shows its own dialog and returns, so a single call shows at most one
     * dialog and never reaches the check-in request.
     */
    fun searchItemInventory(act: Activity) {
        if (!PermissionUtil.isLocationServiceEnabled()) {
            showDialog(
                act = act,
                message = ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_no_coarse_permission),
                positive = ResourceUtils.getString(R.string.item_inventory_app_setting_button_text),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        // The "package:" URI points the system Settings details screen at this
                        // app, where the user can grant the missing location permission.
                        val appSettingIntent =
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + act.packageName)
                            )
                        act.startActivity(appSettingIntent)
                    }

                    override fun onNegativeButtonClick() {}
                }
            )
            return
        } else if (!PermissionUtil.isFineLocationServiceEnabled()) {
            showDialog(
                act = act,
                message = ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_no_fine_permission),
                positive = ResourceUtils.getString(R.string.item_inventory_app_setting_button_text),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        // Same settings shortcut as the coarse-location case, used when only
                        // precise location is missing.
                        val appSettingIntent =
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + act.packageName)
                            )
                        act.startActivity(appSettingIntent)
                    }

                    override fun onNegativeButtonClick() {}
                }
            )
            return
        } else if (!AccountManager.isRegular()) {
            showDialog(
                act = act,
                message = ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_provisional),
                positive = ResourceUtils.getString(R.string.login_request_alert_positive_button_label),
                negative = ResourceUtils.getString(R.string.dialog_cancel),
                dialogListener = object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {
                        val intent = MyApplication.instance.activityLocator.accountConnectionIntent
                        act.startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {}
                }
            )
            return
        }

        // Reached only after all three checks pass; the success callback ignores the location,
        // user id and content it receives.
        WakuwakuPointManager.getInstance().fetchInStoreWakuwakuPoint(
            WakuwakuContent.ActionType.CHECK_IN_STORE,
            true,
            object : WakuwakuPointManager.Callback {
                override fun onSuccess(location: InStoreDataModel.Location, userId: String, wakuwakuContent: WakuwakuContent) {
                    // Launching the scan needs MainActivity; for any other activity a successful
                    // check-in does nothing visible.
                    if (act is MainActivity) {
                        act.launchActivityResultForScan()
                        MGReLogger.d("launchActivityResultForScan called")
                    }
                }

                // A failed check-in shows a one-button dialog, because no positive label or
                // listener is passed.
                override fun onFailure() {
                    showDialog(
                        act = act,
                        message = ResourceUtils.getString(R.string.cannnot_use_item_inventory_due_to_not_check_in_store)
                    )
                }
            }
        )
    }
}
