/*
 * Each getter builds a new OkHttpClient and Retrofit for its base URL and returns a proxy of the
 * matching interface; nothing is cached between calls. Responses are parsed by Moshi with Kotlin
 * reflection. Calls come back as RxJava 2 Observables, which send the request only when
 * subscribed.
 */
package biz.zenrivan.shimamura.data.api

import android.content.Context
import android.net.ConnectivityManager
import biz.zenrivan.shimamura.BuildConfig
import biz.zenrivan.shimamura.data.vo.InitialData
import biz.zenrivan.shimamura.util.NoConnectivityException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The old app's two API services: the initial data at BASE_URL and the FCM token upload at
 * BASE_URL_FCM. A request made while the device has no network fails with NoConnectivityException.
 */
object ShimamuraClient {

    /**
     * Because this is a Kotlin property, Retrofit sees its getter getInitData, a GET of initdata
     * relative to BASE_URL.
     */
    interface Service {
        @get:GET("initdata")
        val initData: Observable<InitialData>
    }

    /**
     * Sends the three values as form fields in the body of a POST to token under BASE_URL_FCM.
     */
    interface FCMService {
        @FormUrlEncoded
        @POST("token")
        fun sendFCMToken(
            @Field("device_id") deviceId: String,
            @Field("os") os: String,
            @Field("token") token: String
        ): Observable<FCMTokenResponse>
    }

    data class FCMTokenResponse(val status: String)

    fun getClient(context: Context): Service = retrofit(context, BuildConfig.BASE_URL).create(Service::class.java)

    fun getFCMRetrofitClient(context: Context): FCMService =
        retrofit(context, BuildConfig.BASE_URL_FCM).create(FCMService::class.java)

    private fun retrofit(context: Context, baseUrl: String): Retrofit {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        /**
         * The network check runs per request, not when the client is built, so a device that goes
         * offline later still fails at send time.
         */
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                if (connectivity.activeNetwork == null) throw NoConnectivityException()
                chain.proceed(chain.request())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
