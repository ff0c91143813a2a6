package com.belrira.kermits

import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Each test gets a fresh [PosBackend] with one customer, the app pointed at it, then MainActivity;
 * signed in beforehand unless [signedIn] is false.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
abstract class AppTest(private val signedIn: Boolean = true) {
    val backend = PosBackend()
    val compose = createAndroidComposeRule<MainActivity>()
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The backend as the customer's own session sees it (the app's store), to seed data. */
    val api by lazy { KermitsApi.create(backend.baseUrl, SessionStore(app)) }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("kermits.apiBaseUrl", backend.start().baseUrl)
            backend.seedCustomer(EMAIL, PASSWORD, "Ana Cruz")
            if (signedIn) runBlocking { SessionStore(app).save(api.login(LoginRequest(EMAIL, PASSWORD)).data) }
        }

        override fun after() = backend.close()
    }).around(compose)

    /** Places an order of two Chicken Adobo (₱370.00) straight at the backend. */
    fun order(method: String = "cash", vararg more: Pair<String, String>): Order = runBlocking {
        val fields = mapOf("phone" to "09171234567", "payment_method" to method, "items[0][product_id]" to "1",
            "items[0][quantity]" to "2") + more
        api.placeOrder(fields.mapValues { it.value.formPart() }, null).data
    }

    /** The first node matching [matcher], once one shows (10 s at most). */
    fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher).onFirst()
    }

    fun text(text: String) = node(hasText(text))

    fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Clicks the enabled control showing [text] (or described by it), scrolled into view when it can be. */
    fun click(text: String, described: Boolean = false) {
        val node = node((if (described) hasContentDescription(text) else hasText(text)) and hasClickAction() and isEnabled())
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    fun type(label: String, value: String) = node(hasSetTextAction() and hasText(label)).also {
        runCatching { it.performScrollTo() }
    }.performTextReplacement(value)

    fun tab(label: String) = node(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /** Picks the day [daysAhead] from today in the slot picker, then its slot starting at [start] ("6:00 PM"). */
    fun pickSlot(daysAhead: Long, start: String) {
        click(LocalDate.now().plusDays(daysAhead).format(DateTimeFormatter.ofPattern("EEE d", Locale.US)))
        node(hasText("$start –", substring = true) and hasClickAction()).performClick()
    }

    fun signIn(email: String = EMAIL, password: String = PASSWORD) {
        type("Email", email)
        type("Password", password)
        click("Sign in")
    }

    companion object {
        const val EMAIL = "ana@example.com"
        const val PASSWORD = "secret123"
    }
}
