/*
 * Renders the account tab from the view model's profile and sends its edits, password changes and
 * sign-out back through the view model's actions, whose failures land in the view model's error
 * state rather than here. The edit fields start from the loaded profile and reset whenever a new
 * profile object arrives, while the two notices stay until replaced. The location button checks or
 * requests location permission, then gets a device location and turns it into an address on a
 * background thread before it fills the address field.
 */
package com.belrira.kermits

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fine and coarse are both requested, and either one being granted is enough for the lookup to go
 * ahead.
 */
private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** The location's first address, its lines joined, else its coordinates. Blocks. */
@Suppress("DEPRECATION")
private fun addressOf(context: Context, location: Location): String {
    // An IOException from the geocoder leaves address null, the same as a null or empty result
    // list, so the coordinates are returned instead.
    val address = try {
        Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    } catch (e: IOException) {
        null
    }
    // An address with no lines gives an empty index range and a blank string, which also falls
    // back to coordinates: latitude 14.5 and longitude 121.0 give "14.5, 121.0".
    return address?.let { a -> (0..a.maxAddressLineIndex).joinToString(", ") { a.getAddressLine(it) } }
        ?.takeIf { it.isNotBlank() }
        ?: "${location.latitude}, ${location.longitude}"
}

/**
 * Tab 3: the profile and its edits (the address can come from the device's location), change
 * password and sign out.
 */
@Composable
fun AccountScreen(vm: AppViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Runs each time the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) { vm.loadProfile() }
    val profile = vm.profile
    // Keyed on profile, so a newly loaded or saved profile replaces whatever was typed in these
    // three fields; a null field starts as an empty string.
    var name by remember(profile) { mutableStateOf(profile?.name.orEmpty()) }
    var phone by remember(profile) { mutableStateOf(profile?.phone.orEmpty()) }
    var address by remember(profile) { mutableStateOf(profile?.address.orEmpty()) }
    var profileNotice by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmation by remember { mutableStateOf("") }
    var passwordNotice by remember { mutableStateOf("") }

    // Runs in the screen's scope, so leaving the screen cancels the lookup. Geocoding runs on the
    // IO dispatcher because addressOf blocks, and address is assigned once withContext returns.
    fun fillAddress() {
        scope.launch {
            val location = currentDeviceLocation(context)
            if (location == null) {
                profileNotice = "Your location isn't available yet."
            } else {
                address = withContext(Dispatchers.IO) { addressOf(context, location) }
            }
        }
    }

    // Receives a map from each permission to whether it was granted; if both are denied, nothing
    // happens and no notice is shown.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) fillAddress()
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        ScreenHeader(title = "Account", eyebrow = "Your profile", subtitle = "Your details, password and sign out.")
        profile?.let {
            KCard {
                ReceiptLine("Name", it.name)
                ReceiptLine("Email", it.email)
                ReceiptLine("Phone", it.phone ?: "—")
                ReceiptLine("Address", it.address ?: "—")
            }
        }
        KCard {
            Eyebrow("Edit profile")
            AccountField("Name", name, { name = it })
            AccountField("Phone", phone, { phone = it })
            AccountField("Address", address, { address = it })
            // Asks for permission only when neither permission is held yet; otherwise it goes
            // straight to the lookup.
            OutlinedButton(
                onClick = {
                    if (locationPermissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                        fillAddress()
                    } else {
                        permissionLauncher.launch(locationPermissions)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Use my location") }
            // The view model runs the callback only after the update call returns, so the notice
            // appears only on success, and a failure shows in the view model's error instead.
            Button(
                onClick = { vm.updateProfile(UpdateProfileRequest(name, phone, address)) { profileNotice = "Profile saved." } },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Save profile") }
            if (profileNotice.isNotEmpty()) Text(profileNotice, color = KColors.olive)
        }
        KCard {
            Eyebrow("Change password")
            // A null message from the backend falls back to the default notice.
            OutlinedButton(
                onClick = { vm.sendPasswordCode { message -> passwordNotice = message ?: "Verification code sent." } },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Send verification code") }
            AccountField("Verification code", code, { code = it })
            AccountField("New password", password, { password = it }, password = true)
            AccountField("Confirm password", confirmation, { confirmation = it }, password = true)
            // The fields are cleared only inside the success callback, so a rejected change keeps
            // what was typed for another try.
            Button(
                onClick = {
                    vm.changePassword(ChangePasswordRequest(code, password, confirmation)) { message ->
                        passwordNotice = message ?: "Password changed."
                        code = ""
                        password = ""
                        confirmation = ""
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Change password") }
            if (passwordNotice.isNotEmpty()) Text(passwordNotice, color = KColors.olive)
        }
        SecondaryButton("Sign out", onClick = { vm.signOut() }, modifier = Modifier.fillMaxWidth())
    }
}
