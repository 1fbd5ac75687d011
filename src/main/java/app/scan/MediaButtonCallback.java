/*
 * Media session callback. When the TapListener is enabled, a released next, previous or pause
 * button opens the voice-command activity. Every event is then handed to the default handling.
 */
package app.scan;

import gestures.TapListener;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;
import android.widget.Toast;

public final class MediaButtonCallback extends MediaSession.Callback {
    public final TapListener tapListener;

    public MediaButtonCallback(TapListener tapListener) {
        super();
        this.tapListener = tapListener;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-up counts, so one press launches the activity once instead of on both down and
        // up.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP && tapListener.enabled) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                Context context = tapListener.context;
                // NEW_TASK is required when an activity is started from a non-Activity context. If
                // the start fails, a short toast is shown.
                try { context.startActivity(new Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch(Exception e) { Toast.makeText(context, "No Assistant Application", Toast.LENGTH_SHORT).show(); }
            }
        } return super.onMediaButtonEvent(mediaButtonIntent);
    }
}
