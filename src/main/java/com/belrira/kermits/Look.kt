/*
 * Defines the app's shared look: a fixed palette, small composables that screens build from, and
 * formatters for money, dates and payment methods. The composables nest. KCard frames
 * ActivityCard, and ActivityCard stacks Eyebrow, StatusPill, ReceiptLine and SecondaryButton
 * inside it. Both date formatters go through parseDateTime, which tries an ISO value with an
 * offset first and then one without. Either way it keeps the clock time written in the text rather
 * than converting it to the device's zone. Parsing never throws, so callers fall back to the raw
 * text, or to a dash for null.
 */
package com.belrira.kermits

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The app's colours: dark ink on pale surfaces, olive as the accent. */
object KColors {
    val ink = Color(0xFF17241B)
    val muted = Color(0xFF5E6A61)
    val line = Color(0xFFDCE0D5)
    val olive = Color(0xFF5F6F22)
    val successSoft = Color(0xFFE2F1E3)
    val dangerSoft = Color(0xFFF9E0DC)
    val warningSoft = Color(0xFFFBF0D6)
}

/** A white, outlined, rounded card. */
@Composable
fun KCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(1.dp, KColors.line),
    ) {
        // The padding sits inside the border, so children are inset 16dp from the outline; the
        // ColumnScope receiver lets callers stack children and use column modifiers.
        Column(Modifier.padding(16.dp), content = content)
    }
}

/** Small upper-case label above a title or section. */
@Composable
fun Eyebrow(text: String, modifier: Modifier = Modifier, color: Color = KColors.olive) {
    // Upper-casing with Locale.US keeps the result the same on any device language; under a
    // Turkish locale, for example, "i" would otherwise become a dotted capital İ.
    Text(
        text.uppercase(Locale.US),
        modifier = modifier,
        color = color,
        fontSize = 11.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.2.sp,
    )
}

/** A screen's title block, with its actions on the right. */
@Composable
fun ScreenHeader(title: String, eyebrow: String, subtitle: String, actions: @Composable RowScope.() -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // Row measures the unweighted actions first, and weight(1f) then gives this column all the
        // width left over, so a long title wraps instead of pushing the actions off screen.
        Column(Modifier.weight(1f)) {
            Eyebrow(eyebrow)
            // The heading semantics let screen-reader users jump from screen title to screen
            // title.
            Text(
                title,
                modifier = Modifier.padding(top = 4.dp).semantics { heading() },
                color = KColors.ink,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black,
            )
            Text(subtitle, modifier = Modifier.padding(top = 4.dp), color = KColors.muted, fontSize = 14.sp)
        }
        // With the default empty actions this row emits nothing and takes no width, so the title
        // column gets the full row.
        Row(verticalAlignment = Alignment.CenterVertically, content = actions)
    }
}

/**
 * An outlined button with the palette's light border and bold ink text; ActivityCard uses it full
 * width for its action.
 */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(onClick = onClick, modifier = modifier, border = BorderStroke(1.dp, KColors.line)) {
        Text(text, color = KColors.ink, fontWeight = FontWeight.Bold)
    }
}

/** Centred icon, title and explanation for an empty list, with an optional action below. */
@Composable
fun EmptyState(icon: ImageVector, title: String, body: String, action: @Composable () -> Unit = {}) {
    // spacedBy puts 8dp only between the children that are placed, so an action that emits nothing
    // adds no trailing gap.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 32.dp, horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null description leaves the icon out of the accessibility tree, and the title below
        // carries the meaning instead.
        Icon(icon, contentDescription = null, tint = KColors.olive, modifier = Modifier.size(40.dp))
        Text(title, color = KColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(body, color = KColors.muted, textAlign = TextAlign.Center)
        action()
    }
}

/** A status word on a pill coloured by how it turned out. */
@Composable
fun StatusPill(status: String) {
    // Matching ignores case, so "PAID" and "Paid" both get the success colour; any word not listed
    // here, such as "pending", gets the warning colour.
    val color = when (status.lowercase(Locale.US)) {
        "paid", "confirmed", "completed" -> KColors.successSoft
        "rejected", "cancelled", "declined" -> KColors.dangerSoft
        else -> KColors.warningSoft
    }
    Surface(shape = RoundedCornerShape(50), color = color) {
        // Only the first character changes: "paid" shows as "Paid", and "in_progress" as
        // "In_progress".
        Text(
            status.replaceFirstChar { it.titlecase(Locale.US) },
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = KColors.ink,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** A label on the left and its value on the right; emphasised for totals. */
@Composable
fun ReceiptLine(label: String, value: String, emphasised: Boolean = false) {
    // One flag drives three things: the label colour (ink or muted), the size (17sp or 14sp) and
    // the weight.
    val weight = if (emphasised) FontWeight.Black else FontWeight.Normal
    val size = if (emphasised) 17.sp else 14.sp
    // The label keeps its natural width and the value takes the rest, right-aligned, so a very
    // long label squeezes the value into wrapping.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, color = if (emphasised) KColors.ink else KColors.muted, fontSize = size, fontWeight = weight)
        // In a normal row the value is SemiBold and the label Normal; in an emphasised row both
        // are Black.
        Text(
            value,
            modifier = Modifier.weight(1f),
            color = KColors.ink,
            fontSize = size,
            fontWeight = if (emphasised) weight else FontWeight.SemiBold,
            textAlign = TextAlign.End,
        )
    }
}

/** The message of a failed call, with a button that dismisses it. */
@Composable
fun ErrorBanner(message: String, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first and fillMaxWidth is appended after it, so the banner
    // always spans the width it is given.
    Surface(modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = KColors.dangerSoft) {
        Row(Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight lets a long message wrap while the close button keeps its place at the
            // end.
            Text(message, modifier = Modifier.weight(1f).padding(vertical = 12.dp), color = Color(0xFF7A1F14))
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = "Dismiss", tint = Color(0xFF7A1F14))
            }
        }
    }
}

