/*
 * Shows the view model's current error as a dismissible banner inside an animated visibility
 * scope. Dismissing the banner calls clearError on the view model.
 */
package com.belrira.kermits

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class KermitsAppErrorBanner(
    private val vm: AppViewModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Nothing is shown while there is no error.
        val error = vm.error ?: return

        // The padding gives 16 dp at each side and 10 dp above, with none below.
        ErrorBanner(
            message = error,
            onDismiss = vm::clearError,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 10.dp,
                end = 16.dp,
                bottom = 0.dp
            )
        )
    }
}
