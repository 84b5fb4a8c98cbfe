/*
 * Declares the unread-count GET. Retrofit leaves out a null query value, so a null lastUpdatedAt
 * sends no last_updated_at parameter at all. The annotation marks the tenant realm with an
 * optional token.
 */
package jp.tallevel.app.api.repository

import io.reactivex.Single
import jp.tallevel.api.di.kotlin.ApiRealm
import jp.tallevel.api.di.kotlin.ApiTokenSetting
import jp.tallevel.api.repository.ApiInterface
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.UnreadCount
import retrofit2.http.GET
import retrofit2.http.Query

@ApiInterface(realm = ApiRealm.TENANT, tokenSetting = ApiTokenSetting.OPTIONAL)
interface InformationApi {
    /**
     * Counts the information published after lastUpdatedAt (epoch millis); null counts all.
     */
    @GET("v1/informations/unread_count")
    fun unreadCount(
        @Query("last_updated_at")
        lastUpdatedAt: Long?
    ): Single<ApiResponse<UnreadCount>>
}
