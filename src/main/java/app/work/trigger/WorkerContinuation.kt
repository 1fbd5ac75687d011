package app.work.trigger

import androidx.work.CoroutineWorker

/**
 * Always throws; a caller never gets a normal return.
 */
internal suspend fun workerContinuation(controller: WorkController, worker: CoroutineWorker) {
    // Foreground information is not supported, so the controller never receives a value.
    throw IllegalStateException("Not implemented")
}
