// Stand-in for ExoPlayer 2.9 (not served): a plain player that keeps its state and renders nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private boolean released;

    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            throw new IllegalStateException("player released");
        }
        source = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public ExtractorMediaSource getMediaSource() {
        return source;
    }

    public void stop() {
        playWhenReady = false;
    }

    public void release() {
        released = true;
        source = null;
    }
}
