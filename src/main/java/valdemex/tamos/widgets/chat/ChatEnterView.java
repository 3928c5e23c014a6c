/*
 * Builds the chat composer bar: a row with an attach button, a multi-line text field with an emoji
 * toggle, and a right-hand slot that stacks a send button over a hold-to-record microphone button.
 * Typed text, picked media, recorded audio and status events leave the view only through the
 * ChatEnterDelegate callbacks. Pickers started from the attach popup report back through
 * handleActivityResult and onRequestPermissionsResult, so the hosting activity has to forward both
 * to this view. Voice recording is split in two: touch events on the mic button ask
 * AppMediaController to start or stop, and the recording UI follows the recordStarted,
 * recordStopped and recordStartError notifications through the shared recording flag and
 * updateRecordState. The constructor registers six notification observers that onDestroy removes,
 * and setUpPopups must run before the attach, emoji or text-field click handlers fire, because
 * those handlers use both popups.
 */
package valdemex.tamos.widgets.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.MapActivity;
import valdemex.tamos.activities.PhotosActivity;
import valdemex.tamos.activities.SelectContactActivity;
import valdemex.tamos.activities.SelectFileActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppMediaController;
import valdemex.tamos.utils.ImageUtils;

import unnamed.EmojiKeyboardPopup;
import unnamed.NotificationCenter;
import unnamed.ThemeColors;
import unnamed.AppUtils;
import unnamed.EmojiPopup;
import unnamed.ChatDetailOptions;

/**
 * Serves as the attach popup's listener, receiving onFoodClick, onImagesLoaded and the other
 * EmojiPopupListener callbacks, and as a NotificationCenter observer for recorder and gallery
 * events. The record circle is added to parentLayout, not to this view, so it can extend above the
 * 48-unit bar.
 */
public class ChatEnterView extends FrameLayout implements EmojiPopup.EmojiPopupListener, NotificationCenter.NotificationObserver {

    /**
     * Draws the recording bubble. A filled circle carries the mic icon, and its size follows the
     * animated scale property. The upward drag raises it by at most 57 scaled units, and once the
     * drag locks, a small rounded bar is drawn above it. startY and lastY hold the drag, and -1 in
     * both means no drag has begun.
     */
    public class RecordCircle extends View {

        /**
         * Driven from 0 (hidden) to 1 (fully shown) and back by the ObjectAnimator "scale"
         * property through setScale.
         */
        private float scale;
        private float startY;
        private float lastY;
        /**
         * Stays true from the moment the upward drag passes 57 scaled units until reset() or
         * updateDrag(10000).
         */
        private boolean locked;

