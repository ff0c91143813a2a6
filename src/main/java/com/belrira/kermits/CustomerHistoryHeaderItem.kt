/*
 * Builds the top of the activity history list: a screen header with a reservation button, two
 * count cards, and a two-segment tab bar. Total counts come from the view model's reservation and
 * order lists, while the active and paid figures are passed in by the caller. The tab bar reads
 * and writes the shared activityTab state, storing 0 for Reservations and 1 for Purchases.
 */
package com.belrira.kermits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CustomerHistoryHeaderItem(
    onReserve: () -> Unit,
    vm: AppViewModel,
    activeReservations: Int,
    paidOrders: Int,
    activityTab: MutableIntState,
) {
    ScreenHeader(
        title = "My activity",
        eyebrow = "History",
        subtitle = "Your reservations and purchases.",
        actions = {
            CustomerHistoryHeaderActions(
                onReserve = onReserve
            )
        }
    )
    // Both metric cards use weight 1f, so they split the width left after the 10 dp gap equally.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The main number is the total of all reservations, and the note shows the active count
        // passed in, for example 5 with "2 active".
        HistoryMetric(
            label = "Reservations",
            value = vm.reservations.size,
            note = "$activeReservations active",
            modifier = Modifier.weight(1f),
            highlighted = true,
        )
        HistoryMetric(
            label = "Purchases",
            value = vm.orders.size,
            note = "$paidOrders paid",
            modifier = Modifier.weight(1f),
            highlighted = false,
        )
    }
    // The grey pill background is drawn before the inner 4 dp padding, so the selected segment
    // sits inset inside the track.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(top = 20.dp).background(
                Color(
                    0xFFE9EBE3
                ),
                RoundedCornerShape(50)
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The order of this list sets the index stored in activityTab, so reordering it changes
        // what each stored value means.
        listOf(
            "Reservations" to vm.reservations.size,
            "Purchases" to vm.orders.size
        ).withIndex().forEach { (index, tab) ->
            val isSelected = activityTab.intValue == index
            Surface(
                onClick = { activityTab.intValue = index },
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        // Marks the segment as selected for accessibility services, so the choice
                        // is announced and not only shown by colour.
                        selected = isSelected
                    },
                shape = RoundedCornerShape(50),
                color = if (isSelected) {
                    Color.White
                } else {
                    Color.Transparent
                },
                shadowElevation = if (isSelected) 1.dp else 0.dp,
            ) {
                CustomerHistoryTabContent(
                    label = tab.first,
                    count = tab.second,
                    selected = isSelected,
                )
            }
        }
    }
    Spacer(Modifier.height(14.dp))
}
