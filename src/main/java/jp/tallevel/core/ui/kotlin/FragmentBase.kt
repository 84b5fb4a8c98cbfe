/*
 * Base fragment that pairs a presenter with a data-bound view, tracks screen views while the
 * fragment is resumed, and shows the errors it receives as an ApiErrorReceiver. The presenter
 * comes from createPresenter in onCreate and can be rebuilt later with refreshPresenter. setScreen
 * stores a screen view and an optional name, onResume sets started and sends whatever is stored,
 * and onPause clears started, so a changed screen is sent at once only while the fragment is
 * resumed. The error callbacks check that the fragment is added before they touch the activity or
 * childFragmentManager, and otherwise return quietly or only log.
 */
package jp.tallevel.core.ui.kotlin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import jp.co.lanches.engagementanalytics.Event
import jp.co.lanches.engagementanalytics.ScreenView
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.RetryAction
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.manager.UriPageMoveManager
import jp.tallevel.core.manager.ga.GAManagerInterface
import jp.tallevel.core.presentation.kotlin.PresenterInterface
import jp.tallevel.core.presentation.kotlin.ViewInterface
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.toolkit.net.MGReWebHandler
import jp.tallevel.core.toolkit.net.replaceWithUserCode
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.core.ui.snackbar.SnackbarManager
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.core.ui.util.UriPageMoveListener
import kotlin.ReplaceWith

/**
 * 画面繊維用のFragmentクラス
 */
abstract class FragmentBase<V : ViewInterface<V, P>, P : PresenterInterface<V, P>, B : ViewDataBinding> : ViewDataBindingFragment<B>(), ApiErrorReceiver {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException; the
     * private setter means only createPresenter results are stored here.
     */
    lateinit var presenter: P
        private set

    /**
     * GA用スクリーンビュー
     */
    private var screenView: ScreenView? = null

    /**
     * Firebase Analytics用スクリーンビュー
     */
    private var faScreenName: String? = null

    /**
     * 画面が起動済かどうか
     */
    private var started: Boolean = false

    /**
     * Every screen and event call in this class goes through this property, so assigning another
     * instance redirects all tracking.
     */
    var gaManager: GAManagerInterface = MGReBaseApplication.getGAManagerInterface()

    var accountManager: AccountManager = AccountManager.getInstance()

    /**
     * Presenterを作成する
     */
    protected fun refreshPresenter() {
        // Replaces the current presenter with a new createPresenter result; this class keeps no
        // reference to the old one.
        presenter = createPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Each resume resends the stored screen, so returning to this fragment tracks the page
        // again; the flag lets setScreen calls made while resumed send immediately.
        started = true
        sendScreenNameIfAvailable()
    }

    override fun onPause() {
        // Cleared before super.onPause, so setScreen calls from here on only store values until
        // the next onResume.
        started = false
        super.onPause()
    }

    override fun startActivity(intent: Intent) {
        // A null resolveActivity means no installed activity handles the intent; instead of
        // letting super throw ActivityNotFoundException, a warning is logged and a can't-display
        // alert is shown.
        if (intent != null && intent.resolveActivity(requireActivity().packageManager) != null) {
            super.startActivity(intent)
        } else {
            MGReLogger.w(ActivityNotFoundException(intent?.toString()))
            showAlert(ResourceUtils.getString(R.string.error_can_not_display))
        }
    }

    /**
     * URLスキームの処理
     *
     * @param url
     */
    fun openUrlScheme(url: Uri) {
        // The user code is substituted first; an activity implementing UriPageMoveListener routes
        // the URI through UriPageMoveManager, and any other host falls back to starting an
        // action-view activity.
        val uriWithUserCode = url.replaceWithUserCode()
        if (activity is UriPageMoveListener) {
            UriPageMoveManager.openUri(uriWithUserCode, activity as UriPageMoveListener, true)
        } else {
            MGReViewUtils.startActivityForActionView(activity, uriWithUserCode)
        }
    }

    /**
     * URL（Web）を表示する
     */
    fun openWebSite(uri: Uri) {
        val uriWithUserCode = uri.replaceWithUserCode()
        // Every exception from opening the page, whether or not it is ActivityNotFoundException,
        // ends in a logged warning and the can't-display alert instead of propagating.
        try {
            MGReWebHandler.openWebSite(requireContext(), uriWithUserCode)
        } catch (e: ActivityNotFoundException) {
            MGReLogger.w(e)
            showAlert(ResourceUtils.getString(R.string.error_can_not_display))
        } catch (e: Exception) {
            MGReLogger.w(e)
            showAlert(ResourceUtils.getString(R.string.error_can_not_display))
        }
    }

    /**
     * スクリーンビュー名を送信する。
     */
    protected open fun sendScreenNameIfAvailable() {
        // Copied into a local so the null check smart-casts; the mutable property could not be
        // smart-cast.
        val screenView = screenView
        if (screenView != null) {
            sendScreen(screenView, faScreenName)
        }
    }

    /**
     * スクリーンビュー名をGAに送信する
     * @param screenView Google Analyticsに投げたい値
     */
    private fun sendScreen(screenView: ScreenView, faScreenName: String? = null) {
        gaManager.trackingPage(screenView, faScreenName)
    }

