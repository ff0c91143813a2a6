/*
 * Returns null for any value, so items get no content type.
 */
package com.belrira.kermits

object ReservationItemNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
