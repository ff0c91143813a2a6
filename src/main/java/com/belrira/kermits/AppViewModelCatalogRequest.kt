/*
 * Fetches the product catalog through the model's API and lets any failure propagate.
 */
package com.belrira.kermits

class AppViewModelCatalogRequest(private val model: AppViewModel) {
  suspend operator fun invoke(): CatalogData =
    model.api.products().data
}