    /**
     * スクリーンビュー名設定する際に使用してください。
     *
     * @param screenView
     * @param faScreenName
     * @param forceSet 一度送信済みでも設定したい場合
     */
    protected fun setScreen(screenView: ScreenView, faScreenName: String? = null, forceSet: Boolean = false) {
        // isChanged is false only when the stored screen has the same screenName and forceSet is
        // false; for example stored "Top" then setScreen("Top") sends nothing, while
        // setScreen("Top", forceSet = true) or a new name sends again.
        val isChanged = !(this.screenView?.screenName == screenView.screenName && !forceSet)
        // The values are stored even when unchanged, so a new faScreenName is kept without a
        // resend and goes out on the next onResume.
        this.screenView = screenView
        this.faScreenName = faScreenName
        // When not started the values are only stored; onResume sends them later.
        if (isChanged && started) {
            sendScreenNameIfAvailable()
        }
    }

    /**
     * GAにイベントを送信する。
     *
     * @param event
     * @param faAutoSend
     */
    protected fun sendEvent(event: Event, faAutoSend: Boolean = true) {
        gaManager.trackingEvent(event, faAutoSend)
    }

    @Deprecated(message = "不要なため削除予定", replaceWith = ReplaceWith("sendEvent(event, sendEvent)"))
    protected fun sendFaEvent(contentType: String, itemId: String? = null, itemName: String? = null) {
        gaManager.trackingFaEvent(contentType, itemId, itemName)
    }

    /**
     * Presenterを生成する
     * @return Presenterオブジェクト
     */
    protected abstract fun createPresenter(): P

    /**
     * ログインされていない状態のエラー処理を実行させる。
     */
    override fun showReLogin() {
        // A detached fragment simply returns; the re-login screen is launched from the host
        // activity, and a null intent is only logged.
        val activity = activity ?: return
        if (!isAdded) return
        val intent = MGReBaseApplication.getInstance().activityLocator.getReLoginIntent()
        if (intent == null) {
            MGReLogger.w("[warn] getReLoginIntent() returns null")
            return
        }
        activity.startActivity(intent)
    }

    /**
     * スクリーンビューの設定をクリアする
     */
    fun clearScreenView() {
        // After clearing, onResume sends nothing until setScreen is called again.
        screenView = null
        faScreenName = null
    }

    override fun showSnackbar(message: String, retry: RetryAction?) {
        val activity = activity ?: return
        if (!isAdded) return

        // Both branches look up coordinator_layout in the host activity, so that layout must
        // contain the id; with a retry action the snackbar gets a retry-labelled button that calls
        // retry.retry().
        if (retry == null) {
            SnackbarManager.getInstance().show(activity.findViewById(R.id.coordinator_layout), message)
        } else {
            SnackbarManager.getInstance().show(activity.findViewById(R.id.coordinator_layout), message, SnackbarManager.Action(ResourceUtils.getString(R.string.retry), View.OnClickListener {
                retry.retry()
            }))
        }
    }

    override fun showAlert(message: String) {
        // When detached, the message is only logged, never shown.
        if (!isAdded) {
            MGReLogger.w("[showAlert] fragment is not attached: $message")
            return
        }

        // OKボタンのみ
        val dialog = AlertDialogFragment.newInstance(message)
        // The positive button dismisses the dialog, and setCancelable(false) below blocks
        // back-press and outside-touch dismissal, so the button is the only way out.
        dialog.setDialogListener(object : AlertDialogFragment.DialogListener {
            override fun onPositiveButtonClick() {
                dialog.dismiss()
            }

            override fun onNegativeButtonClick() {}
        })
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager, dialog.tag)
    }

    override fun showMaintenanceAlert(message: String) {
        if (!isAdded) return

        // The listener does nothing on either button and cancelling is disabled, so this code
        // never closes the dialog; whether it closes at all depends on AlertDialogFragment.
        val dialog = AlertDialogFragment.newInstance(
                null,
                message,
                null,
                null,
                object : AlertDialogFragment.DialogListener {
                    override fun onPositiveButtonClick() {}

                    override fun onNegativeButtonClick() {}
                }
        )
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager, dialog.tag)
    }

    override fun showRestartApplicationAlert(message: String) {
        val activity = activity ?: return
        if (!isAdded) return

        val dialog = AlertDialogFragment.newInstance(
                null,
                message,
                null,
                null,
                object : AlertDialogFragment.DialogListener {
                    // Order matters: the account is logged out first, then the activity captured
                    // when the dialog was shown is finished and the starting activity is launched
                    // with FLAG_ACTIVITY_CLEAR_TOP.
                    override fun onPositiveButtonClick() {
                        accountManager.onLogout()
                        val intent = MGReBaseApplication.getInstance().activityLocator.getStartingActivityIntent()
                        // Assigning flags replaces any flags the locator set on the intent.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        activity.finish()
                        activity.startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {}
                }
        )
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager, dialog.tag)
    }

    /**
     * Activity側に強制アップデートのダイアログを表示させる。
     */
    override fun checkForceUpdate() {
        // Only delegates to the application; nothing is shown by the fragment itself.
        MGReBaseApplication.getInstance().checkForceUpdate()
    }

}
