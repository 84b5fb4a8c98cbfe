// Stands in for the vendor SDK: the screen-side receivers of API errors and location checks.
package jp.tallevel.core.ui

import jp.tallevel.core.RetryAction

/** Shows what went wrong with a request. */
interface ApiErrorReceiver {
    fun showReLogin()
    fun showSnackbar(message: String, retry: RetryAction?)
    fun showAlert(message: String)
    fun showMaintenanceAlert(message: String)
    fun showRestartApplicationAlert(message: String)
    fun checkForceUpdate()
}

interface LocationServiceSettingsInterface {
    /** Tells [receiver] whether the device's location service is on. */
    fun confirmLocationServiceSettings(receiver: LocationServiceSettingsResultReceiver, showSettings: Boolean)
}

interface LocationServiceSettingsResultReceiver {
    fun onLocationServiceUnavailable()
    fun onLocationServiceAvailable()
}
