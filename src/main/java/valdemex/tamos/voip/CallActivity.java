/*
 * Runs the full-screen in-call screen for the one call held by CallController. onCreate builds the
 * whole view tree in code through setupViews, with one layout for video calls and one for
 * audio-only calls, fills it from the call and asks for runtime permissions before restarting
 * video capture. Buttons act through CallController, or send broadcast intents for answer, decline
 * and hang-up, so the activity never ends the call itself. Between onStart and onStop it observes
 * NotificationCenter events, which update the status line, start the elapsed-time timer, move the
 * video streams between renderers, and finish the screen once the call is gone or disconnected.
 * The fields connectTime, connecting and videoCall are shared by the timer, the notification
 * handler and the click listeners. The dialpad is a tagged fragment shown or hidden through
 * setDialpadShown, which also slides and shrinks the end-call button.
 */
package valdemex.tamos.voip;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.VerticalSwipeButton;
import valdemex.tamos.widgets.dialpad.ResizingTextTextView;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AppUtils;
import unnamed.TextAvatarLoader;
import unnamed.AnimationEndListener;
import unnamed.CallController;
import unnamed.DialpadFragment;
import unnamed.DialpadSlider;
import unnamed.ImageLoader2;
import unnamed.ImageRequest;
import unnamed.NotificationCenter;
import unnamed.RepeatingTimer;
import unnamed.SlideInterpolators;
import unnamed.ThemeColors;

/**
 * Registered as a NotificationCenter observer only from onStart to onStop, so call events that
 * arrive while the screen is stopped never reach onNotification.
 */
