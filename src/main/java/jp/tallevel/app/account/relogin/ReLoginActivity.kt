/*
 * Shows the fragment_relogin layout titled from the intent extra or a default string. The close
 * icon only finishes the screen, and the login button opens the web login screen.
 */
package jp.tallevel.app.account.relogin

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.tallevel.app.R
import jp.tallevel.app.databinding.FragmentReloginBinding
import jp.tallevel.app.delegate.ActivityLocatorDelegate
import jp.tallevel.core.MGReBaseApplication

/**
 * セッションが切れたことを伝え、再ログインを促す画面
 */
class ReLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: FragmentReloginBinding = DataBindingUtil.setContentView(this, R.layout.fragment_relogin)
        binding.toolbar.title = intent.getStringExtra(KEY_TITLE) ?: getString(R.string.relogin_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.loginButton.setOnClickListener {
            startActivity(ActivityLocatorDelegate.getWebLoginIntent())
            // Finishing after starting the login screen takes this one off the back stack, so Back
            // from login does not return here.
            finish()
        }
    }

    companion object {
        private const val KEY_TITLE = "key_title"

        /**
         * Builds the intent on the application context; a null title selects the default.
         */
        fun createIntent(title: String?): Intent =
            Intent(MGReBaseApplication.getAppContext(), ReLoginActivity::class.java).putExtra(KEY_TITLE, title)
    }
}
