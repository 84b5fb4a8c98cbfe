// Stands in for Google Play services' location API: the fused provider reads Android's LocationManager.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

/**
 * Each request gets one answer on its looper: the last known location (GPS, then network, then
 * passive) or, when there is none, an unavailable [LocationAvailability].
 */
class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val callbacks = mutableSetOf<LocationCallback>()

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        callbacks.add(callback)
        // Gives one answer from the last known location, unlike Play services, which keeps sending
        // updates at the request's interval until they are removed; the interval and priority are
        // ignored here.
        Handler(looper).post {
            if (callback !in callbacks) return@post
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val location = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
                .firstNotNullOfOrNull { lm.getLastKnownLocation(it) }
            if (location != null) {
                callback.onLocationResult(LocationResult(listOf(location)))
            } else {
                callback.onLocationAvailability(LocationAvailability(false))
            }
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        callbacks.remove(callback)
    }
}

class LocationRequest private constructor(val intervalMillis: Long, val priority: Int) {
    class Builder(private val intervalMillis: Long) {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY

        fun setPriority(priority: Int) = apply { this.priority = priority }

        /**
         * The flag is ignored in this stub.
         */
        fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean) = this

        fun build() = LocationRequest(intervalMillis, priority)
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}

    open fun onLocationAvailability(locationAvailability: LocationAvailability) {}
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location?
        get() = locations.lastOrNull()
}

data class LocationAvailability(val isLocationAvailable: Boolean)
