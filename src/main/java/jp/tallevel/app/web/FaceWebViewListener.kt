/*
 * Handles web views on the face SSO domain. It loads matching URLs with the stored face token sent
 * as a request header. It also intercepts registration URIs and attaches their token to the user's
 * account. On a successful attach it saves the account and the face token, updates the cart and
 * registers the device token, and only then restarts the main activity in a fresh task. A failed
 * or missing token shows a dialog that cannot be cancelled and can lead to the account connection
 * screen. isNewAccount is fixed when the listener is constructed, through its default value.
 */
package jp.tallevel.app.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import jp.tallevel.app.MyApplication
import jp.tallevel.app.R
import jp.tallevel.app.account.saveAccount
import jp.tallevel.app.datamodel.Login
import jp.tallevel.app.datamodel.util.LoginResultUtils
import jp.tallevel.app.manager.FaceAccountManager
import jp.tallevel.app.service.cart.CartManager
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.core.ui.util.MGReViewUtils
import jp.tallevel.face.FaceUtils
import jp.tallevel.walkthrough.kotlin.manager.RegisterDeviceTokenManager
import jp.tallevel.webview.MGReWebViewListener
import jp.tallevel.webview.MGReWebViewUtil
import jp.tallevel.webview.datamodel.MGReSso
import jp.tallevel.webview.loadUrlWithSso

open class FaceWebViewListener(
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(),
    private val isNewAccount: Boolean = !AccountManager.isAuthorized(),
    private val resourceUtils: ResourceUtils = ResourceUtils
) : MGReWebViewListener {
    override fun getSsoList(): List<MGReSso> {
        // The header is added only when a face token is stored; otherwise the SSO entry still
        // names the domain but carries no headers.
        val headers = prefs.face?.token?.let { token ->
            mapOf(X_MGRE_FACE_TOKEN to token)
        } ?: emptyMap()
        return listOf(MGReSso(FaceUtils.faceSsoDomain, null, headers, null))
    }

    override fun onWebViewInitialize(view: WebView, url: String): Boolean {
        // URLs outside the face SSO domain (and null ones, via isMatchDomain) are not loaded here,
        // so false is returned.
        if (!isMatchDomain(url)) {
            return false
        }
        view.loadUrlWithSso(url, ssoList)
        return true
    }

    override fun onOverrideUriLoading(view: WebView, url: String): Boolean {
        // FaceのUri判定を挟んで、FaceのUriだった場合にアカウント組み込みAPIを呼ぶ
        val uri = Uri.parse(url)
        // Returns true whatever the attach result, so the registration URI itself is never loaded
        // in the view.
        if (FaceUtils.isRegisteredUri(uri)) {
            val token = uri.getQueryParameter(
                resourceUtils.getString(R.string.face_webview_scheme_path_token)
            )
            // A missing or blank token parameter goes straight to the failure dialog, with no
            // attach call.
            if (token.isNullOrBlank()) {
                attachFailed(view)
            } else {
                FaceAccountManager.attachToken(
                    token,
                    object : FaceAccountManager.AttachTokenCallback {
                        override fun onSuccess(login: Login) {
                            attachSuccess(view, login)
                        }

                        override fun onFail(errorMessage: String) {
                            attachFailed(view)
                        }

                        override fun onComplete() {
                            // no-op
                        }

                    })
            }
            return true
        }
        return super.onOverrideUriLoading(view, url)
    }

    private fun attachSuccess(view: WebView, login: Login) {
        val result = LoginResultUtils.toLoginResult(login, null)
        // If saving the account fails, the face token is not saved and no navigation happens; only
        // a generic error alert is shown.
        if (AccountManager.getInstance().saveAccount(login, result)) {
            FaceAccountManager.saveToken(login.faceResponse)
            CartManager.update()
            // Moving to the main screen waits for device token registration to complete, inside
            // its onComplete.
            registerDeviceToken()
        } else {
            showAlert(view, resourceUtils.getString(R.string.error_general))
        }
    }

    private fun showAlert(view: WebView, message: String) {
        // The alert is skipped when the view's context does not resolve to a FragmentActivity.
        val activity = MGReViewUtils.getActivity(view) as? FragmentActivity ?: return
        val alert = AlertDialogFragment.newInstance(
            message,
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                }

                override fun onNegativeButtonClick() {
                }
            }
        )
        alert.showDialog(activity.supportFragmentManager, alert.tag)
    }

    private fun attachFailed(view: WebView) {
        val activity = MGReViewUtils.getActivity(view) as? FragmentActivity ?: return
        val alert = AlertDialogFragment.newInstance(
            resourceUtils.getString(R.string.face_registered_after_attach_is_error_message),
            object : AlertDialogFragment.DialogListener {
                override fun onPositiveButtonClick() {
                    showLogin(view)
                }

                override fun onNegativeButtonClick() {
                    // no-op
                }
            }
        )
        // Not cancelable, so the user must press a button; the positive one opens the account
        // connection screen.
        alert.isCancelable = false
        alert.showDialog(activity.supportFragmentManager, alert.tag)
    }

    private fun showLogin(webView: WebView) {
        val activity = MGReViewUtils.getActivity(webView) as? FragmentActivity ?: return
        activity.startActivity(
            MGReBaseApplication.getInstance().activityLocator.accountConnectionIntent
        )
    }

    private fun registerDeviceToken() {
        RegisterDeviceTokenManager(object : RegisterDeviceTokenManager.RegisterDeviceTokenListener {
            override fun onComplete() {
                moveToMain()
            }
        }).registerDeviceToken()
    }

    private fun moveToMain() {
        // The combined flags clear the existing back stack. NEW_TASK is also needed because the
        // intent is started from the application context.
        val newTaskFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val intent = MyApplication.getInstance().activityLocator.mainActivityIntent.apply {
            flags = newTaskFlags
            // Because isNewAccount was evaluated at construction, an account authorized during
            // this flow still counts as new. The location dialog is then requested only when
            // in-store mode is enabled.
            if (isNewAccount && resourceUtils.getBoolean(R.bool.enable_in_store_mode)) {
                MainActivity.setShowLocationDialogFirst(this)
            }
        }
        // Finishes the foreground activity, if any, before launching the main activity.
        MyApplication.getInstance().currentActivity?.finish()
        MyApplication.getAppContext().startActivity(intent)
    }

    private fun isMatchDomain(url: String?): Boolean =
        url?.let { MGReWebViewUtil.isSameDomain(it, FaceUtils.faceSsoDomain) } ?: false

    companion object {
        private const val X_MGRE_FACE_TOKEN = "x-mgre-face-token"
    }
}
