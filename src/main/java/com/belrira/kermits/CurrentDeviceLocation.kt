/*
 * Picks the best enabled provider and the newest cached location from any provider, then suspends
 * until a single current-location request answers. API 30 and up use getCurrentLocation with a
 * cancellation signal; older versions register for updates on the main looper. In both branches
 * the cached location goes to the callback, and cancelling the coroutine is wired to stop the
 * request.
 */
package com.belrira.kermits

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The device's current location, else the last known one. Null when no provider has a last known
 * location to fall back to. The caller holds the location permission.
 */
@SuppressLint("MissingPermission")
suspend fun currentDeviceLocation(context: Context): Location? {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // GPS comes first, then network; the passive provider is used when neither is enabled.
    val provider = when {
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
        else -> LocationManager.PASSIVE_PROVIDER
    }
    // With no cached location from any provider, it returns null without asking for a current one.
    val cached = manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }
        .maxByOrNull { it.time } ?: return null
    return suspendCancellableCoroutine<Location> { cont ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val signal = CancellationSignal()
            cont.invokeOnCancellation(CurrentDeviceLocationCancel(signal))
            manager.getCurrentLocation(provider, signal, context.mainExecutor, CurrentDeviceLocationResume(cont, cached))
        } else {
            val listener = CurrentDeviceLocationListener(manager, cont, cached)
            cont.invokeOnCancellation(CurrentDeviceLocationRemoveUpdates(manager, listener))
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        }
    }
}
