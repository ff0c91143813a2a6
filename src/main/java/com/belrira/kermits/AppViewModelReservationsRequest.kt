/*
 * Fetches reservations through the model's API and returns null when the request throws.
 */
package com.belrira.kermits

class AppViewModelReservationsRequest(private val model: AppViewModel) {
  suspend operator fun invoke(): List<Reservation>? =
    runCatching { model.api.reservations().data }.getOrNull()
}
