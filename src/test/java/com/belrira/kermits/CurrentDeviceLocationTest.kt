/*
 * Exercises currentDeviceLocation against Robolectric's LocationManager shadow. A lookup resolves
 * with a fresh fix, falls back to the newest cached location, or gives null. Its registered
 * listener must be gone once it answers or is cancelled. lookup drives the real function past its
 * cached-fix shortcut. listen wires CurrentDeviceLocationListener by hand, in the way the pre-R
 * path does. The count of update listeners on the shadow is the evidence of cleanup.
 */
package com.belrira.kermits

import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** [currentDeviceLocation] on this SDK (getCurrentLocation), and the listener the older path registers. */
@RunWith(RobolectricTestRunner::class)
class CurrentDeviceLocationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(LocationManager::class.java)!!
    private val shadow = shadowOf(manager)
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Only the provider and the time are set, so the tests tell fixes apart by their time in
     * milliseconds.
     */
    private fun fix(provider: String, time: Long) = Location(provider).apply { this.time = time }

    private fun listeners() = shadow.getLocationUpdateListeners().size

    /** Starts a lookup on GPS whose cached fix is too old to answer at once, so it waits for a fresh one. */
    private fun TestScope.lookup(): Deferred<Location?> {
        shadow.setLocationEnabled(true)
        shadow.setProviderEnabled(GPS_PROVIDER, true)
        shadow.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1_000))
        // The 11-second idle moves Robolectric's clock forward before the lookup starts.
        // runCurrent then runs the async block up to its suspension. The single registered
        // listener shows that it waits rather than answering from the cache.
        looper.idleFor(Duration.ofSeconds(11))
        return async { currentDeviceLocation(context) }.also { runCurrent(); assertEquals(1, listeners()) }
    }

    /** Waits on [CurrentDeviceLocationListener] wired as currentDeviceLocation wires it before Android R. */
    private fun TestScope.listen(cached: Location): Pair<Deferred<Location>, CurrentDeviceLocationListener> {
        lateinit var listener: CurrentDeviceLocationListener
        val result = async {
            suspendCancellableCoroutine { cont ->
                listener = CurrentDeviceLocationListener(manager, cont, cached)
                // The cancellation handler is attached before requestLocationUpdates, so a cancel
                // after registration has a remover to call.
                cont.invokeOnCancellation(CurrentDeviceLocationRemoveUpdates(manager, listener))
                manager.requestLocationUpdates(GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
            }
        }
        runCurrent()
        assertEquals(1, listeners())
        return result to listener
    }

    @Test
    fun noCachedLocationAnywhereGivesNull() = runTest {
        // No provider has a last known location here, and the call returns null.
        assertNull(currentDeviceLocation(context))
    }

    @Test
    fun aFreshFixIsTheAnswer() = runTest {
        val result = lookup()
        // The simulated fix is delivered through the main looper, so idle() must run before await
        // can complete with the 5 000 ms fix.
        shadow.simulateLocation(fix(GPS_PROVIDER, 5_000))
        looper.idle()
        assertEquals(5_000L, result.await()!!.time)
    }

    @Test
    fun noFixFallsBackToTheNewestCachedLocation() = runTest {
        // The network fix at 2 000 ms is newer than the GPS fix at 1 000 ms. Disabling GPS while
        // the lookup waits makes it answer with the newest cached fix, 2 000.
        shadow.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 2_000))
        val result = lookup()
        shadow.setProviderEnabled(GPS_PROVIDER, false)
        looper.idle()
        assertEquals(2_000L, result.await()!!.time)
    }

    @Test
    fun cancellingCancelsTheRequest() = runTest {
        lookup().cancel()
        assertEquals(0, listeners())
    }

    @Test
    fun aLateAnswerIsIgnored() = runTest {
        // CurrentDeviceLocationResume answers only once. The later null is ignored rather than
        // resuming the continuation a second time, so the result is still the 5 000 ms fix.
        lateinit var resume: CurrentDeviceLocationResume
        val result = async {
            suspendCancellableCoroutine { resume = CurrentDeviceLocationResume(it, fix(GPS_PROVIDER, 1_000)) }
        }
        runCurrent()
        val fresh = fix(GPS_PROVIDER, 5_000)
        resume.accept(fresh)
        resume.accept(null)
        assertSame(fresh, result.await())
    }

    @Test
    fun listenerResumesWithAFixAndUnregisters() = runTest {
        val (result, listener) = listen(fix(GPS_PROVIDER, 1_000))
        val fresh = fix(GPS_PROVIDER, 5_000)
        // A delivered fix both resumes with that exact object and unregisters the listener.
        listener.onLocationChanged(fresh)
        assertSame(fresh, result.await())
        assertEquals(0, listeners())
    }

    @Test
    fun listenerFallsBackOnceWhenTheProviderIsDisabled() = runTest {
        val cached = fix(GPS_PROVIDER, 1_000)
        val (result, listener) = listen(cached)
        // A disabled provider resumes with the cached fix. The fix that arrives afterwards is
        // ignored, and the listener is removed.
        listener.onProviderDisabled(GPS_PROVIDER)
        listener.onLocationChanged(fix(GPS_PROVIDER, 5_000))
        assertSame(cached, result.await())
        assertEquals(0, listeners())
    }

    @Test
    fun cancellingTheListenerRemovesUpdates() = runTest {
        // Cancelling runs the CurrentDeviceLocationRemoveUpdates installed in listen, which leaves
        // no listener behind.
        listen(fix(GPS_PROVIDER, 1_000)).first.cancel()
        assertEquals(0, listeners())
    }
}
