package com.belrira.kermits

import org.junit.Test

/** Jobs 1, 15 and 16: signing in and out, and a failed call's banner. */
class SessionTest : AppTest(signedIn = false) {
    /** A restart: a new view model (from the kept session) in a new activity. */
    private fun restart() {
        compose.activity.viewModelStore.clear()
        compose.activityRule.scenario.recreate()
    }

    @Test
    fun signInIsKeptAcrossARestart() {
        signIn()
        text("Account")
        restart()
        text("Account")
        gone("Forgot password?")
    }

    @Test
    fun signOutReturnsToSignInForGood() {
        signIn()
        tab("Account")
        click("Sign out")
        text("Forgot password?")
        restart()
        text("Forgot password?")
        gone("Account")
    }

    @Test
    fun aFailedSignInShowsItsMessageUntilDismissed() {
        signIn(password = "wrong-password")
        text("These credentials do not match our records.")
        click("Dismiss", described = true)
        gone("These credentials do not match our records.")
    }
}
