/*
 * Shows a just-captured photo or video full screen and lets the user confirm or cancel it before
 * it is used. launch passes the file path as "url" and the media kind as "type"; onCreate reads
 * both and builds either a zoomable image or an ExoPlayer view, then lays a two-button bar over
 * it. Both buttons go through finishWithResult, which always returns RESULT_OK and puts the user's
 * choice in the boolean extra "send". The player is created only for video and is stopped and
 * released in onStop.
 */
package valdemex.tamos.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.gallery.ZoomImageView;

import unnamed.AppUtils;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.ThemedActivity;

public class ShowCaptureActivty extends ThemedActivity
{
    public static void launch(Activity activity, int mediaType, String filePath, int requestCode)
    {
        Intent intent = new Intent(activity, ShowCaptureActivty.class);
        intent.putExtra("url", filePath);
        intent.putExtra("type", mediaType);
        activity.startActivityForResult(intent, requestCode);
    }

    public LinearLayout controlBar;
    public SimpleExoPlayer player;

    /**
     * Cancel and OK both return RESULT_OK, so callers must read the "send" extra, not the result
     * code, to tell them apart; the back key sets no result here.
     */
    public final void finishWithResult(boolean send)
    {
        Intent intent = new Intent();
        intent.putExtra("send", send);

        if (getParent() == null)
            setResult(RESULT_OK, intent);
        else
            getParent().setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set ahead of super.onCreate so the flag is already false while ThemedActivity's onCreate
        // runs.
        hasActionBar = false;

        super.onCreate(savedInstanceState);
        // With no "type" extra the value defaults to 2, so the screen treats the file as a photo.
        final int mediaType = getIntent().getIntExtra("type", 2);
        final String url = getIntent().getStringExtra("url");

        Typeface tf = AppUtils.getTypeface();

        FrameLayout wrapper = new FrameLayout(this);
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout transition animates controlBar as it is shown and hidden, since it is a child
        // of this wrapper.
        wrapper.setLayoutTransition(new LayoutTransition());
        wrapper.setBackgroundColor(AppController.getColorRes(R.color.black));

        setContentView(wrapper);

        wrapper.setFitsSystemWindows(false);

        // Created before the branches because both the image click and the player controller
        // listener toggle it; it is added to the wrapper later, after the media view, so it draws
        // on top of it.
        controlBar = new LinearLayout(this);

        // type 2 is a photo, anything else is played as video
        if (mediaType == 2)
        {
            ZoomImageView zoomImageView = new ZoomImageView(this);
            zoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.forActivity(this).asBitmap().load(url).apply(ImageOptions.sizeOf(300)).into(zoomImageView);

            zoomImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (controlBar.getVisibility() == View.VISIBLE)
                        controlBar.setVisibility(View.GONE);
                    else
                        controlBar.setVisibility(View.VISIBLE);
                }
            });

            wrapper.addView(zoomImageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        else // video
        {
            final SimpleExoPlayerView playerView = new SimpleExoPlayerView(this);
            wrapper.addView(playerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            playerView.setUseController(true);
            playerView.setControllerHideOnTouch(true);


            // Keeps the player's own controls and controlBar from showing together: when the
            // controller appears the bar is hidden, and it returns when the controller hides.
            playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener()
            {
                @Override
                public void onVisibilityChange(int visibility)
                {
                    if (visibility == View.VISIBLE)
                        controlBar.setVisibility(View.GONE);
                    else
                        controlBar.setVisibility(View.VISIBLE);
                }
            });

            // Kept in a field so onStop can stop and release it; for photos it stays null.
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())),
                    new DefaultLoadControl());


            playerView.requestFocus();
            playerView.setPlayer(player);

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), new DefaultBandwidthMeter());

            // The null handler and listener mean no media source load events are reported to this
            // screen.
            ExtractorMediaSource source = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // Both flags reset position and state before loading, and play-when-ready is then
            // turned off, so the video is loaded but stays paused until the user presses play.
            player.prepare(source, true, true);
            player.setPlayWhenReady(false);

        }

        wrapper.addView(controlBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setBackgroundColor(AppController.getColorRes(R.color.black_transparent));

        AppCompatButton cancelButton = new AppCompatButton(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Borderless), null, 0);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTypeface(tf);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelButton.setTextColor(AppController.getColorRes(R.color.white));
        // A zero width with weight 1 on each button splits the bar evenly between Cancel and OK.
        controlBar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult(false);
            }
        });

        AppCompatButton okButton = new AppCompatButton(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Borderless), null, 0);
        okButton.setText(R.string.ok);
        okButton.setTypeface(tf);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setTextColor(AppController.getColorRes(R.color.white));
        controlBar.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult(true);
            }
        });
    }

    @Override
    public void onStop()
    {
        // Only the video branch creates a player, so for photos there is nothing to release.
        if (player != null)
        {
            player.stop();
            player.release();
        }

        super.onStop();
    }
}
