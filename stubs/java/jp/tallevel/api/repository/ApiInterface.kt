// Stands in for the vendor SDK: marks a Retrofit interface with its API realm and token rule.
package jp.tallevel.api.repository

import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiInterface(val realm: ApiRealm, val tokenSetting: ApiTokenSetting)
