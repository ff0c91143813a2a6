/*
 * Starts the app. onCreate wires a session store, an API client and the shared view model. It then
 * sets a Compose tree that shows an error banner when vm.error is set, followed by sign-in or the
 * signed-in frame depending on vm.signedIn. SignedInFrame keeps the tab index, payment choice,
 * selected order, selected reservation and submission message as remembered state holders. It
 * hands those holders to the tab content object and decides what fills the screen: an order
 * receipt, a reservation detail, or the bottom tab bar with the current tab. System back closes an
 * open receipt or detail.
 */
package com.belrira.kermits

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RestaurantMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

/** The app's only activity: builds the API and view model, then shows sign-in or the signed-in frame. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same store instance goes to both the API client and the view model factory, so both
        // see one session.
        val store = SessionStore(this)
        // The system property is checked first, so a run can point at another server without a
        // rebuild; otherwise the build constant is used.
        val api = KermitsApi.create(System.getProperty("kermits.apiBaseUrl") ?: BuildConfig.API_BASE_URL, store)
        // The provider is scoped to this activity and returns the existing model after a
        // configuration change; the factory, with this new api and store, is used only when no
        // model exists yet.
        val vm = ViewModelProvider(this, AppViewModelFactory(api, store))[AppViewModel::class.java]
        setContent {
            // One page colour serves as the theme's background and surface and as the root Surface
            // colour, so screens blend into the page.
            val page = Color(0xFFF6F7F2)
            val colors = lightColorScheme(
                primary = KColors.ink, secondary = KColors.olive, secondaryContainer = Color(0xFFE5EBCF),
                background = page, surface = page,
            )
            MaterialTheme(colorScheme = colors) {
                Surface(Modifier.fillMaxSize(), color = page) {
                    // safeDrawingPadding keeps everything clear of the system bars and display
                    // cutouts.
                    Column(Modifier.fillMaxSize().safeDrawingPadding()) {
                        // Keyed on vm, the same banner object is reused across recompositions.
                        val banner = remember(vm) { KermitsAppErrorBanner(vm) }
                        // The banner slides in when an error appears and animates out once it is
                        // cleared to null.
                        AnimatedVisibility(vm.error != null) { with(banner) { invoke() } }
                        // Signing out removes SignedInFrame from composition, which discards all
                        // of its remembered state.
                        if (vm.signedIn) SignedInFrame(vm) else SignInScreen(vm)
                    }
                }
            }
        }
    }
}

/**
 * The list position is the tab index stored in tabState and passed to the content object, so Menu
 * is 0 and Account is 3.
 */
private val tabs = listOf(
    "Menu" to Icons.Default.RestaurantMenu,
    "History" to Icons.Default.History,
    "Reserve" to Icons.Default.EventAvailable,
    "Account" to Icons.Default.Person,
)

/** The tabs, the selected receipt or reservation, and the submission message. */
@Composable
private fun SignedInFrame(vm: AppViewModel) {
    val context = LocalContext.current
    // Plain remember, not rememberSaveable, so these values reset when the activity is recreated.
    val tabState = remember { mutableIntStateOf(0) }
    val tabStates = rememberSaveableStateHolder()
    // The payment choice is held above the tabs, starting as "cash", so it outlives the Menu tab
    // leaving composition when another tab is shown.
    val paymentState = remember { mutableStateOf("cash") }
    val justSubmittedState = remember { mutableStateOf(false) }
    val selectedOrderState = remember { mutableStateOf<Order?>(null) }
    val selectedReservationState = remember { mutableStateOf<Reservation?>(null) }
    val submissionMessageState = remember { mutableStateOf("") }
    // The content object receives the state holders themselves, not their values, so it can both
    // read and change them.
    val content = remember(vm, context) {
        KermitsAppContentAnimation(
            vm, context, tabState, paymentState, justSubmittedState,
            selectedOrderState, selectedReservationState, submissionMessageState,
        )
    }

    // The message card stays above the frame until OK sets it back to empty.
    if (submissionMessageState.value.isNotEmpty()) {
        KCard(Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp)) {
            Text(submissionMessageState.value, color = KColors.ink)
            TextButton(onClick = { submissionMessageState.value = "" }) { Text("OK") }
        }
    }

    val order = selectedOrderState.value
    val reservation = selectedReservationState.value
    // The order is checked first, so if both an order and a reservation are selected, the receipt
    // is shown.
    when {
        order != null -> {
            // Closing also resets justSubmitted, so the next receipt opened, from history for
            // example, starts with it false.
            val close = { selectedOrderState.value = null; justSubmittedState.value = false }
            // This handler exists only while the receipt is composed, so system back closes the
            // receipt instead of leaving the activity.
            BackHandler(onBack = close)
            OrderReceiptScreen(vm, order, justSubmittedState.value, close)
        }
        reservation != null -> {
            val close = { selectedReservationState.value = null }
            BackHandler(onBack = close)
            ReservationDetailScreen(reservation, close)
        }
        // Keeps the tabs' saveable state (scroll, chosen history tab) while a receipt covers them.
        else -> tabStates.SaveableStateProvider("tabs") {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) {
                    // Changing tabState animates from the old tab's content to the new one.
                    AnimatedContent(tabState.intValue, label = "tab") { tab -> with(content) { invoke(tab) } }
                }
                NavigationBar(containerColor = Color.White) {
                    // Each pair is destructured into its label and icon; tapping an item writes
                    // its index into tabState.
                    tabs.forEachIndexed { index, (label, icon) ->
                        NavigationBarItem(
                            selected = tabState.intValue == index,
                            onClick = { tabState.intValue = index },
                            icon = { Icon(icon, contentDescription = null) },
                            label = { Text(label) },
                        )
                    }
                }
            }
        }
    }
}
