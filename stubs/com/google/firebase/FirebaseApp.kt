// Stand-in for the Firebase app registry (not usable here): getApps lists the initialized apps,
// initializeApp initializes the default one.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val name: String) {
    companion object {
        internal val apps = mutableListOf<FirebaseApp>()

        fun getApps(context: Context): List<FirebaseApp> = apps.toList()

        fun initializeApp(context: Context): FirebaseApp =
            apps.firstOrNull() ?: FirebaseApp("[DEFAULT]").also { apps += it }

        /** Drops every app, as a fresh process has none. */
        fun reset() = apps.clear()
    }
}
