/*
 * Unregisters the given listener from the LocationManager when invoked, whatever the cause,
 * stopping its further location updates.
 */
package com.belrira.kermits

import android.location.LocationManager

internal class CurrentDeviceLocationRemoveUpdates(
    private val manager: LocationManager,
    private val listener: CurrentDeviceLocationListener
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        manager.removeUpdates(listener)
    }
}