        public RecordCircle(Context context) {
            super(context);
            // circlePaint, ringPaint and micDrawable are fields of the enclosing view, so this
            // constructor fills in state the outer class owns.
            circlePaint.setColor(ThemeColors.getColor("key_tamosColor"));
            ringPaint.setColor(0x0d000000);
            // mutate() gives this drawable its own state, so the white filter and the alpha set in
            // onDraw do not change other users of the same mic resource.
            micDrawable = getResources().getDrawable(R.drawable.mic).mutate();
            micDrawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY));
        }

        public boolean isLocked() {
            return locked;
        }

        // 10000 resets the drag; returns 0 after a reset, 2 when locked, 1 otherwise
        public int updateDrag(float diff) {
            if (diff == 10000) {
                locked = false;
                lastY = startY = -1;
                invalidate();
                return 0;
            }

            // A locked drag ignores further movement until it is reset.
            if (locked) {
                return 2;
            }

            // The first call after a reset stores the starting y; later calls move only lastY, so
            // the distance is always measured from where the drag began.
            if (lastY == -1) {
                startY = diff;
            }

            lastY = diff;
            invalidate();

            // The distance is measured upward. At a scale factor of 1, startY 500 and lastY 430
            // give 70, which is at least 57, so the drag locks and 2 is returned.
            if (startY - lastY >= AppController.scaleUp(57)) {
                locked = true;
                return 2;
            }

            return 1;
        }

        public void reset() {
            locked = false;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The circle's resting centre sits 170 scaled units below the top of this
            // 194-unit-tall view, near its bottom edge.
            int cx = getMeasuredWidth() / 2;
            int cy = AppController.scaleUp(170);
            float y = 0;

            if (lastY != 10000) {
                // Upward drag only: startY 500 with lastY 520 gives -20, which is raised to 0, and
                // any value above 57 units is capped, so the circle never rises further.
                y = Math.max(0, (int) (startY - lastY));
                if (y > AppController.scaleUp(57)) {
                    y = AppController.scaleUp(57);
                }
            }

            cy -= (int) y;

            float alpha = 1.0f;
            float scaleCircle = 1.0f;

            // Three phases of the 0..1 scale. From 0 to 0.5 the radius and the icon alpha grow
            // together from 0 to 1. From 0.5 to 0.75 the radius shrinks to 0.9, and from 0.75 to 1
            // it grows back to 1.0, giving a small bounce. For example, scale 0.25 gives 0.5, and
            // scale 0.6 gives 1 - 0.4 * 0.1 = 0.96.
            if (scale <= 0.5f) {
                scaleCircle = alpha = scale / 0.5f;
            } else if (scale <= 0.75f) {
                scaleCircle = 1.0f - (scale - 0.5f) / 0.25f * 0.1f;
            } else {
                scaleCircle = 0.9f + (scale - 0.75f) / 0.25f * 0.1f;
            }

            // The full radius is 42 scaled units, multiplied by the phase factor computed above.
            canvas.drawCircle(getMeasuredWidth() / 2.0f, cy, AppController.scaleUp(42) * scaleCircle, circlePaint);

            // Centres the icon on the circle's current centre at its intrinsic size, so it moves
            // up with the drag.
            micDrawable.setBounds(
                    cx - micDrawable.getIntrinsicWidth() / 2,
                    cy - micDrawable.getIntrinsicHeight() / 2,
                    cx + micDrawable.getIntrinsicWidth() / 2,
                    cy + micDrawable.getIntrinsicHeight() / 2
            );
            // Past scale 0.5 the alpha stays 1, so the icon fades only while the circle first
            // appears or finally disappears.
            micDrawable.setAlpha((int) (alpha * 255));
            micDrawable.draw(canvas);


            // Falls from 1 to 0 as the drag goes from 0 to 57 units.
            float dismissAlpha = 1.0f - y / AppController.scaleUp(57);
            int yDismissOffset;
            if (isLocked()) {
                // Worked case: locked, scaleCircle 1 and y 57 give dismissAlpha 0, so the offset
                // is 57 + 0 - 57 + 0 = 0 and the bar spans 9 to 22 units from the top of the view.
                yDismissOffset = AppController.scaleUp(57) + (int) (AppController.scaleUp(30) * (1.0f - scaleCircle) - y + AppController.scaleUp(20) * dismissAlpha);
            } else {
                yDismissOffset = AppController.scaleUp(57) + (int) (AppController.scaleUp(30) * (1.0f - scaleCircle)) - (int) y;
            }

            // Only a locked drag draws the bar. iconPaint is shared with RecordDotView, which
            // changes its alpha every frame, so full opacity is restored here before drawing, and
            // the bar takes that paint's colour.
            if (isLocked()) {
                iconPaint.setAlpha(255);
                micBounds.set(
                        cx - AppController.scaleDown(6.5f),
                        AppController.scaleUp(9) + yDismissOffset,
                        cx + AppController.scaleUp(6.5f),
                        yDismissOffset + AppController.scaleUp(22)
                );
                canvas.drawRoundRect(micBounds,
                        AppController.scaleUp(1),
                        AppController.scaleUp(1),
                        iconPaint);
            }
        }

        @Keep
        public void setScale(float value) {
            scale = value;
            invalidate();
        }
    }

    /**
     * The blinking dot beside the timer. Its alpha swings between 1 and 0 at 400 ms per
     * half-cycle, and it redraws itself on every frame for as long as it is shown.
     */
    private class RecordDotView extends View {
        private float pulseAlpha;
        private long lastFrameTime;
        private boolean fadingOut;

        public RecordDotView(Context context) {
            super(context);
            // Sets the colour of the shared iconPaint, which RecordCircle also uses for its lock
            // bar.
            iconPaint.setColor(0xffda564d);
        }

        /**
         * Starts at full opacity, fading out. lastFrameTime is reset so the first frame's time
         * step does not include the time the dot was hidden.
         */
        public void restartPulse() {
            pulseAlpha = 1;
            lastFrameTime = System.currentTimeMillis();
            fadingOut = false;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The alpha is applied before it is stepped, so each frame draws the value computed in
            // the previous frame.
            iconPaint.setAlpha((int) (pulseAlpha * 255));

            // The step is proportional to elapsed time: 100 ms between frames moves the alpha by
            // 0.25, so a full fade from 1 to 0 takes 400 ms, whatever the frame rate.
            long dt = System.currentTimeMillis() - lastFrameTime;
            if (!fadingOut) {
                pulseAlpha -= dt / 400.0f;
                if (pulseAlpha <= 0) {
                    pulseAlpha = 0;
                    fadingOut = true;
                }
            } else {
                pulseAlpha += dt / 400.0f;
                if (pulseAlpha >= 1) {
                    pulseAlpha = 1;
                    fadingOut = false;
                }
            }

            lastFrameTime = System.currentTimeMillis();

            canvas.drawCircle(
                    AppController.scaleUp(5),
                    AppController.scaleUp(5),
                    AppController.scaleUp(5),
                    iconPaint);

            // Invalidating from inside onDraw schedules the next frame at once, which keeps the
            // pulse running.
            invalidate();
        }
    }

    /**
     * Every output of the bar goes through these callbacks. In this class onChatEvent carries the
     * events "typing", "cancel", "geoLocation", "choosingContact" and "recordingAudio".
     */
    public interface ChatEnterDelegate {

        void onTextSent(String text);

        void onChatEvent(String event);

        void onContactPicked(String name, String number, String lastName);

        void onLocationPicked(final String title, final double lat, final double lng);

        void onFilesSelected(ArrayList<String> files);

        void onImagesSelected(ArrayList<String> images);

        void onAudioRecorded(ChatDetailOptions audioInfo);

        void onVideoCaptured(String path);

        void onEmojiSelected(String emoji);
    }

    /**
     * Reassigned by setUpPopups. Permission checks and startActivityForResult go through this
     * activity, so results arrive there and must be handed to handleActivityResult.
     */
    private ChatActivity activity;
    private LinearLayout rootRow;
    private ChatEnterDelegate delegate;
    /**
     * Shared by RecordDotView and RecordCircle, which is why each of them sets the alpha it needs
     * before drawing.
     */
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active = true;

    /**
     * Created in setUpPopups and null until then. Page 0 is toggled by the attach button.
     */
    private EmojiPopup attachPopup;
    private FrameLayout parentLayout;

    /**
     * Limits the "typing" event to one per 5 seconds. It is set back to 0 after a send, so the
     * next keystroke reports again at once.
     */
    private long lastTypingTime;

    public ChatEditText messageInput;
    private AppCompatImageView emojiButton;
    private AppCompatImageView sendButton;
    private EmojiKeyboardPopup emojiPopup;
    private FrameLayout actionContainer;
    private FrameLayout micButton;
    private AppCompatImageView micIcon;
    private FrameLayout recordOverlay;
    private Drawable micDrawable;
    /**
     * Held while the recording UI is shown, and released when it is hidden or in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private RecordCircle recordCircle;

    /**
     * The current show or hide animation. The end listeners compare against this field, so only
     * the set stored here runs its completion step.
     */
    private AnimatorSet recordAnimator;
    private TextView recordTimeText;
    private RecordDotView recordDot;
    private LinearLayout recordTimeRow;
    private LinearLayout slideContainer;
    private AppCompatImageView attachButton;
    private AppCompatImageView slideArrow;
    private TextView slideToCancelText;
    /**
     * Filled by onImagesLoaded from the attach popup. A non-empty list enables send even when the
     * text is blank.
     */
    private ArrayList<ImageUtils.MediaItem> selectedImages = new ArrayList<>();
    /**
     * True from the recordStarted notification until a release, a cancel, a stop or an error. It
     * gates move tracking and parent touch interception.
     */
    private boolean recording;
    /**
     * 0 when the recording UI is hidden and 1 when it is shown, so repeated updateRecordState
     * calls with the same flag do nothing.
     */
    private int recordState;

    private String lastTimeText;
    /**
     * The last whole second, a multiple of 5, that sent "recordingAudio"; -1 after a reset, so
     * second 0 reports.
     */
    private long lastRecordSecond;
    /**
     * While true, lifting the finger removes startRecordRunnable from the AppController queue
     * instead of stopping the recorder.
     */
    private boolean longPressPending;
    /**
     * Gates the stopRecording calls on release and on tap-to-stop.
     */
    private boolean recordStarted;
    /**
     * The output file handed to the camera through EXTRA_OUTPUT. It is read and cleared when
     * result 2 (video) or 6 (photo) arrives.
     */
    private String cameraOutputPath = null;

    /**
     * The x, offset by the mic button's position, where slide-to-cancel tracking began; -1 while
     * no tracking is active.
     */
    private float dragStartX = -1;

    /**
     * Run directly on ACTION_DOWN. It clears any lock and drag, puts the slide label back in
     * place, and then asks the media controller to record for the current chat, provided the audio
     * permission check (request code 55) passes.
     */
    private Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // Before setDelegate and the activity are available, a press does nothing.
            if (delegate == null || activity == null) {
                return;
            }
            recordStarted = true;
            longPressPending = false;
            recordCircle.updateDrag(10000);
            slideContainer.setAlpha(1.0f);
            slideContainer.setTranslationY(0);
            // The UI is not switched to recording here. recording becomes true only when the
            // recordStarted event arrives in onNotification, so this updateRecordState call
            // sees whatever state is current.
            boolean startResult = AppUtils.checkAudioPermission(activity, 55);
            if (startResult) {
                dragStartX = -1;
                AppMediaController.getInstance().startRecording(activity.chatId);

                updateRecordState();
                // Stops ancestors such as a scrolling list from taking over the gesture while the
                // finger is held on the mic.
                micButton.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF micBounds = new RectF();

    /**
     * How far left of the mic button the finger must go to cancel a recording. It starts at 80
     * scaled units and is recomputed, and capped at 80, each time slide tracking begins.
     */
    private float maxSlideDistanceValue = AppController.scaleUp(80F);


    /**
     * Builds the whole view tree in one pass. The popups are not created here, so setUpPopups has
     * to follow.
     */
    public ChatEnterView(final FrameLayout parentLayout, ChatActivity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);

        // Each registration is paired with a removeObserver in onDestroy; if onDestroy is never
        // called, this view keeps receiving recorder events.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.recordStopped);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.recordProgressChanged);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.recordStarted);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.recordStartError);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.audioRecorded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.albumsLoaded);

        this.activity = activity;
        this.parentLayout = parentLayout;

        setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless ripple background, which is reused by four buttons:
        // attach, emoji, mic and send.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);

        rootRow = new LinearLayout(activity);
        rootRow.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        addView(rootRow, rootLp);

        // Takes all the width the action slot leaves (width 0, weight 1). As a FrameLayout it
        // layers the attach button, the text field, the emoji button and the record overlay. The
        // text field's 48 and 38 unit side margins leave room for the attach and emoji buttons.
        FrameLayout inputRegion = new FrameLayout(activity);
        LinearLayout.LayoutParams inputRegionLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        rootRow.addView(inputRegion, inputRegionLp);

        attachButton = new AppCompatImageView(activity);
        attachButton.setScaleType(ImageView.ScaleType.CENTER);
        attachButton.setImageResource(R.drawable.ic_attach_file_black_24dp);
        attachButton.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_chat_enter_items), PorterDuff.Mode.MULTIPLY));
        attachButton.setBackgroundResource(outValue.resourceId);
        FrameLayout.LayoutParams attachBtnLp = new FrameLayout.LayoutParams(AppController.scaleUp(48), AppController.scaleUp(48), Gravity.BOTTOM | Gravity.LEFT);
        inputRegion.addView(attachButton, attachBtnLp);
        attachButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup when it is already showing page 0; otherwise it opens page 0,
                // or switches to it.
                if (attachPopup.isShowing() && attachPopup.getSelectedPage() == 0) {
                    attachPopup.dismiss();
                } else {
                    attachPopup.open(0);
                }
            }
        });

        // The text size comes from the user's preference, in dp, defaulting to 16.
        int fontSize = AppController.getApp().getIntPref("pref_msg_text_size", 16);

        messageInput = new ChatEditText(activity);
        messageInput.setBackgroundDrawable(null);
        messageInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        messageInput.setHintTextColor(0xffb2b2b2);
        messageInput.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        messageInput.setHint(getResources().getString(R.string.type_message));
        // Prevents the full-screen extract editor in landscape, so the bar itself stays the
        // editing surface.
        messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // ORs the sentence-caps and multi-line flags into the current input type instead of
        // replacing it.
        messageInput.setInputType(messageInput.getInputType() | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        messageInput.setSingleLine(false);
        // Grows to at most four lines and then scrolls. The minimum height matches the 48-unit
        // buttons beside it.
        messageInput.setMaxLines(4);
        messageInput.setMinHeight(AppController.scaleUp(48));
        messageInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        FrameLayout.LayoutParams inputLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        inputLp.setMargins(AppController.scaleUp(48), 0, AppController.scaleUp(38), 0);
        inputRegion.addView(messageInput, inputLp);

        messageInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPopup.isShowing()) {
                    emojiPopup.hide();
                }
                if (attachPopup.isShowing()) {
                    attachPopup.dismiss();
                }
                // Tapping the field also drops any gallery selection: passing null clears
                // selectedImages and restores the normal hint.
                onImagesLoaded(null);
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                refreshSendButton(true);
                // Whitespace-only text never counts. Worked case: with lastTypingTime 0, a key at
                // t=10000 sends "typing"; a key at 12000 is within 5 s and is skipped; a key at
                // 15001 sends again.
                if (AppUtils.trim(charSequence.toString()).length() != 0 && lastTypingTime < System.currentTimeMillis() - 5000) {
                    lastTypingTime = System.currentTimeMillis();
                    if (delegate != null) {
                        delegate.onChatEvent("typing");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emojiButton = new AppCompatImageView(activity);
        emojiButton.setScaleType(ImageView.ScaleType.CENTER);
        emojiButton.setImageResource(R.drawable.ic_mood_black_24dp);
        emojiButton.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_chat_enter_items), PorterDuff.Mode.MULTIPLY));
        emojiButton.setBackgroundResource(outValue.resourceId);
        FrameLayout.LayoutParams emojiLp = new FrameLayout.LayoutParams(AppController.scaleUp(38), AppController.scaleUp(48), Gravity.BOTTOM | Gravity.RIGHT);
        inputRegion.addView(emojiButton, emojiLp);
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: if only the attach popup is open it is closed and the emoji
                // keyboard stays as it is; if both are open, both close or toggle; otherwise the
                // emoji keyboard toggles.
                if (attachPopup.isShowing() && !emojiPopup.isShowing()) {
                    attachPopup.dismiss();
                } else if (attachPopup.isShowing() && emojiPopup.isShowing()) {
                    attachPopup.dismiss();
                    emojiPopup.toggle();
                } else {
                    emojiPopup.toggle();
                }
            }
        });

        // Recording slide-to-cancel overlay
        recordOverlay = new FrameLayout(activity);
        recordOverlay.setVisibility(GONE);
        recordOverlay.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        FrameLayout.LayoutParams recordOverlayLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(48), Gravity.BOTTOM);
        inputRegion.addView(recordOverlay, recordOverlayLp);
        // Consumes every touch so the text field and buttons layered beneath the overlay do not
        // react while recording.
        recordOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Holds the "slide to cancel" hint. Its left margin, 30 units at rest, follows the finger
        // while tracking.
        slideContainer = new LinearLayout(activity);
        slideContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams slideLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        slideLp.setMargins(AppController.scaleUp(30), 0, 0, 0);
        recordOverlay.addView(slideContainer, slideLp);

        slideArrow = new AppCompatImageView(activity);
        slideArrow.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
        slideArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_chat_enter_items_text), PorterDuff.Mode.MULTIPLY));
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLp.gravity = Gravity.CENTER_VERTICAL;
        slideContainer.addView(slideArrow, arrowLp);

        slideToCancelText = new TextView(activity);
        slideToCancelText.setText(getResources().getString(R.string.slidetocancel));
        slideToCancelText.setTextColor(ThemeColors.getColor("key_textContenColor"));
        slideToCancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.gravity = Gravity.CENTER_VERTICAL;
        cancelLp.setMargins(AppController.scaleUp(6), 0, 0, 0);
        slideContainer.addView(slideToCancelText, cancelLp);

        // Added after the slide label, so it draws on top; its opaque background hides the label
        // as the label slides under it.
        recordTimeRow = new LinearLayout(activity);
        recordTimeRow.setOrientation(LinearLayout.HORIZONTAL);
        recordTimeRow.setPadding(AppController.scaleUp(13), 0, 0, 0);
        recordTimeRow.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        FrameLayout.LayoutParams timeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        recordOverlay.addView(recordTimeRow, timeLp);

        recordDot = new RecordDotView(activity);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(AppController.scaleUp(11), AppController.scaleUp(11));
        dotLp.gravity = Gravity.CENTER_VERTICAL;
        dotLp.setMargins(0, 0, 0, 0);
        recordTimeRow.addView(recordDot, dotLp);

        recordTimeText = new TextView(activity);
        recordTimeText.setText("00:00");
        recordTimeText.setTextColor(ThemeColors.getColor("key_recordTime"));
        recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams timeTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeTextLp.gravity = Gravity.CENTER_VERTICAL;
        timeTextLp.setMargins(AppController.scaleUp(6), 0, 0, 0);
        recordTimeRow.addView(recordTimeText, timeTextLp);


        // A 48x48 slot at the right end of the row, where the mic and send buttons are stacked.
        actionContainer = new FrameLayout(activity);
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(AppController.scaleUp(48), AppController.scaleUp(48));
        actionLp.gravity = Gravity.BOTTOM;
        rootRow.addView(actionContainer, actionLp);

        micButton = new FrameLayout(activity);
        micButton.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        micButton.setSoundEffectsEnabled(false);
        micButton.setBackgroundResource(outValue.resourceId);

        // Setting a click listener makes the view clickable, so the v.onTouchEvent call in the
        // touch listener shows pressed-state feedback.
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        micButton.setVisibility(GONE);
        FrameLayout.LayoutParams micBtnLp = new FrameLayout.LayoutParams(AppController.scaleUp(48), AppController.scaleUp(48));
        actionContainer.addView(micButton, micBtnLp);

        micButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // In locked mode the finger is already up, so the next press stops the
                    // recording and returns without further handling.
                    if (recordCircle.isLocked()) {
                        if (recordStarted) {
                            dragStartX = -1;
                            AppMediaController.getInstance().stopRecording(false);
                            recording = false;
                            updateRecordState();
                        }
                        return false;
                    } else {
                        // Recording is requested on the first touch, without a long-press delay.
                        startRecordRunnable.run();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // After locking, releasing the finger keeps the recording going.
                    if (recordCircle.isLocked()) {
                        return false;
                    }
                    // On release, either a pending start is dropped or a started recording is
                    // stopped with false; the slide-cancel path below passes true instead.
                    if (longPressPending) {
                        AppController.removeCallbacks(startRecordRunnable);
                    } else if (recordStarted) {
                        dragStartX = -1;
                        AppMediaController.getInstance().stopRecording(false);
                    }
                    // The UI is reset at once, without waiting for the recordStopped notification,
                    // which then finds recording already false.
                    recording = false;
                    updateRecordState();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && recording) {
                    float x = event.getX();
                    event.getY();

                    if (recordCircle.isLocked()) {
                        return false;
                    }

                    // getX is relative to the mic button, so it is negative left of it. With
                    // maxSlideDistanceValue 80, an x of -81 cancels the recording and sends
                    // "cancel".
                    if (x < -maxSlideDistanceValue) {
                        AppMediaController.getInstance().stopRecording(true);
                        recording = false;
                        updateRecordState();
                        if (delegate != null) {
                            delegate.onChatEvent("cancel");
                        }
                    }

                    // Shifts x by the mic button's position within its parent, so it can be
                    // compared with dragStartX and the label's position.
                    x += micButton.getX();

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideContainer.getLayoutParams();
                    if (dragStartX != -1) {
                        // dist is negative when moving left. With a maximum of 80 and dist -40,
                        // the label's margin becomes 30 - 40 = -10 units and its alpha 1 - 40/80 =
                        // 0.5, clamped to 0..1.
                        float dist = (x - dragStartX);
                        layoutParams.leftMargin = AppController.scaleUp(30) + (int) dist;
                        slideContainer.setLayoutParams(layoutParams);
                        float alpha = 1.0f + dist / maxSlideDistanceValue;
                        if (alpha > 1) {
                            alpha = 1;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        slideContainer.setAlpha(alpha);
                    }

                    // Tracking starts only once the finger comes within 30 units of the label's
                    // right edge.
                    if (x <= slideContainer.getX() + slideContainer.getWidth() + AppController.scaleUp(30)) {
                        if (dragStartX == -1) {
                            dragStartX = x;
                            // Half of the overlay width left after the label and one 48-unit
                            // button, clamped to (0, 80] units. For example, overlay 300 and label
                            // 160 give (300 - 160 - 48) / 2 = 46; a result of 0 or less, or above
                            // 80, becomes 80.
                            maxSlideDistanceValue = (recordOverlay.getMeasuredWidth() - slideContainer.getMeasuredWidth() - AppController.scaleUp(48)) / 2.0f;
                            if (maxSlideDistanceValue <= 0) {
                                maxSlideDistanceValue = AppController.scaleUp(80);
                            } else if (maxSlideDistanceValue > AppController.scaleUp(80)) {
                                maxSlideDistanceValue = AppController.scaleUp(80);
                            }
                        }
                    }
                    // Moving back right past the resting margin snaps the label back to full
                    // opacity and ends tracking, so the next approach starts a fresh measurement.
                    if (layoutParams.leftMargin > AppController.scaleUp(30)) {
                        layoutParams.leftMargin = AppController.scaleUp(30);
                        slideContainer.setLayoutParams(layoutParams);
                        slideContainer.setAlpha(1);
                        dragStartX = -1;
                    }
                }
                // Passes the event on for pressed-state handling but always consumes it, so the
                // listener keeps receiving the rest of the gesture.
                v.onTouchEvent(event);
                return true;
            }
        });

        micIcon = new AppCompatImageView(activity);
        micIcon.setScaleType(ImageView.ScaleType.CENTER);
        micIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.color_chat_enter_items), PorterDuff.Mode.MULTIPLY));
        micIcon.setImageResource(R.drawable.ic_mic_black_24dp);
        FrameLayout.LayoutParams micIconLp = new FrameLayout.LayoutParams(AppController.scaleUp(48), AppController.scaleUp(48));
        micButton.addView(micIcon, micIconLp);

        recordCircle = new RecordCircle(activity);
        recordCircle.setVisibility(GONE);
        // 124x194 units at the bottom right of parentLayout; the negative right margin shifts it
        // 36 units past that edge, so the circle is centred near the mic button.
        FrameLayout.LayoutParams circleLp = new FrameLayout.LayoutParams(AppController.scaleUp(124), AppController.scaleUp(194), Gravity.RIGHT | Gravity.BOTTOM);
        circleLp.setMargins(0, 0, AppController.scaleUp(-36), 0);
        parentLayout.addView(recordCircle, circleLp);

        sendButton = new AppCompatImageView(activity);
        sendButton.setVisibility(VISIBLE);
        sendButton.setScaleType(ImageView.ScaleType.CENTER);
        sendButton.setColorFilter(new PorterDuffColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.MULTIPLY));
        sendButton.setImageResource(R.drawable.ic_send);
        sendButton.setSoundEffectsEnabled(false);
        sendButton.setBackgroundResource(outValue.resourceId);
        FrameLayout.LayoutParams sendBtnLp = new FrameLayout.LayoutParams(AppController.scaleUp(48), AppController.scaleUp(48));
        actionContainer.addView(sendButton, sendBtnLp);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageOrImages();
            }
        });

        // Sets the initial disabled, grey state, since the field starts empty.
        refreshSendButton(false);
    }

    /**
     * Send is enabled when the trimmed text is non-empty or at least one image is selected. SRC_IN
     * fills the icon's shape with the tint: the theme colour when enabled, grey otherwise.
     */
    private void refreshSendButton(boolean recalc) {
        if (AppUtils.trim(messageInput.getText()).length() > 0 || (selectedImages != null && selectedImages.size() > 0)) {
            sendButton.setEnabled(true);
            sendButton.setColorFilter(
                    ThemeColors.getColor("key_tamosColor"),
                    PorterDuff.Mode.SRC_IN
            );
        } else {
            sendButton.setEnabled(false);
            sendButton.setColorFilter(
                    ThemeColors.getColor("key_greyColor"),
                    PorterDuff.Mode.SRC_IN
            );
        }
    }

    // Closes any open popup; returns true when nothing was open
    public boolean dismissPopups() {
        boolean result = true;
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.hide();
            result = false;
        }
        if (attachPopup != null && attachPopup.isShowing()) {
            attachPopup.dismiss();
            result = false;
        }
        return result;
    }

    /**
     * Only RESULT_OK is handled. Request codes: 1 gallery, 2 video capture, 3 files, 4 contact, 5
     * location, 6 photo capture, 1001 the emoji popup. Every case catches and logs its own
     * exceptions, so one bad result never escapes.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        ArrayList<String> photos = data.getStringArrayListExtra("RETRUN_EXTRA_NAME");
                        if (photos != null && photos.size() > 0) {
                            delegate.onImagesSelected(photos);
                        }
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 2:
                    try {
                        // If the camera wrote the requested file, the returned intent is ignored,
                        // and the block below uses cameraOutputPath.
                        if (cameraOutputPath != null && (new File(cameraOutputPath)).exists()) {
                            data = null;
                        }
                        String videoPath = null;
                        // With intent data, the path from its URI is preferred, and
                        // cameraOutputPath is used when that file does not exist or no URI was
                        // returned.
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                videoPath = AppUtils.getPathFromUri(uri);
                                if (!(new File(videoPath)).exists()) {
                                    videoPath = cameraOutputPath;
                                }
                            } else {
                                videoPath = cameraOutputPath;
                            }
                            ImageUtils.scanFile(cameraOutputPath);
                            cameraOutputPath = null;
                        }
                        // Fallback when the intent gave nothing: the stored path is used only if
                        // the file exists. Either way the path is cleared, so a later result
                        // cannot reuse it.
                        if (videoPath == null) {
                            if (cameraOutputPath != null) {
                                File f = new File(cameraOutputPath);
                                if (f.exists()) {
                                    videoPath = cameraOutputPath;
                                }
                                cameraOutputPath = null;
                            }
                        }
                        // Can pass null when no video file was found.
                        delegate.onVideoCaptured(videoPath);
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 3:
                    try {
                        ArrayList<String> files = data.getStringArrayListExtra("EXTRA_RETURN_FILES");
                        if (files != null && files.size() > 0 && delegate != null) {
                            delegate.onFilesSelected(files);
                        }
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 4:
                    try {
                        // "#" is the display name when the picker returns none; without a number,
                        // nothing is sent.
                        String dispName = "#";
                        if (data.getStringExtra("EXTRA_CONTACT_NAME") != null) {
                            dispName = data.getStringExtra("EXTRA_CONTACT_NAME");
                        }
                        String phone = data.getStringExtra("EXTRA_CONTACT_NUMBER");
                        if (phone != null && delegate != null) {
                            delegate.onContactPicked(dispName, phone, null);
                        }
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 5:
                    try {
                        String address = null;
                        if (data.getStringExtra("address") != null) {
                            address = data.getStringExtra("address");
                        }
                        if (delegate != null) {
                            // A missing coordinate arrives as 0.0, and the address can be null.
                            delegate.onLocationPicked(address, data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0));
                        }
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 6:
                    try {
                        // The photo result carries no data of its own; the file path chosen in
                        // onFoodClick is sent as a one-item list.
                        ImageUtils.scanFile(cameraOutputPath);
                        ArrayList<String> photoPaths = new ArrayList<>();
                        photoPaths.add(cameraOutputPath);
                        delegate.onImagesSelected(photoPaths);
                        cameraOutputPath = null;
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
                case 1001:
                    try {
                        if (emojiPopup != null) {
                            emojiPopup.onResultOk();
                        }
                    } catch (Exception e) {
                        AppController.logMessage("ChatEnterView", e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Both popups are null-checked, so this can run before setUpPopups.
     */
    public void hidePopups() {
        if (attachPopup != null) {
            attachPopup.fixLayout(true);
        }
        if (emojiPopup != null) {
            emojiPopup.close(true);
        }
    }

    /**
     * Also releases the wake lock, in case the view is destroyed while the recording UI is shown.
     */
    public void onDestroy() {

        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.recordStopped);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.recordProgressChanged);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.recordStarted);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.recordStartError);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.audioRecorded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.albumsLoaded);


        if (wakeLock != null) {
            try {
                wakeLock.release();
                wakeLock = null;
            } catch (Exception e) {
                Log.d("ChatEnterView", "onDestroy", e);
            }
        }
    }

    public void onResume() {
        active = true;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked.
        boolean allGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (allGranted) {
            // Re-runs the action whose request was granted: 99 loads albums tagged 343, 77 and 222
            // photo capture, 44 contacts, 111 files, 88 video, 66 gallery. Any other code is
            // ignored.
            switch (requestCode) {
                case 99:
                    if (attachPopup != null) {
                        if (AppUtils.hasStoragePermission(activity)) {
                            ImageUtils.loadGalleryAlbums(343);
                        }
                    }
                    break;
                case 77:
                    onFoodClick();
                    break;
                case 44:
                    onNatureClick();
                    break;
                case 111:
                    onObjectsClick();
                    break;
                case 222:
                    onFoodClick();
                    break;
                case 88:
                    onPeopleClick();
                    break;
                case 66:
                    onRecentClick();
                    break;
            }
        }
    }

    public void onPause() {
        active = false;
    }

    /**
     * Text takes priority: images are sent only when the trimmed text is empty, so a send with
     * both sends the text and keeps the selection.
     */
    private void sendMessageOrImages() {
        CharSequence textPreview = AppUtils.trim(messageInput.getText());
        if (textPreview.length() != 0) {
            // Clearing the field fires onTextChanged, which refreshes the button; lastTypingTime
            // is reset so the next message reports "typing" at once.
            messageInput.setText("");
            lastTypingTime = 0;
            if (delegate != null) {
                delegate.onTextSent(textPreview.toString());
            }
        } else if (selectedImages != null && selectedImages.size() > 0 && delegate != null) {
            if (selectedImages.size() > 1) {
                // Sorts ascending by dateTaken, so photos go out oldest first; for example, dates
                // 300 and 100 are sent as 100, 300.
                Collections.sort(selectedImages, new Comparator<ImageUtils.MediaItem>() {
                    @Override
                    public int compare(ImageUtils.MediaItem lhs, ImageUtils.MediaItem rhs) {
                        if (lhs.dateTaken < rhs.dateTaken) {
                            return -1;
                        } else if (lhs.dateTaken == rhs.dateTaken) {
                            return 0;
                        }
                        return 1;
                    }
                });
            }
            ArrayList<String> photos = new ArrayList<>();
            for (ImageUtils.MediaItem photo : selectedImages) {
                photos.add(photo.path);
            }
            delegate.onImagesSelected(photos);
            // After sending, the selection is dropped, the popup reloads its images, and the
            // normal hint returns.
            selectedImages.clear();
            attachPopup.reloadImages();
            messageInput.setHint(AppController.getStringRes(R.string.type_message));
        }
        refreshSendButton(true);
    }

    @Override
    public void onShown() {
        // While the emoji keyboard is up, the button shows a keyboard icon to switch back.
        emojiButton.setImageResource(R.drawable.ic_keyboard_black_24dp);
        emojiButton.setColorFilter(new PorterDuffColorFilter(0xffa8a8a8, PorterDuff.Mode.MULTIPLY));
    }

    public void disableAttachForSms() {
        messageInput.setHint(R.string.type_sms);
        attachButton.setEnabled(false);
    }

    /**
     * Starts video capture with request code 2. The camera permission request uses 88, which
     * onRequestPermissionsResult maps back here, and the write-storage check uses 333.
     */
    @Override
    public void onPeopleClick() {
        boolean videoResult = AppUtils.checkCameraPermission(activity, 88);
        if (videoResult) {
            if (AppUtils.checkStorageWritePermission(activity, 333)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    File videoFile = AppUtils.createVideoFile();
                    if (videoFile != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "valdemex.tamos.provider", videoFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else if (Build.VERSION.SDK_INT >= 18) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
                        }
                        // The size limit in bytes is 1024 * 1024 * 1536 = 1,610,612,736.
                        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024L * 1024L * 1536L); // 1.5 GB
                        cameraOutputPath = videoFile.getAbsolutePath();
                    }
                    // Launched even when no file could be created; case 2 then relies only on the
                    // returned intent.
                    activity.startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows or hides the recording UI to match the recording flag. recordState makes repeated
     * calls with the same flag no-ops, except that the wake lock is released on every hide call.
     */
    private void updateRecordState() {
        if (recording) {
            if (recordState == 1) {
                return;
            }
            recordState = 1;
            try {
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) AppController.getApp().getSystemService(Context.POWER_SERVICE);
                    // A screen-dim lock keeps the display on during recording; ON_AFTER_RELEASE
                    // resets the user-activity timer when it is released, so the screen does not
                    // blank right after.
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "audio record lock");
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                Log.d("ChatEnterView", "wakeLock", e);
            }

            recordOverlay.setVisibility(VISIBLE);
            recordCircle.setVisibility(VISIBLE);


            recordTimeText.setText("00:00");
            // Starts the timer text and the dot's pulse fresh for each recording.
            recordDot.restartPulse();

            lastTimeText = null;
            lastRecordSecond = -1;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideContainer.getLayoutParams();
            layoutParams.leftMargin = AppController.scaleUp(30);
            slideContainer.setLayoutParams(layoutParams);
            slideContainer.setAlpha(1.0f);
            Point point = AppUtils.getScreenSize(getContext());
            // Places the overlay one screen width to the right; the animation then brings
            // translationX to 0 while the circle scales in and the mic fades out.
            recordOverlay.setX(point.x);

            // Cancels any running show or hide; the end listeners run their step only while the
            // ending set is still the one stored in recordAnimator.
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            recordAnimator = new AnimatorSet();
            recordAnimator.playTogether(
                    ObjectAnimator.ofFloat(recordOverlay, "translationX", 0),
                    ObjectAnimator.ofFloat(recordCircle, "scale", 1.0f),
                    ObjectAnimator.ofFloat(micButton, "alpha", 0.0f)
            );
            recordAnimator.setDuration(300);
            recordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recordAnimator == null || !recordAnimator.equals(animation)) {
                        return;
                    }
                    recordOverlay.setX(0);
                    recordAnimator = null;
                }
            });
            recordAnimator.setInterpolator(new DecelerateInterpolator());
            recordAnimator.start();
        } else {
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                    wakeLock = null;
                } catch (Exception e) {
                    Log.d("ChatEnterView", "wakeLock", e);
                }
            }
            if (recordState == 0) {
                return;
            }
            recordState = 0;
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            recordAnimator = new AnimatorSet();
            // The reverse of the show: the overlay slides right by the screen width, the circle
            // scales to 0 and the mic fades in. The completion then restores the label, hides the
            // overlay and circle, and clears the lock.
            Point point = AppUtils.getScreenSize(getContext());
            recordAnimator.playTogether(
                    ObjectAnimator.ofFloat(recordOverlay, "translationX", point.x),
                    ObjectAnimator.ofFloat(recordCircle, "scale", 0.0f),
                    ObjectAnimator.ofFloat(micButton, "alpha", 1.0f)
            );
            recordAnimator.setDuration(300);
            recordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recordAnimator == null || !recordAnimator.equals(animation)) {
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideContainer.getLayoutParams();
                    layoutParams.leftMargin = AppController.scaleUp(30);
                    slideContainer.setLayoutParams(layoutParams);
                    slideContainer.setAlpha(1.0f);
                    recordOverlay.setVisibility(GONE);
                    recordCircle.setVisibility(GONE);
                    recordCircle.reset();
                    recordAnimator = null;
                }
            });
            recordAnimator.setInterpolator(new AccelerateInterpolator());
            recordAnimator.start();
        }
    }

    @Override
    public void onPlacesClick() {
        // Opens the map picker and reports "geoLocation"; the location comes back as result 5.
        MapActivity.start(activity, true, 0.0, 0.0, "");
        if (delegate != null) {
            delegate.onChatEvent("geoLocation");
        }
    }

    @Override
    public void onNatureClick() {
        // Contacts permission uses request code 44; the picker returns a number under request code
        // 4.
        boolean contactResult = AppUtils.checkContactsPermission(activity, 44);
        if (contactResult) {
            SelectContactActivity.start(activity, "ACTION_PICK_NUMBER", null, 4);
            if (delegate != null) {
                delegate.onChatEvent("choosingContact");
            }
        }
    }

    @Override
    public void onRecentClick() {
        // Read-storage permission uses 66; the gallery returns its selection under request code 1.
        boolean galleryResult = AppUtils.checkReadStoragePermission(activity, 66);
        if (galleryResult) {
            PhotosActivity.launch(activity, 0, true, 1);
        }
    }

    /**
     * Replaces the selection with the map's values and discards the keys; order does not matter,
     * since the send step sorts by date. Null or empty clears the selection.
     */
    @Override
    public void onImagesLoaded(HashMap<Integer, ImageUtils.MediaItem> photos) {
        if (photos != null && photos.size() > 0) {
            selectedImages.clear();
            selectedImages.addAll(photos.values());

            // For example, with three photos the hint becomes the "selected" string, a space, and
            // the plural form for 3.
            String text = activity.getResources().getString(R.string.selected) + " " +
                    activity.getResources().getQuantityString(R.plurals.photos, photos.size(), photos.size());
            messageInput.setHint(text);
        } else {
            selectedImages.clear();
            messageInput.setHint(R.string.type_message);
        }
        refreshSendButton(true);
    }

    @Override
    public void onFoodClick() {
        // Starts photo capture with request code 6. The camera permission uses 77, and
        // onRequestPermissionsResult maps both 77 and 222 back here.
        boolean cameraResult = AppUtils.checkCameraPermission(activity, 77);
        if (cameraResult) {
            if (AppUtils.checkStorageWritePermission(activity, 333)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = AppUtils.createImageFile();
                    if (photoFile != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "valdemex.tamos.provider", photoFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        }
                        // Stored so case 6 of handleActivityResult knows where the camera wrote
                        // the image.
                        cameraOutputPath = photoFile.getAbsolutePath();
                    }
                    activity.startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onObjectsClick() {
        boolean fileResult = AppUtils.checkReadStoragePermission(activity, 111);
        if (fileResult) {
            // Read-storage permission uses 111; the file picker answers under request code 3.
            SelectFileActivity.start(activity, "ACTION_SELECT", 3);
        }
    }

    @Override
    public void onDismiss2() {
        // Restores the smiley icon when the popup goes away.
        emojiButton.setImageResource(R.drawable.ic_mood_black_24dp);
        emojiButton.setColorFilter(new PorterDuffColorFilter(0xffa8a8a8, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While recording, this stops ancestors from intercepting touches inside the bar, so a
        // drag on the mic is not taken over by a scrolling parent.
        if (recording) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setDelegate(ChatEnterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Must be called once the layout root exists and before any user input. It creates the attach
     * popup, with this view as its listener, and the emoji keyboard attached to messageInput, and
     * replaces the stored activity.
     */
    public void setUpPopups(View layoutRoot, ChatActivity activity) {
        this.activity = activity;

        attachPopup = new EmojiPopup(activity, layoutRoot, messageInput, 0, this);
        emojiPopup = new EmojiKeyboardPopup(layoutRoot, messageInput, null, null);
        emojiPopup.setListener(new EmojiKeyboardPopup.Listener() {
            @Override
            public void onHeightChanged(int height) {

            }

            @Override
            public void onClosed() {
                emojiButton.setImageResource(R.drawable.ic_mood_black_24dp);
                emojiButton.setColorFilter(new PorterDuffColorFilter(0xffa8a8a8, PorterDuff.Mode.MULTIPLY));
            }

            @Override
            public void onOpened() {
                emojiButton.setImageResource(R.drawable.ic_keyboard_black_24dp);
                emojiButton.setColorFilter(new PorterDuffColorFilter(0xffa8a8a8, PorterDuff.Mode.MULTIPLY));
            }

            @Override
            public void onLayoutUpdated() {

            }

            @Override
            public void onEmojiSelected(String emoji) {
                // The delegate must already be set when an emoji is chosen.
                delegate.onEmojiSelected(emoji);
            }
        });
    }

    @Override
    public void onNotification(int id, Object... args) {
        // Each state notification acts only when the flag actually changes, so a UI reset already
        // done by the touch handler is not repeated.
        if (id == NotificationCenter.recordStopped) {
            if (recording) {
                recording = false;
                updateRecordState();
            }
        } else if (id == NotificationCenter.recordProgressChanged) {
            // args[1] holds the elapsed recording time in milliseconds
            long ms = (Long) args[1];
            // Worked case: 65432 ms gives second 65 and "01:05"; 65 is a multiple of 5, so
            // "recordingAudio" is sent once, and later updates within the same second are held
            // back by lastRecordSecond.
            long second = ms / 1000;
            String timeStr = String.format("%02d:%02d", second / 60, second % 60);
            if (lastTimeText == null || !lastTimeText.equals(timeStr)) {
                if (lastRecordSecond != second) {
                    if (second % 5 == 0) {
                        lastRecordSecond = second;
                        if (delegate != null) {
                            delegate.onChatEvent("recordingAudio");
                        }
                    }
                }
                if (recordTimeText != null) {
                    recordTimeText.setText(timeStr);
                }
            }
        } else if (id == NotificationCenter.recordStarted) {
            if (!recording) {
                recording = true;
                updateRecordState();
            }
        } else if (id == NotificationCenter.recordStartError) {
            if (recording) {
                recording = false;
                updateRecordState();
            }
        } else if (id == NotificationCenter.audioRecorded) {
            // args[1] carries the recorded clip's ChatDetailOptions; a null value is ignored.
            ChatDetailOptions audioInfo = (ChatDetailOptions) args[1];
            if (audioInfo != null) {
                if (delegate != null) {
                    delegate.onAudioRecorded(audioInfo);
                }
            }
        } else if (id == NotificationCenter.albumsLoaded) {
            // Only loads tagged 343, the tag this view uses in onRequestPermissionsResult, are
            // passed to the attach popup. args[4] must be an Album.
            if ((Integer) args[0] == 343) {
                ImageUtils.Album callback = (ImageUtils.Album) args[4];
                if (attachPopup != null)
                    attachPopup.setImageCallback(callback);
            }
        }
    }
}
