// Stand-in for androidx.work (WorkManager is served only as AARs whose resources Debian's aapt
// cannot build): unique work by name, KEEP and REPLACE honoured, and each worker run at enqueue
// on the caller's thread. A periodic work stays scheduled until it is cancelled.
package androidx.work

import android.content.Context
import java.util.concurrent.TimeUnit

enum class NetworkType { CONNECTED }

/** Workers run at enqueue, so no constraint is kept. */
class Constraints private constructor() {
    class Builder {
        fun setRequiredNetworkType(type: NetworkType) = this

        fun build() = Constraints()
    }
}

enum class ExistingWorkPolicy { REPLACE }

enum class ExistingPeriodicWorkPolicy { KEEP }

class WorkerParameters internal constructor()

abstract class Worker(val applicationContext: Context, params: WorkerParameters) {
    abstract fun doWork(): Result

    sealed class Result {
        object Success : Result()
        object Retry : Result()

        companion object {
            fun success(): Result = Success
            fun retry(): Result = Retry
        }
    }
}

open class WorkRequest(val workerClass: Class<out Worker>) {
    class Builder<R : WorkRequest>(private val request: R) {
        fun setConstraints(value: Constraints) = this

        fun build(): R = request
    }
}

class OneTimeWorkRequest(workerClass: Class<out Worker>) : WorkRequest(workerClass)

/** The period is not kept: the stand-in runs the worker once, when it is scheduled. */
class PeriodicWorkRequest(workerClass: Class<out Worker>) : WorkRequest(workerClass)

inline fun <reified W : Worker> OneTimeWorkRequestBuilder() = WorkRequest.Builder(OneTimeWorkRequest(W::class.java))

inline fun <reified W : Worker> PeriodicWorkRequestBuilder(repeatInterval: Long, unit: TimeUnit) =
    WorkRequest.Builder(PeriodicWorkRequest(W::class.java))

class WorkManager private constructor(private val context: Context) {
    /** The periodic works still scheduled, by unique name. */
    val scheduled = LinkedHashMap<String, WorkRequest>()

    /** How many times each worker class has run. */
    val runs = HashMap<Class<out Worker>, Int>()

    fun enqueueUniquePeriodicWork(name: String, policy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) {
        if (policy == ExistingPeriodicWorkPolicy.KEEP && name in scheduled) return
        scheduled[name] = request
        run(request)
    }

    fun enqueueUniqueWork(name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        // A one-time work finishes within this call, so no earlier one is left to keep or replace.
        run(request)
    }

    fun cancelUniqueWork(name: String) {
        scheduled.remove(name)
    }

    private fun run(request: WorkRequest) {
        val worker = request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters())
        runs.merge(request.workerClass, 1, Int::plus)
        // The Result is dropped, so a retry() never runs the worker again; WorkManager would
        // reschedule it with backoff.
        worker.doWork()
    }

    companion object {
        private var instance: WorkManager? = null

        fun getInstance(context: Context): WorkManager =
            instance?.takeIf { it.context == context.applicationContext }
                ?: WorkManager(context.applicationContext).also { instance = it }
    }
}
