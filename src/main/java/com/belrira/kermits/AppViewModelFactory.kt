/*
 * Creates AppViewModel instances for ViewModelProvider from the given API client and session
 * store.
 */
package com.belrira.kermits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(
  private val api: KermitsApi,
  private val store: SessionStore,
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Requesting any class that AppViewModel cannot be assigned to throws IllegalArgumentException
    // here, before the unchecked cast.
    require(modelClass.isAssignableFrom(AppViewModel::class.java))
    return AppViewModel(api, store) as T
  }
}
