package com.belrira.kermits

// Content type for lazy list items: every item reports no type.
internal object CustomerHistoryOrderNoContentType : (Any?) -> Nothing? {
    /**
     * Null for every item, so all items share one content type for reuse.
     */
    override fun invoke(item: Any?) = null
}
