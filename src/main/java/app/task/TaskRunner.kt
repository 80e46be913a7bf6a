/*
 * Hands each task to one shared cached thread pool, which reuses idle threads and adds new ones
 * when all are busy.
 */
package app.task

import java.util.concurrent.Executors

/** Runs work off the main thread. */
object TaskRunner {
    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
