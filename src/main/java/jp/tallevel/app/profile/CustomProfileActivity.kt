/*
 * Shows CustomProfileFragment in the modal layout, with a toolbar whose close icon finishes the
 * activity. The intent is built by the companion from the fragment's own intent, and it can carry
 * a header title that setupViews reads back.
 */
package jp.tallevel.app.profile

import android.content.Intent
import androidx.fragment.app.Fragment
import jp.tallevel.app.R
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.databinding.ActivityEapModalBinding
import jp.tallevel.core.toolkit.str.ResourceUtils
import jp.tallevel.core.ui.kotlin.FragmentContainerActivity

class CustomProfileActivity : FragmentContainerActivity<ActivityEapModalBinding>() {
    override val viewResourceId: Int = R.layout.activity_eap_modal
    override val containerViewResourceId: Int = R.id.content

    override fun setupViews() {
        val activity = this
        binding.toolbar.apply {
            // Falls back to the membership-detail string when the intent has no title extra or the
            // extra is null.
            this.title = getHeaderTitle(intent)
                ?: ResourceUtils.getString(R.string.sidemenu_membership_detail)
            setNavigationIcon(R.drawable.ic_close_accent_24dp)
            setNavigationOnClickListener {
                activity.finish()
            }
        }
    }

    /**
     * The fragment is built from this activity's intent, so the extras set by createIntent reach
     * it.
     */
    override fun createFragment(): Fragment = CustomProfileFragment.createFromIntent(
        intent ?: throw IllegalStateException("intent must be needed.")
    )

    companion object {
        private const val KEY_TITLE = "key_title"

        /**
         * @param title ヘッダタイトル文字列
         */
        fun createIntent(isFirst: Boolean, title: String? = null): Intent = createIntent(isFirst).apply {
            // A null title is still stored, and getHeaderTitle then returns null, which gives the
            // default header.
            putExtra(KEY_TITLE, title)
        }

        fun createIntent(isFirst: Boolean): Intent = CustomProfileFragment.createIntent(isFirst).apply {
            // Points the fragment's intent at this activity, using the application context so no
            // calling Context is needed.
            setClass(MGReBaseApplication.getAppContext(), CustomProfileActivity::class.java)
        }

        private fun getHeaderTitle(intent: Intent): String? = intent.getStringExtra(KEY_TITLE)
    }
}
