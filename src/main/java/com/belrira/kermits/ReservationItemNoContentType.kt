package com.belrira.kermits

/**
 * Returns null for every input, including null.
 */
object ReservationItemsDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
