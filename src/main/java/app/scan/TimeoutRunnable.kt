package app.scan

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/** Presses play for [helper]'s context; [kind] is the shared runnable's slot. */
class TimeoutRunnable(val kind: Int, val helper: AutoPlayHelper) : Runnable {
    /**
     * Reads the helper's context when run, so the helper's context must be set before this is
     * posted.
     */
    override fun run() = pressMediaKey(helper.context, KeyEvent.KEYCODE_MEDIA_PLAY)
}

/** Presses and releases the media key [keyCode] for the app that holds the media buttons. */
fun pressMediaKey(context: Context, keyCode: Int) {
    val audioManager = context.getSystemService(AudioManager::class.java)
    // A down event followed by an up event, so the receiver sees one complete press.
    audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
}
