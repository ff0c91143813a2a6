/*
 * Checks that AppViewModelFactory throws IllegalArgumentException when asked for a ViewModel class
 * other than its own.
 */
package com.belrira.kermits

import androidx.lifecycle.ViewModel
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppViewModelFactoryTest {
    /**
     * An empty ViewModel that serves only as a class the factory must refuse.
     */
    class OtherViewModel : ViewModel()

    @Test
    fun makesNothingButTheAppViewModel() {
        val store = SessionStore(RuntimeEnvironment.getApplication())
        val factory = AppViewModelFactory(KermitsApi.create("http://localhost/", store), store)
        assertThrows(IllegalArgumentException::class.java) { factory.create(OtherViewModel::class.java) }
    }
}
