package com.belrira.kermits

// Default content type for list items: none.
object ReservationItemsNoContentType : (Any?) -> Any? {
    /**
     * Returning null gives every item the same default content type.
     */
    override fun invoke(item: Any?): Any? = null
}
