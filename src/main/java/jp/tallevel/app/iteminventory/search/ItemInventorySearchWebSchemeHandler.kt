/*
 * Turns a web link that carries a store code into a store screen. handle reads the "store_code"
 * query parameter and asks the ConvertStoreCodeApi service to map it to a store id. The request
 * runs on the io scheduler, and its result is delivered on the main thread. On success the store
 * detail screen opens for that id. On any request error the store map opens instead. The singleton
 * is given to the observer as its ApiReceiver, and it holds the loading flag that the conversion
 * checks first.
 */
package jp.tallevel.app.iteminventory.search

import android.content.Context
import android.net.Uri
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.ConvertStoreCodeApi
import jp.tallevel.app.datamodel.ConvertedStoreId
import jp.tallevel.core.error.MGReError
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity
import jp.tallevel.store.ui.map.kotlin.StoreMapActivity

class ItemInventorySearchWebSchemeHandler : ApiReceiver {

    companion object {
        private var instance: ItemInventorySearchWebSchemeHandler? = null

        fun get(): ItemInventorySearchWebSchemeHandler {
            return instance ?: synchronized(this) {
                instance ?: ItemInventorySearchWebSchemeHandler().also {
                    instance = it
                }
            }
        }
    }

    interface CallBack {
        fun onSuccess(storeId: Long)
        fun onFailed()
    }

    private val service = ApiServiceFactory.createServiceFor(ConvertStoreCodeApi::class.java)

    private val schedulers = SchedulerProvider

    /**
     * Read by convertStoreCodeToId; while true, new conversion requests are dropped.
     */
    override var loading: Boolean = false

    fun handle(context: Context, uri: Uri?) {
        // A null URI or a missing store_code parameter returns here without calling the API or
        // opening any screen.
        val storeCode = uri?.getQueryParameter("store_code") ?: return

        convertStoreCodeToId(storeCode, object : CallBack {
            override fun onSuccess(storeId: Long) {
                context.startActivity(StoreDetailActivity.createIntent(storeId))
            }

            override fun onFailed() {
                context.startActivity(StoreMapActivity.createIntent())
            }
        })
    }

    private fun convertStoreCodeToId(storeCode: String, callBack: CallBack) {
        // A dropped request calls neither onSuccess nor onFailed, so no screen opens for that
        // link.
        if (loading) return
        // The request subscribes on the io scheduler and observes on the main thread, so the
        // callbacks that start activities run on the main thread.
        service.convertStoreCode(storeCode)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object :
                ApiResponseSingleContentSimpleObserver<ConvertedStoreId, ApiResponse<ConvertedStoreId>>(
                    this
                ) {
                override fun onRequestSuccess(content: ConvertedStoreId) {
                    callBack.onSuccess(content.storeId)
                }

                override fun onRequestError(error: MGReError) {
                    callBack.onFailed()
                }
            })
    }

}
