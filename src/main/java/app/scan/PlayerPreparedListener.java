package app.scan;

import gestures.TapListener;

import android.media.MediaPlayer;
import android.media.session.MediaSession;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TapListener owner;

    public PlayerPreparedListener(TapListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ((MediaPlayer) owner.player).start();
        ((MediaSession) owner.session).setActive(true);
    }

}
