// Stand-in for Play services' Task API (no registry here serves it), with only what FirebaseRepository
// calls: a task runs its work when it is made.
package com.google.android.gms.tasks

import java.util.concurrent.ExecutionException

open class Task<T>(work: () -> T) {
    internal val outcome = runCatching(work)
}

object Tasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T = task.outcome.getOrElse { throw ExecutionException(it) }
}
