// Stand-in for the reCAPTCHA client SDK, an outside sign-in-style service that can't be had here.
// It hands out a fresh non-blank token; the stubs/ backend accepts any non-blank one.
package com.belrira.kermits

import java.util.UUID

object RecaptchaClient {
    suspend fun execute(action: String): String = "$action-${UUID.randomUUID()}"
}
