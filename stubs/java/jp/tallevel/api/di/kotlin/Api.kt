// Stands in for the vendor SDK: API realms, token rules and the Rx schedulers.
package jp.tallevel.api.di.kotlin

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Which API an interface belongs to; both are served from the same base URL. */
enum class ApiRealm { CORE, TENANT }

/**
 * When the stored access token is sent: NECESSARY, OPTIONAL_OR_OLD and OPTIONAL send it whenever
 * one is stored (NECESSARY endpoints answer invalid_bearer_token without it); NONE never sends it.
 */
enum class ApiTokenSetting { NECESSARY, OPTIONAL_OR_OLD, OPTIONAL, NONE }

interface SchedulerProviderInterface {
    fun mainThread(): Scheduler
    fun io(): Scheduler
}

object SchedulerProvider : SchedulerProviderInterface {
    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    override fun io(): Scheduler = Schedulers.io()
}
