/*
 * Turns a web-scheme URI into store navigation. It reads the store_code query parameter, converts
 * it to a numeric store id through ConvertStoreCodeApi, then opens the store detail screen for
 * that id, or the store map if the conversion fails. handle picks the screen through a CallBack.
 * convertStoreCodeToId runs the request on the io scheduler and delivers the result on the main
 * thread. The loading flag decides whether a new conversion starts; this handler is passed to the
 * observer as its ApiReceiver.
 */
package jp.tallevel.app.itemsearch

import android.content.Context
import android.net.Uri

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.app.api.repository.ConvertStoreCodeApi
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.datamodel.ConvertedStoreId
import jp.tallevel.core.error.MGReError
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity
import jp.tallevel.store.ui.map.kotlin.StoreMapActivity

class ItemSearchWebSchemeHandler : ApiReceiver {

    /**
     * Read by convertStoreCodeToId to drop requests; this class never sets it itself, and the
     * observer receives this receiver.
     */
    override var loading = false

    private val service: ConvertStoreCodeApi = ApiServiceFactory.createServiceFor(ConvertStoreCodeApi::class.java)
    private val schedulers = SchedulerProvider

    interface CallBack {
        fun onSuccess(storeId: Long)
        fun onFailed()
    }

    companion object {
        private var instance: ItemSearchWebSchemeHandler? = null

        fun get(): ItemSearchWebSchemeHandler {
            return instance ?: synchronized(this) {
                instance ?: ItemSearchWebSchemeHandler().also { instance = it }
            }
        }
    }

    fun handle(context: Context, uri: Uri?) {
        if (uri == null) {
            return
        }
        // A null URI or a missing parameter ends with no navigation at all, unlike a failed
        // conversion, which still opens the map.
        val store_code = uri.getQueryParameter("store_code") ?: return

        convertStoreCodeToId(store_code, object : CallBack {
            override fun onSuccess(storeId: Long) {
                val intent = StoreDetailActivity.createIntent(storeId)
                context.startActivity(intent)
            }

            override fun onFailed() {
                val intent = StoreMapActivity.createIntent()
                context.startActivity(intent)
            }
        })
    }

    private fun convertStoreCodeToId(storeCode: String, callBack: CallBack) {
        // While loading is true the call returns early, so neither callback runs and no screen
        // opens for that URI.
        if (loading) return

        // subscribeOn moves the request onto the io scheduler, and observeOn brings the callbacks
        // back to the main thread, where they start activities.
        service.convertStoreCode(storeCode)
            .observeOn(schedulers.mainThread())
            .subscribeOn(schedulers.io())
            .subscribe(object :
                ApiResponseSingleContentSimpleObserver<ConvertedStoreId, ApiResponse<ConvertedStoreId>>(this) {
                override fun onRequestSuccess(content: ConvertedStoreId) {
                    callBack.onSuccess(content.storeId)
                }

                // Any API error falls back to the store map.
                override fun onRequestError(error: MGReError) {
                    callBack.onFailed()
                }
            })
    }
}
