/*
 * Plays animation clips in a StyledPlayerView without a controller. The constructor fixes the
 * height for resizing and makes the shutter transparent. setVideoAndPlay passes the file name to a
 * global-layout listener, so loading waits for layout. Detaching stops and releases whichever
 * player is attached.
 */
package com.cyroro.materialpods.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import callbacks.VideoLayoutListener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class VideoAnimationView extends StyledPlayerView {
    public VideoAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            setUseController(false);
            setShutterBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shrinks the view to 84 percent on both axes around its pivot, or restores full size.
     */
    public final void setScaled(boolean scaled) {
        if (scaled) {
            setScaleX(0.84f);
            setScaleY(0.84f);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        try {
            // Stop and release the player before the view goes away
            Player player = getPlayer();
            if (player != null) {
                player.stop();
            }
            Player currentPlayer = getPlayer();
            if (currentPlayer != null) {
                currentPlayer.release();
            }
            // Clearing the player leaves the view holding no reference to the released instance.
            setPlayer(null);
            super.onDetachedFromWindow();
        } catch (Exception ignored) {
        }
    }

    public final void setVideoAndPlay(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // Registers a listener that receives this view and the file name and runs on a layout
        // pass, when the view has been measured and placed.
        getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this, fileName));
    }
}
