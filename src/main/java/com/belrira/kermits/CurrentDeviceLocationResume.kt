package com.belrira.kermits

import android.location.Location
import java.util.function.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CurrentDeviceLocationResume(
    private val continuation: CancellableContinuation<Location>,
    private val cachedLocation: Location
) : Consumer<Location?> {
    override fun accept(location: Location?) {
        // A continuation can be resumed only once. Skip if it already completed or was cancelled.
        if (!continuation.isActive) return
        // Fall back to the cached location when no fresh fix was delivered.
        continuation.resume(location ?: cachedLocation)
    }
}
