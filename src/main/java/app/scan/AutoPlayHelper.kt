package app.scan

import android.content.Context
import android.os.Handler

/** Starts playback a while after the headphones connect; the service fills its context, handler and runnable. */
class AutoPlayHelper {
    lateinit var context: Context
    lateinit var handler: Handler
    /**
     * The service removes and reposts this same instance, so it must not be replaced while a start
     * is pending.
     */
    lateinit var runnable: Runnable
}
