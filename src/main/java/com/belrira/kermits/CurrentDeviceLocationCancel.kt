/*
 * Cancels the held CancellationSignal when invoked, ignoring the cause, so it works as a
 * one-argument callback.
 */
package com.belrira.kermits

import android.os.CancellationSignal

internal class CurrentDeviceLocationCancel(
    private val cancellationSignal: CancellationSignal
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        cancellationSignal.cancel()
    }
}
