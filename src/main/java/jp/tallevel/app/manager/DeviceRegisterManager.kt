/*
 * Sends this device's id and token to the register endpoint, running the request on the io
 * scheduler and handling the answer on the main thread.
 */
package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.api.repository.DeviceRegisterApi
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.datamodel.Empty

object DeviceRegisterManager : ApiReceiver {
    override var loading: Boolean = false

    /**
     * Registers this device with its push token; the stored account, if any, is tied to it.
     */
    fun register() {
        // While loading is true, a call returns without sending a request.
        if (loading) return
        val prefs = SharedPreferencesManager.getInstance()
        ApiServiceFactory.createServiceFor(DeviceRegisterApi::class.java)
            .register(DeviceRegisterApi.Parameter(prefs.deviceId, prefs.deviceToken))
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<Empty, ApiResponse<Empty>>(this) {
                // The Empty content carries nothing, so success needs no action here.
                override fun onRequestSuccess(content: Empty) {}
            })
    }
}
