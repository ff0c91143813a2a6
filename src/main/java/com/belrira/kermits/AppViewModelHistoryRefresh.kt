package com.belrira.kermits

class AppViewModelHistoryRefresh(private val model: AppViewModel) {
  // Refreshes orders and reservations; a failed request keeps the current list.
  suspend operator fun invoke() {
    runCatching { model.api.orders().data }.getOrNull()?.let { model.orders = it }
    // Runs even when the orders refresh failed, so each list updates on its own.
    runCatching { model.api.reservations().data }.getOrNull()?.let { model.reservations = it }
  }
}
