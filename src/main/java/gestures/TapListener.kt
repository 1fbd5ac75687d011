/*
 * Claims the media buttons through a MediaSession and keeps a player loaded with the silence
 * resource, and both are built with the object. start prepares the player asynchronously and hands
 * readiness to PlayerPreparedListener. stop releases both, so listening again needs a new
 * instance.
 */
package gestures

import android.content.Context
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.net.Uri
import app.scan.MediaButtonCallback
import app.scan.PlayerPreparedListener
import com.cyroro.materialpods.R

/** Holds the media buttons with a session and a silent player, so that taps on the headphones reach [MediaButtonCallback]. */
class TapListener(@JvmField val context: Context, val kind: Int) {
    @JvmField var enabled = false
    @JvmField val session = MediaSession(context, "MaterialPods").apply {
        setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS)
        setCallback(MediaButtonCallback(this@TapListener))
    }
    @JvmField val player = MediaPlayer().apply {
        setDataSource(context, Uri.parse("android.resource://" + context.packageName + "/" + R.raw.silence))
    }

    fun start() {
        enabled = true
        if (!player.isPlaying) {
            player.setOnPreparedListener(PlayerPreparedListener(this))
            player.prepareAsync()
        }
    }

    fun stop() {
        enabled = false
        // If player.release throws, session.release is skipped, and in either case the exception
        // is swallowed.
        try {
            player.release()
            session.release()
        } catch (e: Exception) {
        }
    }
}