public class CallActivity extends AppCompatActivity implements NotificationCenter.NotificationObserver {
    static {
        // Runs once when the class loads, before any instance inflates drawables, so vector
        // drawable resources can be loaded through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * rootLayout is created in onCreate. The other containers are created in setupViews, so they
     * stay null until onCreate has reached that call.
     */
    public RelativeLayout rootLayout;
    public LinearLayout toolbarLayout;
    public LinearLayout infoLayout;
    public FrameLayout endCallContainer;

    /**
     * Only created in the video branch of setupViews. In audio-only calls both stay null, which is
     * why every use elsewhere is guarded by videoCall.
     */
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;

    public ResizingTextTextView nameView;
    public TextView numberView;
    public TextView statusView;

    public AvatarImageView avatarView;

    /**
     * The meaning depends on the layout. In video it is video off, switch camera, mic mute and
     * audio device; in audio it is mic mute, dialpad and audio device, with speakerButton hidden.
     * Toggle state is tracked with setSelected, not setChecked.
     */
    public CompoundButton muteButton;
    public CompoundButton audioButton;
    public CompoundButton speakerButton;
    public CompoundButton dialpadButton;

    /**
     * Shown only in incoming mode. It reports state 0 to answer and 1 to decline through its
     * listener in setupViews.
     */
    public VerticalSwipeButton answerButton;
    public DialpadSlider dialpadSlider;

    /**
     * Both are kept so onDestroy can dismiss them if they are still showing. callErrorDialog is
     * replaced on each SHOW_ERROR notification.
     */
    public ActionSheet audioPicker;
    public Dialog callErrorDialog = null;

    public DialpadFragment dialpadFragment;
    /**
     * Passed to every permission request and checked in onRequestPermissionsResult, which ignores
     * results that carry any other code.
     */
    private final int CALL_PERMISSION_REQUEST_CODE = 33;
    /**
     * Loaded in setupViews. When slide-out ends, its listener hides the dialpad fragment, so the
     * fragment stays visible while it animates away.
     */
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    /**
     * Pixel sizes read once in setupViews. setDialpadShown uses them to shrink the end-call button
     * and shift it down while the dialpad is open.
     */
    public int endCallDiameter;
    public int endCallSmallDiameter;
    public int fabVerticalOffset;

    /**
     * The animate flag that onResume passes to setDialpadShown when pendingAction is 2. It is
     * cleared afterwards.
     */
    public boolean pendingDialpad;

    /**
     * Consumed by onResume: 1 does nothing, 2 shows the dialpad, and any other value hides an
     * existing dialpad without animation. onResume resets it to 1 each time.
     */
    public int pendingAction = 1;
    /**
     * Mirrors whether setScreenWakeEnabled last added or cleared FLAG_DISMISS_KEYGUARD, so
     * repeated calls with the same value do nothing.
     */
    public boolean screenWakeEnabled = false;

    /**
     * Wall-clock millis at which the call connected, copied from the call. 0 means not yet
     * connected and keeps the timer from writing elapsed time.
     */
    public long connectTime = 0;
    /**
     * videoCall is fixed from the call config in onCreate. connecting is true while the call is
     * (re)connecting and pauses the timer text. videoSwapped records the last swapVideoViews
     * choice so a tap on the preview can flip it.
     */
    public boolean videoCall = true;
    public boolean connecting = false;
    public boolean videoSwapped = false;

    /**
     * NEW_TASK lets a non-activity context start the screen. SINGLE_TOP reuses an instance already
     * on top instead of stacking a second call screen.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * With more than two devices available, it offers a sheet listing every device. With two or
     * fewer, for example earpiece and speaker only, the button just toggles speakerphone on or
     * off.
     */
    public final void showAudioDevicePicker(final CompoundButton button) {

        final CallAudioManager audioManager = CallController.getInstance().getAudioManager();
        if (audioManager != null && audioManager.getAvailableDevices().size()>2) {
            // The sheet items and the index lookup in onItemSelected both use this copy, so item
            // positions keep matching devices even if the manager's own list changes while the
            // sheet is open.
            final List<CallAudioManager.AudioDevice> devices = new ArrayList<>(audioManager.getAvailableDevices());

            final ArrayList<ActionItem> items = buildAudioDeviceItems(devices);
            audioPicker = new ActionSheet(this, getString(R.string.choose_audio_device),items);
            audioPicker.show(new ActionSheet.ChoiceListener() {
                @Override
                public void onItemSelected(int index) {
                    // Ignores the choice if the audio manager has been torn down while the sheet
                    // was open.
                    if (audioManager.state != CallAudioManager.AudioManagerState.UNINITIALIZED) {
                        CallAudioManager.AudioDevice selected = devices.get(index);
                        // The button icon follows the chosen device, with separate drawables for
                        // the video layout. A device matching none of the four cases leaves the
                        // icon unchanged but is still selected below.
                        if (videoCall) {
                            if (selected.equals(CallAudioManager.AudioDevice.EARPIECE)) {
                                button.setBackgroundResource(R.drawable.btn_compound_earpiece_video);
                            } else if (selected.equals(CallAudioManager.AudioDevice.SPEAKER_PHONE)) {
                                button.setBackgroundResource(R.drawable.btn_compound_speaker_video);
                            } else if (selected.equals(CallAudioManager.AudioDevice.WIRED_HEADSET)) {
                                button.setBackgroundResource(R.drawable.btn_compound_headest_video);
                            } else if (selected.equals(CallAudioManager.AudioDevice.BLUETOOTH)) {
                                button.setBackgroundResource(R.drawable.btn_compound_bluetooth_video);
                            }

                        } else {
                            if (selected.equals(CallAudioManager.AudioDevice.EARPIECE)) {
                                button.setBackgroundResource(R.drawable.btn_compound_earpiece);
                            } else if (selected.equals(CallAudioManager.AudioDevice.SPEAKER_PHONE)) {
                                button.setBackgroundResource(R.drawable.btn_compound_audio);
                            } else if (selected.equals(CallAudioManager.AudioDevice.WIRED_HEADSET)) {
                                button.setBackgroundResource(R.drawable.btn_compound_headest);
                            } else if (selected.equals(CallAudioManager.AudioDevice.BLUETOOTH)) {
                                button.setBackgroundResource(R.drawable.btn_compound_bluetooth);
                            }
                        }
                        audioManager.selectDevice(selected);

                    }
                }
            });
        } else
        {
            // Selected state stands for speakerphone on. Flipping it first and then passing it on
            // keeps the icon and the routing in step.
            button.setSelected(!button.isSelected());
            CallController.getInstance().setSpeakerphone(button.isSelected());
        }
    }

    /**
     * A true result tells onCreate it may restart video capture at once. Video call with both
     * granted: true. Camera granted but audio missing: audio is requested and it still returns
     * true. Camera missing: a request goes out and it returns false, and
     * onRequestPermissionsResult restarts capture once the camera is granted. Audio-only calls
     * always return false.
     */
    public final boolean requestCallPermissions() {
        if(videoCall) {
            int cam = (ContextCompat.checkSelfPermission(CallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) ?1:0;
            int rec = (ContextCompat.checkSelfPermission(CallActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) ?1:0;
            // Ask for both permissions at once.
            if (cam == 0 && rec==0) {
                ActivityCompat.requestPermissions(CallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA}, CALL_PERMISSION_REQUEST_CODE);
                return false;
            }else if(cam==1 && rec==0) {
                ActivityCompat.requestPermissions(CallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, CALL_PERMISSION_REQUEST_CODE);
            }else if( cam==0) {
                ActivityCompat.requestPermissions(CallActivity.this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA}, CALL_PERMISSION_REQUEST_CODE);
                return false;
            }
            return true;
        }else {
            // Requests both audio permissions together if either one is missing. There is no
            // capture to restart in this branch.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CallActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, CALL_PERMISSION_REQUEST_CODE);
            }
        }
        return false;
    }

