/*
 * Holds the catalog payload; only products and gcash_qr_url lack defaults, so JSON that omits any
 * other key gets the value declared here.
 */
package com.belrira.kermits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogData(
    val products: List<Product>,
    val gcash_qr_url: String?,
    val table_fees: Map<String, Double> = emptyMap(),
    val exclusive_fee: Double = 0.0,
    val exclusive_downpayment_percent: Int = 50,
    val tables: List<DiningTableOption>? = null,
    val paymongo_enabled: Boolean = false
)
