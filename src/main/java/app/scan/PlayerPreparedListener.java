/*
 * When preparation finishes, starts the owner's player (not the one passed in) and activates the
 * owner's media session.
 */
package app.scan;

import gestures.TapListener;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TapListener owner;

    public PlayerPreparedListener(TapListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.player.start();
        owner.session.setActive(true);
    }

}
