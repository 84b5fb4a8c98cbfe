/*
 * Shows the fragment_point_merge layout with a close icon. A tap on the merge button sends the
 * typed user code and PIN through PointMergeApi. The request runs on the io scheduler and its
 * callbacks run on the main thread. There the progress view is hidden again, and either the merged
 * account's point or an error dialog is shown. Other code opens this screen with createIntent,
 * passing an optional title.
 */
package jp.tallevel.app.account.pointmerge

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
import jp.tallevel.app.api.repository.PointMergeApi
import jp.tallevel.app.databinding.FragmentPointMergeBinding
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.toolkit.widget.AlertDialogFragment
import jp.tallevel.datamodel.Account

/**
 * 別アカウント（ユーザーコードとPIN）のポイントをログイン中のアカウントに統合する画面
 */
class PointMergeActivity : AppCompatActivity(), ApiReceiver {

    /**
     * Read by merge() to drop taps. The activity is handed to the observer as its ApiReceiver, and
     * this class never assigns the flag itself.
     */
    override var loading = false

    private lateinit var binding: FragmentPointMergeBinding

    /**
     * Built once per activity instance, when the field initializer runs.
     */
    private val service = ApiServiceFactory.createServiceFor(PointMergeApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_point_merge)
        // A missing or null extra, as from createIntent(null), falls back to the default title.
        binding.toolbar.title = intent.getStringExtra(KEY_TITLE) ?: getString(R.string.point_merge_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.mergeButton.setOnClickListener { merge() }
    }

    private fun merge() {
        // A tap while the request runs is dropped.
        if (loading) return
        binding.progress.visibility = View.VISIBLE
        // The fields are read as they stand at tap time, and empty text is sent as empty strings
        // with no local check.
        service.merge(PointMergeApi.Parameter(binding.userCode.text.toString(), binding.pin.text.toString()))
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Account, ApiResponse<Account>>(this) {
                override fun onRequestSuccess(content: Account) {
                    binding.progress.visibility = View.GONE
                    // The format string receives the point of the Account the server returns.
                    binding.result.text = getString(R.string.point_merge_result, content.point)
                }

                override fun onRequestError(error: MGReError) {
                    binding.progress.visibility = View.GONE
                    val alert = AlertDialogFragment.newInstance(MGReErrorUtil.getErrorMessage(error))
                    alert.showDialog(supportFragmentManager, alert.tag)
                }
            })
    }

    companion object {
        private const val KEY_TITLE = "key_title"

        fun createIntent(title: String?): Intent =
            Intent(MGReBaseApplication.getAppContext(), PointMergeActivity::class.java).putExtra(KEY_TITLE, title)
    }
}
