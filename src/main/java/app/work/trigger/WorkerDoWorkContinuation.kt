/*
 * Runs a worker's doWork and completes its future with the result, or with any Throwable the call
 * throws, including cancellation.
 */
package app.work.trigger

import androidx.work.CoroutineWorker

private suspend fun workerDoWork(worker: CoroutineWorker) {
    try {
        val result = worker.doWork()
        worker.future.set(result)
    } catch (e: Throwable) {
        worker.future.setException(e)
    }
}