    /**
     * Returns early when the flag already matches, so the window flag is only added or cleared on
     * a real change.
     */
    public void setScreenWakeEnabled(boolean enable) {
        if(screenWakeEnabled== enable) return;
        screenWakeEnabled=enable;
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Builds one item per device in the same order as the list, so the index the sheet reports
     * selects the matching entry in devices. An unrecognised device gets the none label with the
     * default voice icon; the speakerphone keeps that default icon.
     */
    public final ArrayList<ActionItem> buildAudioDeviceItems(final List<CallAudioManager.AudioDevice> devices) {
        final ArrayList<ActionItem> items = new ArrayList<>();
        for (CallAudioManager.AudioDevice device : devices) {
            int nameRes = R.string.none;
            int iconRes = R.drawable.ic_voice_on_24dp;
            if (device.equals(CallAudioManager.AudioDevice.BLUETOOTH)) {
                nameRes = R.string.bluetooth;
                iconRes = R.drawable.ic_bluetooth_audio_black_24dp;
            }else if (device.equals(CallAudioManager.AudioDevice.EARPIECE)) {
                nameRes = R.string.phone;
                iconRes = R.drawable.ic_voice_phone_24dp;
            }else if (device.equals(CallAudioManager.AudioDevice.SPEAKER_PHONE)) {
                nameRes = R.string.speaker_phone;
            }else if (device.equals(CallAudioManager.AudioDevice.WIRED_HEADSET)) {
                nameRes = R.string.wired_headset;
                iconRes = R.drawable.ic_headset_black_24dp;
            }
            items.add(new ActionItem(getString(nameRes), iconRes));
        }
        return items;
    }

    /**
     * Sets the status line from direction and state. Ringing incoming: own camera swapped to full
     * screen and the swipe answer control shown. Other incoming states: remote stream full screen
     * and connecting. Outgoing: own camera full screen and the outgoing label. Does nothing for a
     * null call.
     */
    public final void updateCallInfo(final Call call) {
        if (call != null) {
            if (call.incoming) {
                if (call.state == Call.State.Ringing) {
                    swapVideoViews(true);
                    setIncomingMode(true);
                    statusView.setText(getResources().getString(R.string.in_call));
                }else{
                    swapVideoViews(false);
                    setIncomingMode(false);
                    statusView.setText(getResources().getString(R.string.connecting));
                }
            } else {
                setIncomingMode(false);
                swapVideoViews(true);
                statusView.setText(getResources().getString(R.string.out_call));
            }

            // Handles a screen opened on a call that is already connected: the local preview is
            // shown and the timer starts. The connecting text is replaced once the timer ticks.
            if (call.connectTime > 0) {
                if(videoCall) localRenderer.setVisibility(View.VISIBLE);

                connectTime = call.connectTime;
                statusView.setText(getResources().getString(R.string.connecting));
                elapsedTimer.start(1000L);
            }

            if (call.callInfo != null) {
                // A text avatar built from the user name becomes the thumbnail request for the
                // avatar load below. It stays null when the name is empty.
                ImageRequest<Bitmap> builder = null;
                if (!TextUtils.isEmpty(call.callInfo.userName)) {
                    builder=ImageLoader2.with(AppController.getApp()).asBitmap().load(TextAvatarLoader.TextAvatarModel.of(call.callInfo.userName));
                }

                // When a user name exists, it is shown above the number. Otherwise the number
                // becomes the name, and the number's label, if present, the second line.
                if (call.callInfo.userName != null){
                    nameView.setText(call.callInfo.userName);
                    numberView.setText(call.callInfo.number);
                }else if (call.callInfo.number != null){
                    nameView.setText(call.callInfo.number);
                    if (call.callInfo.numberLabel != null) {
                        numberView.setText(call.callInfo.numberLabel);
                    }else{
                        numberView.setText(call.callInfo.number);
                    }
                }
                // Loads the avatar from avatarPath into the round avatar view, with the generic
                // avatar drawable as placeholder.
                ImageLoader2.with(this).asBitmap().thumbnail(builder).load(call.callInfo.avatarPath).placeholder(R.drawable.ic_avatar).circleCrop().into(avatarView);
            }

        }
    }

    /**
     * Each tick shows the whole seconds since connectTime. For example, 65,400 ms elapsed gives 65
     * seconds, shown as 01:05. It skips ticks while not connected or reconnecting, and hides a
     * still-visible answer control once the call is connected. onDestroy cancels it and sets it to
     * null.
     */
    public RepeatingTimer elapsedTimer = new RepeatingTimer(new Runnable() {
        @Override
        public void run() {
            if (connectTime > 0 && !connecting) {
                String elapsedTime = DateUtils.formatElapsedTime((System.currentTimeMillis() - connectTime) / 1000);
                statusView.setText(elapsedTime);
                if (answerButton != null && answerButton.getVisibility() == View.VISIBLE) {
                    setIncomingMode(false);
                }
            }
        }
    });

    /**
     * The incoming argument is the videoCall flag passed from onCreate, so true builds the video
     * layout: full-screen remote renderer, top-right local preview, and a toolbar of video
     * controls. All views are added to rootLayout in code; the order of addView sets drawing
     * order, so the remote renderer added first sits beneath everything else.
     */
    @SuppressLint("RestrictedApi")
    public final void setupViews(boolean incoming, EglBase base) {
        Typeface typeface = AppUtils.getTypeface();

        final int margin = AppController.scaleUp(16);
        if (incoming) {
            // Create video renderers.
            remoteRenderer = new SurfaceViewRenderer(this);
            remoteRenderer.init(base.getEglBaseContext(), null);
            remoteRenderer.setEnableHardwareScaler(false);
            remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            // Tapping the full-screen video hides or shows the info, toolbar and end-call overlays
            // together, but only once the call has connected.
            remoteRenderer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (connectTime > 0) {
                        int visibility = infoLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                        infoLayout.setVisibility(visibility);
                        toolbarLayout.setVisibility(visibility);
                        endCallContainer.setVisibility(visibility);
                    }
                }
            });

