// Stand-in for the Firebase callable-functions client (not usable here). The server functions
// command other machines and are not rebuilt: each request is recorded and answered with success.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        /** Each request the functions got: the function's name and its data. */
        val requests = mutableListOf<Pair<String, Any?>>()

        fun getInstance(): FirebaseFunctions {
            check(FirebaseApp.apps.isNotEmpty()) { "Default FirebaseApp is not initialized in this process" }
            return FirebaseFunctions()
        }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<Any?> {
        FirebaseFunctions.requests += name to data
        // Carries no HttpsCallableResult, which Firebase's task gives with the function's answer.
        return Task<Any?>().complete()
    }
}
