package com.cyroro.materialpods.view;

import runtime.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import callbacks.VideoLayoutListener;

import player.VideoPlayer;

import captions.CaptionGroup;

import engine.HeadsetConnection;

import ui.VideoPlayerView;

import collections.FrozenList;

public final class VideoAnimationView extends VideoPlayerView {
    public VideoAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            setResizeMode(2);
            setUseController(false);
            setShutterBackgroundColor(0);
        } catch (Exception ignored) {
        }
    }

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
            VideoPlayer player = getPlayer();
            if (player != null) {
                HeadsetConnection headsetConnection = (HeadsetConnection) player;
                headsetConnection.verifyThread();
                headsetConnection.focusManager.update(1, headsetConnection.getPlayWhenReady());
                headsetConnection.stopInternal(null);
                Object emptyCaptions = CaptionGroup.EMPTY;
                FrozenList emptyList = FrozenList.EMPTY;
                long positionUs = headsetConnection.playbackState.positionUs;
                headsetConnection.currentCaptions = new CaptionGroup(emptyList);
            }
            VideoPlayer currentPlayer = getPlayer();
            if (currentPlayer != null) {
                ((HeadsetConnection) currentPlayer).release();
            }
            setPlayer(null);
            super.onDetachedFromWindow();
        } catch (Exception ignored) {
        }
    }

    public final void setVideoAndPlay(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this, fileName));
    }
}
