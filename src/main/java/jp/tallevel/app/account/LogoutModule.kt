package jp.tallevel.app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import jp.tallevel.app.R
import jp.tallevel.app.manager.LogoutApiManager
import jp.tallevel.core.MGReAppModule
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils

class LogoutModule : MGReAppModule {

    companion object {
        /**
         * Get instance
         * @return LogoutModule
         */
        val instance: LogoutModule
            get() {
                // The lock is taken only while no instance exists; the inner check stops two
                // threads that both saw null from creating two.
                if (instanceCache == null) {
                    synchronized(this) {
                        if (instanceCache == null) {
                            instanceCache = LogoutModule()
                        }
                    }
                }
                return instanceCache!!
            }

        private var instanceCache: LogoutModule? = null
    }

    /**
     * Logout
     * @param context Context
     */
    fun logout(context: Context) {
        val activity = context as? Activity
        // Both outcomes end on the first page; a failed logout is logged but still moves the user
        // out.
        LogoutApiManager.logout(object : LogoutApiManager.Callback {
            override fun onSuccess() {
                // The callback can arrive after the screen is gone; navigation is then skipped. A
                // non-Activity context is never skipped.
                if (activity != null && activity.isDestroyed) {
                    // Activity is destroyed
                    return
                }
                showFirstPage(context)
            }

            override fun onFail(errorMessage: String) {
                if (activity != null && activity.isDestroyed) {
                    // Activity is destroyed
                    return
                }
                MGReLogger.w(errorMessage)
                showFirstPage(context)
            }
        })
    }

    /**
     * Show FirstPage
     * @param context Context
     */
    fun showFirstPage(context: Context) {
        val activity = context as? Activity
        val intent = MGReBaseApplication.getInstance().activityLocator.walkThroughIntent
        // setFlags replaces any flags the intent already had; the walkthrough starts a new task in
        // place of the old one, so Back leads to no logged-in screen and any context may start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (activity != null) {
            // The current screen is finished first; its context can still start the next activity.
            activity.finish()
        }
        context.startActivity(intent)
    }

    /**
     * Show Error Alert Dialog
     * @param context Context
     * @param errorMessage String
     */
    @Suppress("unused")
    private fun showErrorAlert(context: Context, errorMessage: String) {
        val fragmentManager = MGReViewUtils.getFragmentManager(context)
            ?: return
        val dialog = AlertDialogFragment.newInstance(
            "",
            errorMessage,
            ResourceUtils.getString(R.string.dialog_ok),
            null,
            object : AlertDialogFragment.DialogListener {}
        )
        dialog.showDialog(fragmentManager, null)
    }
}
