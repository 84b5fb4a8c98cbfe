package jp.tallevel.app.manager

import io.reactivex.Maybe
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.AppConfigurationsApi
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.AppConfigurations

/**
 * Keeps the server's app configurations in the preferences, where the account's are kept too.
 */
object AppConfigurationsManager {
    private val prefs: SharedPreferencesManager
        get() = SharedPreferencesManager.getInstance()

    /**
     * The kept configurations; when none are kept yet, the server's (then kept). Completes empty
     * when the request fails.
     */
    val maybe: Maybe<AppConfigurations>
        get() = Maybe.defer { prefs.appConfigurations?.let { Maybe.just(it) } ?: request() }

    fun update() {
        request().subscribe()
    }

    fun isBrandEnableByConfig(): Boolean = prefs.appConfigurations?.contentsSetting?.brand == true

    private fun request(): Maybe<AppConfigurations> =
        ApiServiceFactory.createServiceFor(AppConfigurationsApi::class.java).getAppConfigurations()
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .flatMapMaybe { response -> response.content?.let { Maybe.just(it) } ?: Maybe.empty() }
            .doOnSuccess { prefs.appConfigurations = it }
            .onErrorComplete()
}
