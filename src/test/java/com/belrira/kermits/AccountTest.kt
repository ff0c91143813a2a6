/*
 * Drives the account screens through the real MainActivity against a local PosBackend that starts
 * signed out and holds one seeded customer. Each test types and clicks through AppTest's helpers,
 * which wait up to 10 seconds for matching nodes. Mailed verification codes are read back from the
 * backend with lastCode. Changed passwords are then proven by signing in again with the new one.
 */
package com.belrira.kermits

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 2, 3, 13 and 14: register, forgot password, the profile and its location, change password. */
class AccountTest : AppTest(signedIn = false) {
    /**
     * Runs at construction, before the rule's before() starts this same backend, so every test
     * here runs with reCAPTCHA required.
     */
    init {
        backend.recaptchaEnabled = true
    }

    @Test
    fun registerTakesEmailCodeProfileThenSignsIn() {
        click("Create an account")
        type("Email", "bea@example.com")
        click("Send code")
        text("Enter the code sent to bea@example.com.")
        // lastCode is nullable, so !! fails the test at once if no code was mailed to that
        // address.
        type("Verification code", backend.lastCode("bea@example.com")!!)
        click("Verify")
        type("Name", "Bea Santos")
        type("Phone", "09181112222")
        type("Birthday (YYYY-MM-DD)", "1995-04-02")
        click("Female")
        type("Address", "Quezon City")
        type("Password", "bea-secret1")
        type("Confirm password", "bea-secret1")
        click("Create account")
        tab("Account")
        text("bea@example.com")
        text("Bea Santos")
    }

    @Test
    fun forgotPasswordResetsItForTheNextSignIn() {
        click("Forgot password?")
        type("Email", EMAIL)
        click("Send reset code")
        text("Enter the code sent to $EMAIL.")
        type("Verification code", backend.lastCode(EMAIL)!!)
        type("New password", "fresh-pass1")
        type("Confirm password", "fresh-pass1")
        click("Reset password")
        text("Your password has been reset. Sign in with the new one.")
        // The seeded password would no longer work; signing in with fresh-pass1 only succeeds if
        // the reset took effect.
        signIn(password = "fresh-pass1")
        text("Account")
    }

    @Test
    fun profileEditsAreSavedAndMyLocationFillsTheAddress() {
        signIn()
        tab("Account")
        text(EMAIL)
        type("Name", "Ana Reyes")
        type("Phone", "09998887777")
        type("Address", "12 Rizal St, Manila")
        click("Save profile")
        text("Profile saved.")
        // Excluding text fields means each value must also show somewhere read-only, not only in
        // the inputs just typed into.
        listOf("Ana Reyes", "09998887777", "12 Rizal St, Manila").forEach { node(hasText(it) and !hasSetTextAction()) }

        // Granting both permissions up front keeps the app from opening a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 14.5995
            longitude = 120.9842
            time = System.currentTimeMillis()
            // Both clocks are stamped with now so the fix reads as a fresh one.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(here)
        click("Use my location")
        // The Address field should hold the raw coordinates, latitude then longitude, joined by a
        // comma and a space.
        node(hasSetTextAction() and hasText("14.5995, 120.9842"))
    }

    @Test
    fun changePasswordWithTheMailedCode() {
        signIn()
        tab("Account")
        click("Send verification code")
        text("We sent a code to $EMAIL.")
        type("Verification code", backend.lastCode(EMAIL)!!)
        type("New password", "changed-pass1")
        type("Confirm password", "changed-pass1")
        click("Change password")
        text("Your password has been changed.")
        click("Sign out")
        // Signing out first forces a real sign-in that the new password must pass.
        signIn(password = "changed-pass1")
        text("Account")
    }
}
