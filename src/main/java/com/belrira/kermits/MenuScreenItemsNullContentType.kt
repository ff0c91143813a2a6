/*
 * Returns null for every item, so all items share one content type.
 */
package com.belrira.kermits

object MenuScreenItemsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
