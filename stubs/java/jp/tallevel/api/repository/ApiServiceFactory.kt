// Stands in for the vendor SDK: builds the Retrofit services of the API.
package jp.tallevel.api.repository

import biz.zenrivan.shimamura.BuildConfig
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.MoshiHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiServiceFactory {

    /**
     * The base URL is the system property `api.base.url` when set, else BuildConfig.BASE_URL. The
     * stored access token goes out as a Bearer header unless the interface's
     * [ApiInterface.tokenSetting] is NONE or it has no [ApiInterface].
     */
    fun <T> createServiceFor(service: Class<T>): T {
        val tokenSetting = service.getAnnotation(ApiInterface::class.java)?.tokenSetting ?: ApiTokenSetting.NONE
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = SharedPreferencesManager.getInstance().authorization?.accessToken
            val request = chain.request()
            chain.proceed(
                if (token == null || tokenSetting == ApiTokenSetting.NONE) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }.build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: BuildConfig.BASE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiHolder.moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
