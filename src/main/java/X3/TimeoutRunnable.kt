package X3

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import y3.AutoPlayHelper

/** Presses play for [helper]'s context; [kind] is the shared runnable's slot. */
class TimeoutRunnable(val kind: Int, val helper: AutoPlayHelper) : Runnable {
    override fun run() {
        val audioManager = (helper.context as Context).getSystemService(AudioManager::class.java)
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY))
    }
}
