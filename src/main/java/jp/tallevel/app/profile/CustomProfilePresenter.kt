/*
 * Drives the profile screen: it fetches the profile once, opens the picker and the list the view
 * offers, and sends the edited values back as an update. Both requests run on the injected IO
 * scheduler and answer on the main-thread scheduler. The progress is hidden before a result or
 * error is handled, and errors then go to the observer's base handling. The service and schedulers
 * are constructor parameters with defaults, so other instances can be passed in.
 */
package jp.tallevel.app.profile

import java.util.Calendar
import java.util.Date
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.di.kotlin.SchedulerProviderInterface
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentObserver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.core.ProfileApi
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.ui.ApiErrorReceiver
import jp.tallevel.datamodel.Profile

/**
 * プロフィール編集画面のプレゼンター
 */
class CustomProfilePresenter(
    override val view: CustomProfileContract.View,
    private val service: ProfileApi = ApiServiceFactory.createServiceFor(ProfileApi::class.java),
    private val schedulers: SchedulerProviderInterface = SchedulerProvider
) : CustomProfileContract.Presenter {

    override val apiErrorReceiver: ApiErrorReceiver = view

    override var loading = false

    override fun onViewCreated() {
        view.setupViews()
    }

    override fun onStart(isLoaded: Boolean) {
        // The profile is loaded once; returning to the screen keeps the edited values.
        if (isLoaded) return
        view.showProgress(true)
        service.getProfile()
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseSingleContentObserver<Profile, ApiResponse<Profile>>(this) {
                override fun onRequestSuccess(ret: Profile) {
                    view.showProgress(false)
                    view.setProfile(ret)
                }

                override fun onRequestError(error: MGReError) {
                    view.showProgress(false)
                    // Hiding the progress first keeps the spinner from staying up, whatever the
                    // base handler does with the error.
                    super.onRequestError(error)
                }
            })
    }

    override fun onClickCancel() {
        view.close()
    }

    override fun onClickNicknameClear() {
        view.clearNickname()
    }

    override fun onClickBirthDate(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        // min is 1 January of MIN_BIRTH_YEAR with the current time of day, since set(year, month,
        // day) leaves the other fields as getInstance filled them.
        val min = Calendar.getInstance().apply { set(MIN_BIRTH_YEAR, Calendar.JANUARY, 1) }.timeInMillis
        // A birth date can be chosen from 1900 up to today.
        view.showDatePicker(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            min,
            System.currentTimeMillis(),
        )
    }

    /**
     * The screen has no birth date clear control; the date is only replaced through the picker.
     */
    override fun onClickBirthDateClear() {
    }

    override fun onClickPrefecture() {
        view.moveToPrefectureList()
    }

    override fun onClickRegister(parameters: ProfileApi.UpdateParameters) {
        // A second tap while the update runs is dropped.
        if (loading) return
        view.showProgress(true)
        service.updateProfile(parameters)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object : ApiResponseSingleContentObserver<Profile, ApiResponse<Profile>>(this) {
                override fun onRequestSuccess(ret: Profile) {
                    view.showProgress(false)
                    view.reloadAccount()
                    // reloadAccount runs before onRegistered, which closes the screen.
                    view.onRegistered(ret)
                }

                override fun onRequestError(error: MGReError) {
                    view.showProgress(false)
                    super.onRequestError(error)
                }
            })
    }

    override fun onDatePickerDialogPositiveClicked(year: Int, month: Int, day: Int) {
        // clear() zeroes every field first, so the result is midnight in the default time zone.
        // The month uses Calendar's 0-based numbering, the same one the picker was opened with;
        // for example (2000, 0, 15) gives 15 January 2000.
        view.setBirthDate(Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }.time)
    }

    companion object {
        private const val MIN_BIRTH_YEAR = 1900
    }
}
