/*
 * Resumes a waiting coroutine with the first location update, or with the cached location once the
 * provider is disabled. Either way, the listener unregisters itself from the LocationManager
 * before resuming.
 */
package com.belrira.kermits

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CurrentDeviceLocationListener internal constructor(
    private val manager: LocationManager,
    private val continuation: CancellableContinuation<Location>,
    private val cachedLocation: Location
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        manager.removeUpdates(this)
        // The listener is already removed, so a continuation that has completed or been cancelled
        // is simply left alone rather than resumed again.
        if (!continuation.isActive) return
        continuation.resume(location)
    }

    @Deprecated("Deprecated by Android")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

    override fun onProviderDisabled(provider: String) {
        manager.removeUpdates(this)
        if (!continuation.isActive) return
        continuation.resume(cachedLocation)
    }
}
