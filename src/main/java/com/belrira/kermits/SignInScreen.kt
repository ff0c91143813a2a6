package com.belrira.kermits

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

private enum class SignInMode { SignIn, Register, Forgot }

/** One labelled text field; [password] hides what is typed. */
@Composable
internal fun AccountField(label: String, value: String, onValueChange: (String) -> Unit, password: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Signed out: sign in, register (email, code, profile) or reset a forgotten password.
 */
@Composable
fun SignInScreen(vm: AppViewModel) {
    var mode by remember { mutableStateOf(SignInMode.SignIn) }
    var notice by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmation by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var challenge by remember { mutableStateOf<String?>(null) }
    var token by remember { mutableStateOf<String?>(null) }
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var birthday by remember { mutableStateOf("") }
    var sex by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }

    fun switchTo(next: SignInMode) {
        mode = next
        notice = ""
        password = ""
        confirmation = ""
        code = ""
        challenge = null
        token = null
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(painterResource(R.drawable.kermits_logo), contentDescription = "Kermit's", modifier = Modifier.size(120.dp))
        when (mode) {
            SignInMode.SignIn -> {
                Text("Sign in", style = MaterialTheme.typography.headlineSmall)
                if (notice.isNotEmpty()) Text(notice, color = KColors.olive)
                AccountField("Email", email, { email = it })
                AccountField("Password", password, { password = it }, password = true)
                Button(onClick = { vm.signIn(email, password) }, modifier = Modifier.fillMaxWidth()) {
                    Text("Sign in")
                }
                Row {
                    TextButton(onClick = { switchTo(SignInMode.Register) }) { Text("Create an account") }
                    TextButton(onClick = { switchTo(SignInMode.Forgot) }) { Text("Forgot password?") }
                }
            }

            SignInMode.Register -> {
                Text("Create an account", style = MaterialTheme.typography.headlineSmall)
                val sentChallenge = challenge
                val registrationToken = token
                when {
                    sentChallenge == null -> {
                        AccountField("Email", email, { email = it })
                        Button(onClick = { vm.sendCode(email) { data -> challenge = data.challenge } }, modifier = Modifier.fillMaxWidth()) {
                            Text("Send code")
                        }
                    }

                    registrationToken == null -> {
                        Text("Enter the code sent to $email.", color = KColors.muted)
                        AccountField("Verification code", code, { code = it })
                        Button(
                            onClick = { vm.verifyCode(VerifyCodeRequest(sentChallenge, email, code)) { data -> token = data.registration_token } },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("Verify") }
                    }

                    else -> {
                        AccountField("Name", name, { name = it })
                        AccountField("Phone", phone, { phone = it })
                        AccountField("Birthday (YYYY-MM-DD)", birthday, { birthday = it })
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("Sex")
                            listOf("Male", "Female").forEach { label ->
                                FilterChip(selected = sex == label.lowercase(), onClick = { sex = label.lowercase() }, label = { Text(label) })
                            }
                        }
                        AccountField("Address", address, { address = it })
                        AccountField("Password", password, { password = it }, password = true)
                        AccountField("Confirm password", confirmation, { confirmation = it }, password = true)
                        Button(
                            onClick = {
                                vm.register(
                                    RegisterRequest(registrationToken, name, email, phone, birthday, sex, address, password, confirmation)
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("Create account") }
                    }
                }
                TextButton(onClick = { switchTo(SignInMode.SignIn) }) { Text("Back to sign in") }
            }

            SignInMode.Forgot -> {
                Text("Reset your password", style = MaterialTheme.typography.headlineSmall)
                val sentChallenge = challenge
                if (sentChallenge == null) {
                    AccountField("Email", email, { email = it })
                    Button(onClick = { vm.forgotPassword(email) { data -> challenge = data.challenge } }, modifier = Modifier.fillMaxWidth()) {
                        Text("Send reset code")
                    }
                } else {
                    Text("Enter the code sent to $email.", color = KColors.muted)
                    AccountField("Verification code", code, { code = it })
                    AccountField("New password", password, { password = it }, password = true)
                    AccountField("Confirm password", confirmation, { confirmation = it }, password = true)
                    Button(
                        onClick = {
                            vm.resetPassword(ResetPasswordRequest(sentChallenge, email, code, password, confirmation)) { message ->
                                switchTo(SignInMode.SignIn)
                                notice = message ?: "Password reset. Sign in with your new password."
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Reset password") }
                }
                TextButton(onClick = { switchTo(SignInMode.SignIn) }) { Text("Back to sign in") }
            }
        }
    }
}
