/*
 * Checks the single line apiMessage gives for a failure. An HTTP error speaks through its JSON
 * body. Any other throwable gives its own message, or a fixed sentence when it has none.
 */
package com.belrira.kermits

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** The error banner's line, [apiMessage]. */
class ApiErrorMessageTest {
    private fun http(body: String) =
        HttpException(Response.error<Any>(422, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun anHttpErrorSpeaksThroughItsBody() {
        // The cases trace these rules. A non-null message wins over field errors. A null message
        // yields the first error of the first field. retry_after 42 is appended as seconds. A body
        // that is not JSON leaves Retrofit's own exception text. Each body is the assertion
        // message, so a failure names its case.
        val cases = listOf(
            """{"message":"The selected slot is full.","errors":{"slot":["Pick another."]}}""" to
                "The selected slot is full.",
            """{"message":null,"errors":{"email":["Taken.","Too long."],"phone":["Invalid."]}}""" to "Taken.",
            """{"message":"Too many attempts.","retry_after":42}""" to "Too many attempts. Try again in 42 seconds.",
            "<html>Bad gateway</html>" to "HTTP 422 Response.error()",
        )
        for ((body, line) in cases) assertEquals(body, line, http(body).apiMessage())
    }

    @Test
    fun anyOtherFailureGivesItsOwnMessage() {
        assertEquals("Failed to connect", IOException("Failed to connect").apiMessage())
        assertEquals("Something went wrong.", IllegalStateException().apiMessage())
    }
}
