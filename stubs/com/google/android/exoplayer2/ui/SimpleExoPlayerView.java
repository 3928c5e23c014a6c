// Stand-in for ExoPlayer 2.9 (not served): a plain player that keeps its state and renders nothing.
// The view draws no video; a touch shows or hides the (absent) controller and tells its listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private boolean useController = true;
    private boolean hideOnTouch = true;
    private boolean controllerVisible;
    private PlayerControlView.VisibilityListener listener;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.listener = listener;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (controllerVisible && !hideOnTouch) {
            return true;
        }
        controllerVisible = !controllerVisible;
        if (listener != null) {
            listener.onVisibilityChange(controllerVisible ? View.VISIBLE : View.GONE);
        }
        return true;
    }
}