            rootLayout.addView(remoteRenderer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            localRenderer = new SurfaceViewRenderer(this);
            // This id is the anchor for the LEFT_OF rule that setIncomingMode adds to infoLayout,
            // keeping the caller text clear of the preview.
            localRenderer.setId(R.id.call_lyt_local_video_id);
            // Puts the preview surface above the full-screen remote surface. It starts hidden and
            // becomes visible once the call connects.
            localRenderer.setZOrderMediaOverlay(true);
            localRenderer.setVisibility(View.GONE);
            localRenderer.setEnableHardwareScaler(true /* enabled */);
            localRenderer.init(base.getEglBaseContext(), null);
            localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            localRenderer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    swapVideoViews(!videoSwapped);
                }
            });
            // The preview is 100 by 140 scaled units, pinned top-right with the same 16-unit
            // margin used by the info block.
            RelativeLayout.LayoutParams localRenderLp = new RelativeLayout.LayoutParams(AppController.scaleUp(100), AppController.scaleUp(140));
            localRenderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            localRenderLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            localRenderLp.setMargins(0, margin , margin, 0);
            rootLayout.addView(localRenderer, localRenderLp);
        }

        infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.setMargins(margin, margin, margin, 0);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(infoLayout, infoLayoutParams);

        avatarView = new AvatarImageView(this);
        avatarView.setImageResource(R.drawable.ic_avatar);
        avatarView.setClickable(true);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(AppController.getDimensionPx(R.dimen.cal_avatar_size), AppController.getDimensionPx(R.dimen.cal_avatar_size));
        infoLayout.addView(avatarView, imgParams);

        nameView = new ResizingTextTextView(this);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setTextColor(ThemeColors.getColor("key_actionBarText"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        nameView.setTypeface(typeface);
        // Selection is needed for the marquee ellipsize to scroll a long name.
        nameView.setSelected(true);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayout.addView(nameView, textParams);

        numberView = new TextView(this);
        numberView.setSingleLine(true);
        numberView.setTypeface(typeface);
        numberView.setTextColor(ThemeColors.getColor("key_actionBarText"));
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        numberView.setVisibility(View.VISIBLE);
        numberView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams numberViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        infoLayout.addView(numberView, numberViewParams);

        statusView = new TextView(this);
        statusView.setSingleLine(true);
        statusView.setTypeface(typeface);
        statusView.setTextColor(ThemeColors.getColor("key_actionBarText"));
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        statusView.setVisibility(View.VISIBLE);
        statusView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams statusViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        infoLayout.addView(statusView, statusViewParams);

        toolbarLayout = new LinearLayout(this);
        toolbarLayout.setId(R.id.call_lyt_toolbar_id);
        toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
        toolbarLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        muteButton = new ToggleButton(this, null, R.style.InCallCompoundButton);
        dialpadButton = new ToggleButton(this, null, R.style.InCallCompoundButton);
        audioButton = new ToggleButton(this, null, R.style.InCallCompoundButton);
        speakerButton = new ToggleButton(this, null, R.style.InCallCompoundButton);

        muteButton.setChecked(false);
        dialpadButton.setChecked(false);
        audioButton.setChecked(false);
        speakerButton.setChecked(false);

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each listener captures the incoming argument, so one set of buttons serves both
                // layouts with different actions.
                muteButton.setSelected(!muteButton.isSelected());
                // In the video layout this button switches video off, while in the audio layout it
                // mutes the mic. Selected means video off, or mic muted.
                if (incoming) CallController.getInstance().setVideoEnabled(!muteButton.isSelected());
                else CallController.getInstance().setMicMuted(muteButton.isSelected());
            }
        });

        // In video it switches camera; the selected state only flips the icon. In audio it opens
        // or closes the dialpad with animation.
        dialpadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialpadButton.setSelected(!dialpadButton.isSelected());
                if (incoming) CallController.getInstance().switchCamera();
                else  setDialpadShown(dialpadButton.isSelected(), true /* animate */);
            }
        });

        // In video this is the mic mute toggle; in audio it opens the audio device picker or
        // toggles speakerphone.
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (incoming) {
                    audioButton.setSelected(!audioButton.isSelected());
                    CallController.getInstance().setMicMuted(audioButton.isSelected());
                } else {
                    showAudioDevicePicker(audioButton);
                }
            }
        });

        // This button is only visible in the video layout.
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showAudioDevicePicker(speakerButton);
            }
        });

        if(incoming) {
            muteButton.setBackgroundResource(R.drawable.btn_compound_video_off);
            dialpadButton.setBackgroundResource(R.drawable.btn_compound_switch_video);
            audioButton.setBackgroundResource(R.drawable.btn_compound_video_mute);
            speakerButton.setVisibility(View.VISIBLE);
            speakerButton.setSelected(true);
            speakerButton.setBackgroundResource(R.drawable.btn_compound_speaker_video);
        }else{
            muteButton.setBackgroundResource(R.drawable.btn_compound_mute);
            dialpadButton.setBackgroundResource(R.drawable.btn_compound_dialpad);
            audioButton.setBackgroundResource(R.drawable.btn_compound_audio);
            speakerButton.setVisibility(View.GONE);
        }

        // One params object is shared by all four buttons: 64-unit squares with 12-unit side
        // margins in video and 20 in audio.
        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(AppController.scaleUp(64), AppController.scaleUp(64));
        toolbarParams.setMargins(AppController.scaleUp((incoming)?12:20), 0, AppController.scaleUp((!incoming)?20:12), 0);
        toolbarLayout.addView(muteButton, toolbarParams);
        toolbarLayout.addView(dialpadButton, toolbarParams);
        toolbarLayout.addView(audioButton, toolbarParams);
        toolbarLayout.addView(speakerButton, toolbarParams);

        // Hosts both the swipe answer control and the dialpad fragment. showDialpadFragment finds
        // it by this id. In audio it is also aligned to the top of the toolbar.
        FrameLayout dialpadContainer = new FrameLayout(this);
        dialpadContainer.setId(R.id.call_answer_dialpad_container_id);

        RelativeLayout.LayoutParams dialpadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppController.getDimensionPx(R.dimen.swipe_btn_height));
        dialpadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The toolbar id is assigned above, before the toolbar is added. RelativeLayout resolves
        // the rule by id at layout time, so the later addView order does not matter.
        if (!incoming)dialpadParams.addRule(RelativeLayout.ALIGN_TOP, R.id.call_lyt_toolbar_id);

        rootLayout.addView(dialpadContainer, dialpadParams);

        RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Video pins the toolbar to the bottom with a 20-unit margin; audio centres it vertically.
        if (incoming){
            toolbarLayoutParams.setMargins(0, 0, 0, AppController.scaleUp(20));
            toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else toolbarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(toolbarLayout, toolbarLayoutParams);

        answerButton = new VerticalSwipeButton(this);
        answerButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams answerButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        answerButtonParams.gravity = Gravity.BOTTOM;

        dialpadContainer.addView(answerButton, answerButtonParams);

        // Answer and decline are sent as broadcasts rather than direct calls. Either choice leaves
        // incoming mode at once. Answer also shows the connecting status first.
        answerButton.setOnStateChangeListener(new VerticalSwipeButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // 0: call answered, 1: call declined
                if (state == 0) {
                    statusView.setText(getResources().getString(R.string.connecting));
                    Intent intent = new Intent("_CALL_ACTION_ANSWER");
                    sendBroadcast(intent);
                    setIncomingMode(false);
                } else if (state == 1) {
                    Intent intent = new Intent("_CALL_ACTION_DECLINE");
                    sendBroadcast(intent);
                    setIncomingMode(false);
                }
            }
        });

        // A 64-unit circle centred at the bottom, raised 96 units in video and 45 in audio. The
        // tap broadcasts the hang-up action.
        endCallContainer = new FrameLayout(this);

        RelativeLayout.LayoutParams endCallParams = new RelativeLayout.LayoutParams(AppController.scaleUp(64), AppController.scaleUp(64));
        endCallParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        endCallParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endCallParams.setMargins(0, 0,  0, AppController.scaleUp(incoming?96:45));
        endCallContainer.setBackground(AppUtils.createCircleBackground(0xFFFC091A));
        rootLayout.addView(endCallContainer, endCallParams);

        final ImageButton endCallButton = new ImageButton(this);
        endCallButton.setBackgroundResource(R.drawable.bg_end_call_button);
        endCallButton.setScaleType(ImageView.ScaleType.CENTER);
        endCallButton.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        endCallButton.setImageResource(R.drawable.ic_call_end_black_24dp);
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent("_CALL_ACTION_HANDUP");
                sendBroadcast(intent);
            }

        });
        endCallContainer.addView(endCallButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The slider moves and resizes this container and its button when the dialpad opens or
        // closes; see setDialpadShown.
        dialpadSlider = new DialpadSlider(this, endCallContainer, endCallButton);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_out_bottom);
        slideInAnimation.setInterpolator(SlideInterpolators.SLIDE_IN);
        slideOutAnimation.setInterpolator(SlideInterpolators.SLIDE_OUT);
        slideOutAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                showDialpadFragment(false /* show */);
            }
        });

        fabVerticalOffset = getResources().getDimensionPixelOffset(R.dimen.floating_action_button_vertical_offset);
        endCallDiameter = getResources().getDimensionPixelOffset(R.dimen.end_call_floating_action_button_diameter);
        endCallSmallDiameter = getResources().getDimensionPixelOffset(R.dimen.end_call_floating_action_button_small_diameter);

        // After the activity is recreated the FragmentManager may restore the dialpad fragment.
        // Looking it up by tag reuses it instead of adding a second one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        if (fragment != null) {
            dialpadFragment = (DialpadFragment) fragment;
        }

        setScreenWakeEnabled(true);
    }

    /**
     * swap true routes the remote stream into the small preview and the own camera to full screen.
     * Mirroring follows whichever view shows the own camera. It does nothing, and leaves
     * videoSwapped unchanged, when there is no call or the call is audio-only.
     */
    public final void swapVideoViews(boolean swap) {
        Call call = CallController.getInstance().getCall();
        if(call != null && videoCall) {
            videoSwapped = swap;
            if (call.remoteRenderer != null)
                call.remoteRenderer.setTarget(swap ? localRenderer : remoteRenderer);
            if (call.localRenderer != null)
                call.localRenderer.setTarget(swap ? remoteRenderer : localRenderer);
            remoteRenderer.setMirror(swap);
            localRenderer.setMirror(!swap);
        }
    }

    public final void setIncomingMode(boolean incoming) {
        // Any open dialpad is closed without animation before the layout changes.
        if (dialpadFragment != null && dialpadFragment.isVisible()) setDialpadShown(false, false);
        if (incoming) {
            toolbarLayout.setVisibility(View.GONE);
            endCallContainer.setVisibility(View.GONE);
            answerButton.setVisibility(View.VISIBLE);
            // Posted so the intro animation starts after the control has been laid out following
            // the visibility change.
            answerButton.post(new Runnable() {
                @Override
                public void run() {
                    answerButton.playIntroAnimation();
                }
            });
        } else {
            // In video the caller text moves left of the local preview and turns start-aligned,
            // and the avatar is hidden, so the text does not cover the video.
            if(videoCall) {
                ((RelativeLayout.LayoutParams)infoLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.call_lyt_local_video_id);
                avatarView.setVisibility(View.GONE);
                nameView.setGravity(Gravity.START);
                numberView.setGravity(Gravity.START);
                statusView.setGravity(Gravity.START);

            }
            toolbarLayout.setVisibility(View.VISIBLE);
            endCallContainer.setVisibility(View.VISIBLE);
            if (answerButton != null) {
                answerButton.setVisibility(View.GONE);
                answerButton.setBounceActive(false);
                answerButton.stopAnimations();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base)
    {
        // Wraps the base context through the app's locale helper before the activity uses it, so
        // strings load in the app's language.
        super.attachBaseContext(AppController.getApp().wrapLocale(base, null));
    }

    /**
     * Returns early when the dialpad is already in the requested state. When showing with
     * animation, showDialpadFragment runs first; its executePendingTransactions lets
     * onAttachFragment set dialpadFragment, so prepare and getView work even on first use. When
     * hiding with animation, the fragment is only hidden when slide-out ends. In every case the
     * toolbar fades and the end-call button is shifted by fabVerticalOffset and shrunk, or
     * restored.
     */
    public void setDialpadShown(boolean show, boolean animate) {
        boolean isShown = dialpadFragment != null && dialpadFragment.isVisible();
        if ((show && isShown) || (!show && !isShown)) return;

        if (!animate) {
            showDialpadFragment(show);
        } else if (show) {
            showDialpadFragment(true);
            dialpadFragment.prepare();
            dialpadFragment.getView().startAnimation(slideInAnimation);
        } else {
            dialpadFragment.getView().startAnimation(slideOutAnimation);
        }
        dialpadButton.setSelected(show);
        toolbarLayout.animate().alpha(show?0:1f);
        int offset = show ? fabVerticalOffset : 0;
        dialpadSlider.slide(0 /* slideOffset*/, 0, offset, true);
        dialpadSlider.setDiameter(show?endCallSmallDiameter:endCallDiameter, true);
    }
    /**
     * Adds the fragment into the dialpad container on first show, and later only shows or hides
     * it. A hide with no fragment does nothing. commitAllowingStateLoss allows the commit even
     * after state has been saved, as can happen when the slide-out listener fires late.
     * executePendingTransactions applies it immediately, before the caller continues.
     */
    public final void showDialpadFragment(boolean show) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = DialpadFragment.TAG;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (!show && fragment == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        if (show) {
            if (fragment == null) {
                ft.add(R.id.call_answer_dialpad_container_id, new DialpadFragment(), tag);
            } else {
                ft.show(fragment);
            }
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Keeps dialpadFragment pointing at the attached instance, whether it was newly added or
     * restored.
     */
    @Override public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof DialpadFragment) {
            dialpadFragment = (DialpadFragment) fragment;
        }
    }

    /**
     * Back first closes an open dialpad with animation, and only leaves the screen when no dialpad
     * is showing.
     */
    @Override public void onBackPressed() {
        if (dialpadFragment != null && dialpadFragment.isVisible()) {
            setDialpadShown(false, true /* animate */);
        } else super.onBackPressed();
    }

    /**
     * The window and root are set up before super.onCreate. If no call exists the screen finishes
     * at once, so nothing below runs without a call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int[] colors = new int[]{ThemeColors.getColor("key_callScreenBackground"), ThemeColors.getColor("key_callGradientCenter"), ThemeColors.getColor("key_callGradientEnd")};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        rootLayout = new RelativeLayout(this);
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setBackground(gradient);

        LayoutTransition itemsLayoutTransition = new LayoutTransition();
        rootLayout.setLayoutTransition(itemsLayoutTransition);

        // Window bar colours need API 21. Any failure is only logged, so colouring cannot stop the
        // screen from opening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(Color.BLACK);
                getWindow().setStatusBarColor(ThemeColors.getColor("key_statusBar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate(savedInstanceState);

        Call call = CallController.getInstance().getCall();
        if(call == null) {
            finish();
            return;
        }

        this.videoCall = call.config.videoEnabled;
        connectTime = call.connectTime;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the screen show over the lock screen, turn the display on and stay on for the whole
        // call. Video calls also hide the status bar.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (videoCall) {
            flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        getWindow().addFlags(flags);

        // While this screen is shown, volume keys adjust the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(rootLayout);
        // setupViews must run before updateCallInfo, which writes into the views it creates.
        setupViews(videoCall, call.eglBase);
        updateCallInfo(call);
        if(requestCallPermissions())
        {
            call.restartVideoCapture();
        }
    }

    /**
     * Stops animations, cancels the timer and dismisses open dialogs before teardown. The call's
     * renderer sinks are detached from these views before the views are released, so no frames are
     * sent to released surfaces.
     */
    @Override public void onDestroy() {
        Log.d("CallActivity", "onDestroy");
        if (answerButton != null) {
            answerButton.setBounceActive(false);
            answerButton.stopAnimations();
        }

        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }

        if (callErrorDialog != null && callErrorDialog.isShowing()) callErrorDialog.dismiss();
        if (audioPicker != null && audioPicker.isShowing()) audioPicker.dismiss();

        super.onDestroy();

        Call call = CallController.getInstance().getCall();
        if (call != null) {
            if(call.remoteRenderer != null) call.remoteRenderer.setTarget(null);
            if(call.localRenderer != null) call.localRenderer.setTarget(null);
        }

        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }

        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a call the volume keys also trigger the controller's screen-off handling; with no
        // call they close the screen. The event still reaches super either way, so the volume
        // changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Call call = CallController.getInstance().getCall();
            if(call != null) {
                CallController.getInstance().handleScreenOff();
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An open dialpad gets key releases first. The call key is consumed so it does not reach
        // the default handling.
        if (dialpadFragment != null && dialpadFragment.isVisible() && dialpadFragment.handleKeyEvent(event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_CALL) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override public void onPause() {
        Log.d("CallActivity", "onPause");
        if (dialpadFragment != null) {
            // The dialpad's key handler is called with null when the screen pauses.
            dialpadFragment.handleKeyEvent(null);
        }

        super.onPause();
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with another request code, or with arrays of different length, are ignored.
        if (requestCode != CALL_PERMISSION_REQUEST_CODE || grantResults.length != permissions.length) {
            return;
        }else{
            // Stays 1 only when neither audio nor camera was granted.
            int res = 1;
            // Adds 1 for audio and 2 for camera: both grants give 4, audio only gives 2, camera
            // only gives 3.
            for(int i=0; i<permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("CallActivity","onRequestPermissionsResult: audio granted");
                    res += 1;
                } else if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    res += 2;
                    Log.d("CallActivity","onRequestPermissionsResult: video granted");
                    // A camera grant during a video call restarts capture, because onCreate
                    // skipped the restart while access was missing.
                    if(videoCall) {
                        Call call = CallController.getInstance().getCall();
                        if(call!=null) {
                            call.stopVideoCapture();
                            call.restartVideoCapture();
                        }
                    }
                }
            }
            if(res==1) {
                AppUtils.showAlert(this, "", getResources().getString(R.string.permission_not_garanted), false);
            }
        }
    }

    /**
     * Finishes if the call ended while the screen was away. Otherwise it applies the pending
     * dialpad action and resets it to 1.
     */
    @Override public void onResume() {
        Log.d("CallActivity", "onResume");
        super.onResume();
        Call call = CallController.getInstance().getCall();
        if(call == null) {
            finish();
            return;
        }
        switch (pendingAction) {
            case 1:
                break;
            case 2:
                setDialpadShown(true, pendingDialpad);
                pendingDialpad = false;
                break;
            default:
                if (dialpadFragment != null) setDialpadShown(false, false);
                break;
        }
        pendingAction = 1;
        final ViewGroup root = rootLayout;

        final ViewTreeObserver treeObserver = root.getViewTreeObserver();
        // One-shot listener that passes the laid-out root width to the slider. It removes itself
        // through the saved observer, or through a fresh one if that observer is no longer alive.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                (!treeObserver.isAlive() ? root.getViewTreeObserver() : treeObserver).removeOnGlobalLayoutListener(this);
                dialpadSlider.setAvailableWidth(root.getWidth());
            }
        });
    }

    @Override
    public void onStart() {
        Log.d("CallActivity", "onStart");
        super.onStart();
        // The three registrations here match the three removals in onStop, so no observer is left
        // behind after the screen stops.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.callStateChanged);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.SHOW_ERROR);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.SHOW_INFO);
    }

    @Override
    public void onStop() {
        Log.d("CallActivity", "onStop");
        super.onStop();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.callStateChanged);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.SHOW_ERROR);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.SHOW_INFO);
    }

    /**
     * Runs for each registered event. On callStateChanged it finishes when the call is gone;
     * otherwise it syncs connect state, the renderers and the status text.
     */
    @Override
    public void onNotification(int id, Object... args) {
        Log.d("CallActivity", "receivedNotification: " + id);
        if (id == NotificationCenter.callStateChanged) {
            Call call = CallController.getInstance().getCall();
            if(call == null) {
                finish();
                return;
            }

            // Only the first move from unconnected to connected starts the timer and leaves
            // incoming mode. A screen opened on a call that is already connected has connectTime
            // copied in onCreate, so it skips this branch.
            if (call.connectTime > 0 && connectTime == 0) {
                if(call.incoming && answerButton != null && answerButton.getVisibility() == View.VISIBLE)
                    setIncomingMode(false);
                connecting = false;
                elapsedTimer.start(1000L);
            }

            connectTime = call.connectTime;
            // Once connected, the preview is shown and the streams go back to remote full screen
            // and own camera in the corner.
            if (videoCall && connectTime > 0) {
                localRenderer.setVisibility(View.VISIBLE);
                swapVideoViews(false);
            }

            // Connecting and ICE disconnection set connecting, which pauses the timer text; ICE
            // connection and Active clear it. Dialing and Ringing only change the status text.
            switch (call.state) {
                case Connecting:
                    connecting = true;
                    statusView.setText(getResources().getString(R.string.connecting));
                    break;
                case IceConnected:
                    connecting = false;
                    break;
                case IceDisconnected:
                    connecting = true;
                    statusView.setText(getResources().getString(R.string.connecting));
                    break;
                case Active:
                    connecting = false;
                    break;
                case Dialing:
                    statusView.setText(getResources().getString(R.string.calling));
                    break;
                case Ringing:
                    statusView.setText(getResources().getString(R.string.ringing));
                    break;
                case Disconnected:
                    statusView.setText(getResources().getString(R.string.disconnecting));
                    // Finishing waits 1000 ms so the disconnecting text stays visible briefly
                    // before the screen closes.
                    statusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    break;
            }

        } else if(id == NotificationCenter.SHOW_ERROR) {
            // An error dialog is shown only for a non-null message while the screen is not
            // finishing and the app is in the foreground. Any dialog still showing is dismissed
            // first, so at most one is open.
            if(args.length>0 && args[0]!=null && !isFinishing() && !AppController.inBackground) {
                if (callErrorDialog != null && callErrorDialog.isShowing()) {
                    callErrorDialog.dismiss();
                    callErrorDialog = null;
                }
                AlertDialog.Builder builder = AppUtils.createAlertBuilder(CallActivity.this);
                builder.setMessage((String)args[0]);
                builder.setPositiveButton(R.string.ok, null);
                callErrorDialog = builder.create();
                callErrorDialog.show();
            }

        }else if(id == NotificationCenter.SHOW_INFO) {
            // Info messages only replace the status text, under the same message and foreground
            // conditions as errors.
            if(args.length>0 && args[0]!=null && !isFinishing() && !AppController.inBackground)
            statusView.setText((String)args[0]);
        }
    }
}
