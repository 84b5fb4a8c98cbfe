// Stands in for the vendor SDK: a detected store together with where it was detected.
package jp.tallevel.datamodel.utils

import jp.tallevel.datamodel.StampCardCheckInInfo
import jp.tallevel.datamodel.Store

data class InStoreDataModel(
    val detectedNearestStore: Store?,
    val currentLocation: Location,
    val stampCardCheckInInfo: StampCardCheckInInfo?
) {
    data class Location(val latitude: Double, val longitude: Double)
}
