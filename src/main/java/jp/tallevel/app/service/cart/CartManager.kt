/*
 * Holds the latest cart in a MutableLiveData, exposed read-only through getLiveData, and update
 * refreshes it from CartApi. The request runs on the IO scheduler and the value is set on the main
 * thread, as LiveData.value requires.
 */
package jp.tallevel.app.service.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.CartApi
import jp.tallevel.app.datamodel.Cart

/**
 * Keeps the EC cart state that the toolbar's cart icon shows.
 */
object CartManager : ApiReceiver {
    override var loading: Boolean = false

    private val liveData = MutableLiveData<Cart>()

    fun getLiveData(): LiveData<Cart> = liveData

    /**
     * Reads the cart from the server; a failure keeps the last state.
     */
    fun update() {
        // A call while loading is true starts no request. No code in this object sets the flag;
        // the object is passed as the ApiReceiver to the observer.
        if (loading) return
        ApiServiceFactory.createServiceFor(CartApi::class.java).getCart()
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Cart, ApiResponse<Cart>>(this) {
                override fun onRequestSuccess(content: Cart) {
                    liveData.value = content
                }
            })
    }
}
