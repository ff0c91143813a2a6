/*
 * Holds one checkout's entries; paymentReference, proofUri and diningTableId may be null, and
 * diningTableId defaults to null.
 */
package com.belrira.kermits

import android.net.Uri

data class CheckoutDetails(
    val phone: String,
    val reservationAt: String,
    val tableSize: String,
    val paymentMethod: String,
    val paymentReference: String?,
    val notes: String,
    val proofUri: Uri?,
    val diningTableId: Int? = null
)
