/*
 * Renders a date string as a muted eyebrow label inside a lazy list item, with 8 dp of space above
 * and below it.
 */
package com.belrira.kermits

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CustomerHistoryDateLabel(
    date: String,
) {
    Eyebrow(
        text = date,
        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
        color = KColors.muted,
    )
}
