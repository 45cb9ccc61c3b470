// Stand-in for the Firebase callable-functions client (not usable here). The server functions
// command other machines and are not rebuilt: each request is recorded and answered with success.
package f7

import c6.g_2
import com.google.android.gms.tasks.Task

class o_2 private constructor() {
    inner class Callable(private val name: String) {
        fun a(data: Any?): Task<Any?> {
            requests += name to data
            return Task<Any?>().complete()
        }
    }

    fun q(name: String) = Callable(name)

    companion object j {
        /** Each request the functions got: the function's name and its data. */
        val requests = mutableListOf<Pair<String, Any?>>()

        fun c(): o_2 {
            check(g_2.apps.isNotEmpty()) { "Default FirebaseApp is not initialized in this process" }
            return o_2()
        }
    }
}