/** A history card: title, type, status, detail rows and an action. */
@Composable
fun ActivityCard(
    title: String,
    type: String,
    status: String,
    details: List<Pair<String, String>>,
    actionLabel: String = "View details",
    onClick: () -> Unit,
) {
    // The bottom padding spaces the cards apart when several are stacked in a list.
    KCard(Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Eyebrow(type)
                Text(title, color = KColors.ink, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
            StatusPill(status)
        }
        Column(Modifier.padding(vertical = 8.dp)) {
            // Each pair becomes one ReceiptLine, in list order; an empty list leaves only the 8dp
            // padded gap.
            details.forEach { (label, value) -> ReceiptLine(label, value) }
        }
        SecondaryButton(actionLabel, onClick, Modifier.fillMaxWidth())
    }
}

/** One count in the history header; the highlighted one is dark. */
@Composable
fun HistoryMetric(label: String, value: Int, note: String, modifier: Modifier = Modifier, highlighted: Boolean = false) {
    // Highlighting swaps the colours to white text on an ink fill and drops the border.
    val text = if (highlighted) Color.White else KColors.ink
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = if (highlighted) KColors.ink else Color.White,
        border = if (highlighted) null else BorderStroke(1.dp, KColors.line),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(label, color = text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The count is shown with no digit grouping, so 1250 appears as "1250".
            Text("$value", color = text, fontSize = 28.sp, fontWeight = FontWeight.Black)
            Text(note, color = if (highlighted) Color(0xFFC9D3C2) else KColors.muted, fontSize = 12.sp)
        }
    }
}

/** A history tab's label and count. */
@Composable
fun CustomerHistoryTabContent(label: String, count: Int, selected: Boolean) {
    // Renders as, for example, "Orders (3)"; selection changes only the colour and the weight.
    Text(
        "$label ($count)",
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp, horizontal = 8.dp),
        color = if (selected) KColors.ink else KColors.muted,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}

/** The status block of a receipt. */
@Composable
fun OrderReceiptStatus(statusLabel: String, isRejected: Boolean, paymentMessage: String) {
    Column(Modifier.padding(12.dp)) {
        // The isRejected flag changes only the status line's colour; the payment message always
        // uses ink.
        Text(statusLabel, color = if (isRejected) Color(0xFF7A1F14) else KColors.ink, fontWeight = FontWeight.Bold)
        Text(paymentMessage, modifier = Modifier.padding(top = 2.dp), color = KColors.ink, fontSize = 13.sp)
    }
}

/**
 * Both patterns are pinned to Locale.US so month names and the AM/PM marker stay in English
 * whatever the device language; "a" prints AM or PM.
 */
private val dateTimeFormat = DateTimeFormatter.ofPattern("MMM d, yyyy, h:mm a", Locale.US)
private val timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

/** Parses an ISO date-time with or without an offset, keeping its wall-clock time. */
internal fun parseDateTime(value: String): LocalDateTime? =
    runCatching { OffsetDateTime.parse(value).toLocalDateTime() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(value) }.getOrNull()

/** Philippine pesos with two decimals: "₱1,250.00". */
fun money(value: Double): String = "₱" + String.format(Locale.US, "%,.2f", value)

/** An ISO date-time as "Dec 16, 2026, 6:20 PM"; unparseable text as it is; null as a dash. */
fun receiptDate(value: String?): String {
    if (value == null) return "—"
    // An input ending in "18:20:00+08:00" shows 6:20 PM, since the offset is dropped rather than
    // converted. Text that fails both parses, such as "tomorrow", is returned unchanged.
    return parseDateTime(value)?.format(dateTimeFormat) ?: value
}

/**
 * Matching ignores case. The three known methods get fixed spellings, and any other method only
 * has its first letter capitalised, so "card" becomes "Card".
 */
fun paymentMethodLabel(method: String): String = when (method.lowercase(Locale.US)) {
    "cash" -> "Cash"
    "gcash" -> "GCash"
    "paymongo" -> "PayMongo"
    else -> method.replaceFirstChar { it.titlecase(Locale.US) }
}

/** "Dec 20, 2026, 6:00 PM – 10:00 PM"; an end on another day shows its date too. */
fun reservationScheduleLabel(reservation: Reservation): String {
    // If the start cannot be parsed, the label is the raw start text and the end is ignored.
    val start = parseDateTime(reservation.reservation_at) ?: return reservation.reservation_at
    // A missing or unparseable end shows the start alone, fully formatted.
    val end = reservation.reservation_end_at?.let(::parseDateTime) ?: return start.format(dateTimeFormat)
    // Times from 18:00 to 22:00 on the same date give "… 6:00 PM – 10:00 PM". An end past midnight
    // falls on another date, so it is shown in full.
    val endLabel = if (end.toLocalDate() == start.toLocalDate()) end.format(timeFormat) else end.format(dateTimeFormat)
    return "${start.format(dateTimeFormat)} – $endLabel"
}
