// Stand-in for the Firebase app registry (not usable here): n lists the initialized apps, u
// initializes the default one.
package c6

import android.content.Context

class g_2 private constructor(val name: String) {
    companion object {
        internal val apps = mutableListOf<g_2>()

        fun n(context: Context): List<g_2> = apps.toList()

        fun u(context: Context): g_2 = apps.firstOrNull() ?: g_2("[DEFAULT]").also { apps += it }

        /** Drops every app, as a fresh process has none. */
        fun reset() = apps.clear()
    }
}
