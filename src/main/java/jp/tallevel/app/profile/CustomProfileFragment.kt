/*
 * Shows the profile form for nickname, birth date and prefecture, and forwards each user action to
 * CustomProfilePresenter, which calls back into the View methods here. The fragment keeps the
 * current birth date and prefecture id as its own state. The server profile fills them through
 * setProfile, the picker and the list dialog replace them, and the register button reads them,
 * with the nickname field, into an update request. Dates travel as yyyy-MM-dd strings in both
 * directions. onViewCreated hands control to the presenter, which then calls setupViews back.
 */
package jp.tallevel.app.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.tallevel.api.repository.core.ProfileApi
import jp.tallevel.app.R
import jp.tallevel.app.databinding.CustomFragmentProfileBinding
import jp.tallevel.app.event.SideMenuSettingChangeEvent
import jp.tallevel.core.toolkit.rx.RxEventBus
import jp.tallevel.core.ui.dialog.DatePickerDialogFragment
import jp.tallevel.core.ui.kotlin.FragmentBase
import jp.tallevel.datamodel.Profile

/**
 * プロフィール（ニックネーム、誕生日、都道府県）の編集画面
 */
class CustomProfileFragment :
    FragmentBase<CustomProfileContract.View, CustomProfileContract.Presenter, CustomFragmentProfileBinding>(),
    CustomProfileContract.View {

    /**
     * Set by setProfile and passed to the presenter in onStart, so the profile is fetched only
     * until one has arrived.
     */
    private var isLoaded = false
    private var birthDate: Date? = null
    private var prefectureId: Int? = null

    private val prefectures: Array<String>
        get() = resources.getStringArray(R.array.prefectures)

    override fun getViewResourceId(): Int = R.layout.custom_fragment_profile

    override fun createPresenter(): CustomProfileContract.Presenter = CustomProfilePresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart(isLoaded)
    }

    override fun setupViews() {
        // The first registration after sign-up labels the button as a registration.
        binding.registerButton.setText(
            if (requireArguments().getBoolean(KEY_IS_FIRST)) R.string.profile_register_first else R.string.profile_register
        )
        binding.nicknameClear.setOnClickListener { presenter.onClickNicknameClear() }
        // With no date chosen yet, the picker opens on today.
        binding.birthDate.setOnClickListener { presenter.onClickBirthDate(birthDate ?: Date()) }
        binding.prefecture.setOnClickListener { presenter.onClickPrefecture() }
        binding.cancelButton.setOnClickListener { presenter.onClickCancel() }
        binding.registerButton.setOnClickListener {
            // An empty nickname field is sent as null, and an unset birth date or prefecture stays
            // null.
            presenter.onClickRegister(ProfileApi.UpdateParameters(
                nickname = binding.nickname.text.toString().ifEmpty { null },
                birthDate = birthDate?.let { DATE_FORMAT.format(it) },
                prefectureId = prefectureId,
            ))
        }
    }

    override fun showProgress(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun clearNickname() {
        binding.nickname.setText("")
    }

    override fun close() {
        activity?.finish()
    }

    override fun reloadAccount() {
        // The side menu shows the account, so it is refreshed with the new profile.
        RxEventBus.post(SideMenuSettingChangeEvent())
    }

    override fun setProfile(profile: Profile) {
        isLoaded = true
        binding.nickname.setText(profile.nickname)
        // A null birth date from the server leaves the current date and its label as they were.
        profile.birthDate?.let { DATE_FORMAT.parse(it) }?.let { setBirthDate(it) }
        setPrefecture(profile.prefectureId)
    }

    override fun setBirthDate(date: Date) {
        birthDate = date
        binding.birthDate.text = DATE_FORMAT.format(date)
    }

    override fun moveToPrefectureList() {
        // which is the 0-based row index, so the first row gives id 1.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.profile_prefecture)
            .setItems(prefectures) { _, which -> setPrefecture(which + 1) }
            .show()
    }

    /**
     * Prefecture ids are the JIS codes 1 to 47, in the order of R.array.prefectures.
     */
    private fun setPrefecture(id: Int?) {
        prefectureId = id
        // Example: id 13 shows prefectures[12]; a null id clears the label.
        binding.prefecture.text = id?.let { prefectures[it - 1] }
    }

    override fun onRegistered(profile: Profile) {
        // The returned profile is not used; the presenter has already called reloadAccount, and
        // close finishes the hosting activity.
        close()
    }

    override fun showDatePicker(year: Int, month: Int, day: Int, min: Long, max: Long) {
        DatePickerDialogFragment.newInstance(year, month, day, min, max)
            .show(childFragmentManager, DatePickerDialogFragment::class.java.name)
    }

    override fun onDatePickerDialogPositiveClicked(year: Int, month: Int, day: Int) {
        presenter.onDatePickerDialogPositiveClicked(year, month, day)
    }

    companion object {
        private const val KEY_IS_FIRST = "key_is_first"
        /**
         * Locale.US keeps the digits and pattern stable whatever the device locale. This one
         * shared instance both formats and parses.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /**
         * Only the extras are set; CustomProfileActivity sets the target class.
         */
        fun createIntent(isFirst: Boolean): Intent = Intent().putExtra(KEY_IS_FIRST, isFirst)

        /**
         * Copies the first-registration flag from the intent into the arguments; a missing extra
         * counts as false.
         */
        fun createFromIntent(intent: Intent): Fragment = CustomProfileFragment().apply {
            arguments = Bundle().also { it.putBoolean(KEY_IS_FIRST, intent.getBooleanExtra(KEY_IS_FIRST, false)) }
        }
    }
}
