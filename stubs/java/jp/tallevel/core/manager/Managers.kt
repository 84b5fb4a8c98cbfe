// Stands in for the vendor SDK: deep-link routing, data migration and in-store detection.
package jp.tallevel.core.manager

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.repository.core.StoreApi
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager
import jp.tallevel.core.ui.util.UriModelListener
import jp.tallevel.core.ui.util.UriPageMoveListener
import jp.tallevel.datamodel.utils.InStoreDataModel

class UriPageMoveManager private constructor(val targetListener: List<UriModelListener>) {
    companion object {
        lateinit var uriPageMoveManager: UriPageMoveManager
            private set

        /** [listeners] are asked in this order. */
        fun init(listeners: MutableList<UriModelListener>) {
            uriPageMoveManager = UriPageMoveManager(listeners)
        }

        /**
         * Offers [uri] to each listener until one takes it; false when none does. [flag] (set for
         * URL schemes opened from a screen) does not change the routing.
         */
        fun openUri(uri: Uri, listener: UriPageMoveListener, flag: Boolean = false): Boolean =
            uriPageMoveManager.targetListener.any { it.onTargetUri(listener, uri.host, uri) }
    }
}

/** Converts data stored in an older format. */
interface Migration {
    fun migrate()
}

/** No older storage format exists yet, so there is nothing to convert. */
class MigrationDefaultImpl : Migration {
    override fun migrate() {}
}

object MigrationManager {
    private const val VERSION = 1
    private var impl: Migration? = null

    fun setMigrationImpl(impl: Migration) {
        this.impl = impl
    }

    fun shouldMigrate(): Boolean = SharedPreferencesManager.getInstance().migrationVersion < VERSION

    fun migrate() {
        impl?.migrate()
    }

    /** Records that the data is in the current format. */
    fun setMigrated() {
        SharedPreferencesManager.getInstance().migrationVersion = VERSION
    }
}

class InStoreDetectionManager {

    /**
     * The current location and the store the API finds nearest to it (null when none is near).
     * Fails when no location is available. Results arrive on the main thread.
     */
    fun getNearestInStoreSingle(activity: Activity): Single<InStoreDataModel> =
        currentLocation(activity)
            .observeOn(Schedulers.io())
            .flatMap { location ->
                ApiServiceFactory.createServiceFor(StoreApi::class.java)
                    .detectStore(location.latitude, location.longitude, 1)
                    .map { response ->
                        val detected = response.content ?: throw MGReError(response.error?.message ?: "no content")
                        InStoreDataModel(detected.store, location, detected.stampCardCheckInInfo)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())

    private fun currentLocation(activity: Activity) = Single.create<InStoreDataModel.Location> { emitter ->
        val client = LocationServices.getFusedLocationProviderClient(activity)
        val request = LocationRequest.Builder(1000L).setPriority(Priority.PRIORITY_HIGH_ACCURACY).build()
        client.requestLocationUpdates(request, object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                client.removeLocationUpdates(this)
                val location = locationResult.lastLocation ?: return
                emitter.onSuccess(InStoreDataModel.Location(location.latitude, location.longitude))
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                if (!locationAvailability.isLocationAvailable) {
                    client.removeLocationUpdates(this)
                    emitter.tryOnError(IllegalStateException(locationAvailability.toString()))
                }
            }
        }, Looper.getMainLooper())
    }
}
