// Stand-in for Play services' Task (not usable here): completed once, its listeners called on
// the main thread, as Play services report.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T> {
    fun interface OnCompleteListener<T> {
        fun onComplete(task: Task<T>)
    }

    fun interface OnFailureListener {
        fun onFailure(e: Exception)
    }

    var isComplete = false
        private set
    var exception: Exception? = null
        private set
    val isSuccessful: Boolean get() = isComplete && exception == null

    private val listeners = mutableListOf<(Task<T>) -> Unit>()

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> = listen { listener.onComplete(it) }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = listen { it.exception?.let(listener::onFailure) }

    private fun listen(listener: (Task<T>) -> Unit): Task<T> {
        if (isComplete) main.post { listener(this) } else listeners += listener
        return this
    }

    /** Completes the task on the main thread, successfully or with an exception. */
    fun complete(error: Exception? = null): Task<T> {
        // Completion itself waits for the main looper, so isComplete is false until then; a Task
        // finished through TaskCompletionSource is complete at once.
        main.post {
            exception = error
            isComplete = true
            listeners.forEach { it(this) }
            listeners.clear()
        }
        return this
    }

    private val main = Handler(Looper.getMainLooper())
}
