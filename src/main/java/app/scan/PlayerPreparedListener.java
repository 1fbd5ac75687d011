package app.scan;

import media.MediaSessionHolder;

import android.media.MediaPlayer;
import android.media.session.MediaSession;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final MediaSessionHolder owner;

    public PlayerPreparedListener(MediaSessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ((MediaPlayer) owner.player).start();
        ((MediaSession) owner.session).setActive(true);
    }

}
