package com.belrira.kermits

import android.content.Context

/**
 * The signed-in session, kept in the app's SharedPreferences so a restarted app stays signed in.
 */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("kermits_session", Context.MODE_PRIVATE)

    val token: String? get() = prefs.getString("token", null)
    val customerName: String get() = prefs.getString("name", null).orEmpty()
    val customerEmail: String get() = prefs.getString("email", null).orEmpty()

    /** Ids of the decided orders whose notification was already seen. */
    val seenNotifications: Set<Int>
        get() = prefs.getStringSet("seen", emptySet()).orEmpty().mapNotNull { it.toIntOrNull() }.toSet()

    fun save(session: Session) {
        prefs.edit().putString("token", session.token).apply()
        save(session.customer)
    }

    fun save(customer: Customer) {
        prefs.edit().putString("name", customer.name).putString("email", customer.email).apply()
    }

    fun markSeen(ids: Collection<Int>) {
        prefs.edit().putStringSet("seen", (seenNotifications + ids).map { it.toString() }.toSet()).apply()
    }

    /** Signs out. */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
