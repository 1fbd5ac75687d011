package app.scan

/** Starts playback a while after the headphones connect; the service fills its context, handler and runnable. */
class AutoPlayHelper {
    @JvmField var context: Any? = null
    @JvmField var handler: Any? = null
    @JvmField var runnable: Any? = null
}
