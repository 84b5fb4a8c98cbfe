/*
 * Hosts the login web view. createIntent stores a title, a start URL and a follow-up URL under
 * fixed keys, and the static getters read them back from the launching intent. newFragmentInstance
 * passes the two URLs to the login fragment. The ApiErrorReceiver callbacks show API problems as a
 * snackbar with an optional retry, a non-cancelable alert, a maintenance dialog, or a restart
 * prompt that logs out and reopens the starting activity. Closing the screen posts a WebViewClose
 * event on the shared event bus before the activity finishes.
 */
package jp.tallevel.app.web.login

import android.content.Intent

import jp.tallevel.app.R
import jp.tallevel.app.event.CustomEvent
import jp.tallevel.app.event.WebViewEventCase
import jp.tallevel.app.ui.dialog.MaintenanceDialog
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.RetryAction
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.core.ui.snackbar.SnackbarManager
import jp.tallevel.webview.ui.MGReWebViewActivity
import jp.tallevel.webview.ui.MGReWebViewFragment

/**
 * ログイン専用WebViewActivity
 */
class WebLoginActivity : MGReWebViewActivity(), ApiErrorReceiver {

    private val titleString: String
        get() = intent.extras?.getString(KEY_TITLE) ?: ""

    private val url: String?
        get() = getUrl(intent)

    /**
     * Read again on each access. A missing extra becomes an empty string, while url can stay null.
     */
    private val nextLoadUrl: String
        get() = getNextLoadUrl(intent)


    override fun finish() {
        // Posted before super.finish() so that subscribers get the close event on every path that
        // finishes this activity.
        RxEventBus.post(CustomEvent(WebViewEventCase.WebViewClose))
        super.finish()
    }

    override fun newFragmentInstance(): MGReWebViewFragment {
        return WebLoginFragment.newInstance(url, nextLoadUrl)
    }

    override fun showSnackbar(message: String, retry: RetryAction?) {
        // Without a retry action the snackbar has no button. Otherwise its button, labelled from
        // the retry string, calls retry.retry().
        if (retry == null) {
            SnackbarManager.getInstance().show(findViewById(R.id.container), message)
        } else {
            SnackbarManager.getInstance().show(findViewById(R.id.container), message,
                SnackbarManager.Action(ResourceUtils.getString(R.string.retry)) {
                    retry.retry()
                })
        }
    }

    override fun showAlert(message: String) {
        val alert = AlertDialogFragment.newInstance(message).apply {
            dialogListener = object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    dismiss()
                }

                override fun onNegativeButtonClick() {
                }
            }
            // Not cancelable, so back or an outside tap does not close it; the positive button
            // dismisses it.
            isCancelable = false
        }
        alert.showDialog(supportFragmentManager, alert.tag)
    }

    override fun showReLogin() {
    }

    override fun checkForceUpdate() {
    }

    override fun showMaintenanceAlert(message: String) {
        MaintenanceDialog.show(supportFragmentManager, message)
    }

    override fun showRestartApplicationAlert(message: String) {
        AlertDialogFragment.newInstance(
            message = message,
            listener = object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    // Logs out first, then takes the starting activity's intent with
                    // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
                    // instance of it in the task.
                    AccountManager.getInstance().onLogout()
                    val intent =
                        MGReBaseApplication.getInstance().activityLocator.startingActivityIntent
                            .apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                    activity.finish()
                    activity.startActivity(intent)
                }

                override fun onNegativeButtonClick() {
                }
            }
        ).apply {
            isCancelable = false
        }.let { it.showDialog(supportFragmentManager, it.tag) }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        private const val KEY_NEXT_LOAD_URL = "next_load_url"

        /**
         * Each argument may be null and is stored as is. The getters then return null for the
         * title and url, but an empty string for nextLoadUrl.
         */
        fun createIntent(title: String? = null, url: String? = null, nextLoadUrl: String? = null): Intent {
            return Intent(MGReBaseApplication.appContext, WebLoginActivity::class.java).apply {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_URL, url)
                putExtra(KEY_NEXT_LOAD_URL, nextLoadUrl)
            }
        }

        fun getHeaderTitle(intent: Intent): String? {
            return intent.extras?.getString(KEY_TITLE)
        }

        fun getUrl(intent: Intent): String? {
            return intent.extras?.getString(KEY_URL)
        }

        /**
         * Uses an empty string when the intent has no extras or lacks this key.
         */
        fun getNextLoadUrl(intent: Intent): String {
            return intent.extras?.getString(KEY_NEXT_LOAD_URL) ?: ""
        }
    }
}
