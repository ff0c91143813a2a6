/*
 * Fetches orders through the model's API and returns null when the request throws.
 */
package com.belrira.kermits

class AppViewModelOrdersRequest(private val model: AppViewModel) {
  suspend operator fun invoke(): List<Order>? =
    runCatching { model.api.orders().data }.getOrNull()
}
