/*
 * Gives a VideoAnimationView its player only after the view has been laid out. The first global
 * layout swaps out any earlier player for a new ExoPlayer built from the view's context, then
 * attaches the new one to the view.
 */
package callbacks;

import android.view.ViewTreeObserver;

import com.cyroro.materialpods.view.VideoAnimationView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/** Once the video view is laid out, plays the video asset in a loop, muted. */
public final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoAnimationView view;
    public final String fileName;

    public VideoLayoutListener(VideoAnimationView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is unregistered first because global layout fires on every relayout. Left
        // registered, each pass would build another player and restart the video.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Player old = this.view.getPlayer();
        if (old != null) {
            // The old player is released before the new one replaces it, so an unreferenced player
            // does not keep its decoder.
            old.release();
        }
        ExoPlayer player = new ExoPlayer.Builder(this.view.getContext()).build();
        player.setMediaItem(MediaItem.fromUri("asset:///" + this.fileName));
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVolume(0.0f);
        player.prepare();
        player.play();
        this.view.setPlayer(player);
    }
}
