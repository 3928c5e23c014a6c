// Stand-in for ExoPlayer 2.9 (not served): a plain player that keeps its state and renders nothing.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
