/*
 * Takes over an account from a user code and PIN. onCreate sets up the toolbar, whose title comes
 * from the intent extra or a default, and wires the button to restore, which posts both fields to
 * RestoreApi. On success, the returned authorization, account and app configurations are saved
 * through AccountManager, and a new main task replaces this one. A failed save or a request error
 * shows an alert and leaves the screen open for another try.
 */
package jp.tallevel.app.ui.membership.restore

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.app.api.repository.RestoreApi
import jp.tallevel.app.databinding.RestoreBinding
import jp.tallevel.app.datamodel.Restore
import jp.tallevel.app.ui.MainActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.manager.AccountManager
import jp.tallevel.core.toolkit.widget.AlertDialogFragment

/**
 * ユーザーコードとPINでアカウントを引き継ぐ画面
 */
class RestoreActivity : AppCompatActivity(), ApiReceiver {

    override var loading = false

    private lateinit var binding: RestoreBinding

    private val service = ApiServiceFactory.createServiceFor(RestoreApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.restore)
        // createIntentForSideMenu puts a null extra when no title is given, so getStringExtra
        // yields null and the default title is used; with "Take over" passed, the toolbar reads
        // "Take over".
        binding.toolbar.title = intent.getStringExtra(KEY_TITLE) ?: getString(R.string.restore_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.restoreButton.setOnClickListener { restore() }
    }

    private fun restore() {
        // A tap while the request runs is dropped.
        if (loading) return
        binding.progress.visibility = View.VISIBLE
        // Both fields are sent as typed, without trimming. The request is subscribed on
        // SchedulerProvider.io() and observed on SchedulerProvider.mainThread(), and the callbacks
        // below touch the binding there.
        service.restore(RestoreApi.Parameter(binding.userCode.text.toString(), binding.pin.text.toString()))
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Restore, ApiResponse<Restore>>(this) {
                override fun onRequestSuccess(content: Restore) {
                    binding.progress.visibility = View.GONE
                    val saved = AccountManager.getInstance().saveAccount(
                        authorization = content.authorization,
                        account = content.account,
                        appConfigurations = content.appConfigurations
                    )
                    // saveAccount reports failure as false; the user then stays here with the
                    // general error instead of main being opened.
                    if (!saved) {
                        showAlert(getString(R.string.error_general))
                        return
                    }
                    // The restored account starts a fresh main screen.
                    startActivity(MainActivity.createIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()
                }

                override fun onRequestError(error: MGReError) {
                    binding.progress.visibility = View.GONE
                    showAlert(MGReErrorUtil.getErrorMessage(error))
                }
            })
    }

    private fun showAlert(message: String) {
        val alert = AlertDialogFragment.newInstance(message)
        alert.showDialog(supportFragmentManager, alert.tag)
    }

    companion object {
        private const val KEY_TITLE = "key_title"

        /**
         * The title is optional; onCreate falls back to the default title when it is null.
         */
        fun createIntentForSideMenu(title: String? = null): Intent =
            Intent(MGReBaseApplication.getAppContext(), RestoreActivity::class.java).putExtra(KEY_TITLE, title)
    }
}
