/*
 * Renders one chat message as a bubble with an optional avatar, sender name, media preview, file
 * or voice controls and a time and status footer, and starts or cancels media transfers when the
 * bubble is tapped. The child view tree is built once in initViews and reused. Each bind resets
 * side-dependent layout params and backgrounds for incoming or outgoing messages, then dispatches
 * on the message type to one of the set*Data methods, which show only the children that type
 * needs. Taps go through the FileManager singleton, and the view registers itself as a transfer
 * observer keyed by the local path for uploads or by the built remote URL for downloads, so
 * onDownloadProgress and onUploadProgress can drive either the radial ring on chatImage or the
 * horizontal bar. The observer is removed on detach and re-added on attach while the media status
 * is 1, and user actions and read receipts go to the MessageActionListener set through
 * setDelegate.
 */
package valdemex.tamos.widgets.chat;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppMediaController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.utils.TextDrawable;
import valdemex.tamos.widgets.AvatarImageView;

import unnamed.ImageRequest;
import com.bumptech.glide.load.MultiTransformation;
import unnamed.CornerRadiusTransform;
import unnamed.ThemeColors;
import unnamed.AppUtils;
import unnamed.ImageOptions;
import unnamed.GlideOptions;
import unnamed.VideoTransitionOptions;
import unnamed.CenterCropTransform;
import unnamed.Urls;
import unnamed.ChatDetailOptions;
import unnamed.TimeFormatter;
import unnamed.FileManager;
import unnamed.ChatMessage2;
import unnamed.ImageLoader2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.RoundedCornersTransform;
import unnamed.PhoneNumber;

/**
 * Implements FileManager.TransferObserver so that FileManager can push progress for the transfer
 * this view registered for. FileManager identifies the view through getObserverTag.
 */
public class ChatMessageView extends RelativeLayout implements FileManager.TransferObserver {

    public static final String TAG = ChatMessageView.class.getSimpleName();

    static {
        // Lets AppCompat load vector drawables from resources into image views on older platform
        // versions. It runs once when the class loads, before any instance sets an icon.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public LinearLayout statusLayout, contentLayout;
    public ChatTextView messageText, nameText;
    public ChatImageView chatImage;
    public AppCompatTextView timeText, sizeText, durationText;
    public AppCompatImageView statusIcon;
    public FrameLayout bubbleLayout;
    public AvatarImageView avatarImage;
    public ImageView actionIcon;
    public ProgressBar progressBar;
    public LinearLayout textLayout;
    /**
     * Compared with 2 in bind to decide whether incoming, non-bottom bubbles with senderInfo show
     * the sender's name. Set it through setGroup before bind.
     */
    public int group;
    /**
     * Media size in bytes, written by setFileData, setImageData and setVideoData.
     * onDownloadProgress reads it in place of a reported total of -1.
     */
    public long fileSize = 0;
    /**
     * Reset to false at the start of every bind. For file, image, voice and video messages it is
     * set by checking the local path on disk. The click handlers and the set*Data methods read it
     * to choose between opening, uploading and downloading.
     */
    public boolean fileExists = false;
    /**
     * Computes the sender-name text color from the name string. It is assigned DEFAULT in
     * initViews, so it is non-null by the time bind uses it.
     */
    public TextDrawable.ColorGenerator textDrawable = null;
    /**
     * The message currently bound. Click handlers, progress callbacks and onAttachedToWindow read
     * it live rather than from a copy. The progress callbacks dereference it without a null check,
     * so a view must be bound before it is registered as an observer.
     */
    public ChatMessage2 chatDetails;
    public Pattern urlPattern = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
    /**
     * Receives clicks, status changes, read receipts and progress notices. Most call sites check
     * it for null first.
     */
    public MessageActionListener delegate;
    /**
     * Obtained from FileManager once in initViews and returned unchanged by getObserverTag for the
     * whole life of the view.
     */
    public int observerTag;

    /**
     * All three constructors build the same child tree through initViews. The attributes and style
     * are only passed on to RelativeLayout.
     */
    public ChatMessageView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public int getObserverTag() {
        return observerTag;
    }

    public ChatMessage2 getCurrentChatDetails() {
        return chatDetails;
    }

    /**
     * Download progress. Image and video messages update the radial ring, and every other type
     * updates the horizontal bar.
     */
    @Override
    public void onDownloadProgress(final String location, long total, long progress) {
        Log.d(TAG, "onProgressDownload: loc = " + location + " total = " + total + " downloaded = " + progress);
        // A total of -1 falls back to fileSize. If the result is still below 1, for example 0 for
        // media with no recorded size, the update is dropped, which also avoids dividing by zero.
        if (total == -1) total = fileSize;
        if (total < 1) return;
        final int type = chatDetails.getType();
        // Types 2 (image) and 3 (video) use a 0..1 fraction on the chatImage ring. For example,
        // 3,000 of 12,000 bytes gives 0.25.
        if (type == 2 || type == 3) {
            double d = (double) progress / (double) total;
            float f = (float) d;
            Log.d(TAG, "onProgressDownload: parogress = "+f);
            chatImage.getRadialProgress().setProgress(f, true);
        } else {
            // Per-mille value in whole-percent steps, because 100 * progress / total is integer
            // division before the multiplication by 10f. Example: progress 300 of total 1200 gives
            // 30000 / 1200 = 25, then 250, clamped to 0..1000 to match the bar's max.
            float _progress = Math.max(Math.min(100 * progress / total * 10f, 1000), 0);
            // The first update after the bar was hidden makes it visible and swaps the action icon
            // to cancel. Later updates only move the bar.
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
                actionIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
            }
            progressBar.setProgress((int) _progress);
        }
    }

    @Override
    public void onUploadProgress(final String location, final long total, final long progress) {
        if (total < 1) return;
        final int type = chatDetails.getType();
        if (type == 2 || type == 3) {
            float _progress = (float) ((double) progress / (double) total);

            chatImage.getRadialProgress().setProgress(_progress, true);

            if (_progress % 20 == 0) {
                if (delegate != null) {
                    delegate.onProgressChanged(chatDetails);
                }
            }

        } else {
            // Same per-mille calculation as the download path. For example, progress 450 of total
            // 1000 gives 45, then 450.
            float _progress = Math.max(Math.min(100 * progress / total * 10f, 1000), 0);
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
                actionIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
            }
            // The delegate is notified only when the value differs from the bar's current value
            // and lands on a multiple of 150. Since values move in steps of 10, that means 15%,
            // 30%, 45%, 60%, 75% and 90%, rather than every chunk.
            if (progressBar.getProgress() != _progress) {
                if (_progress % 150 == 0) {
                    if (delegate != null) {
                        delegate.onProgressChanged(chatDetails);
                    }
                }
            }
            progressBar.setProgress((int) _progress);
        }
    }

    /**
     * Called for every (re)use of the view. tag goes back to the delegate as the position, isOut
     * selects the right-aligned outgoing layout, isBottom selects the alternate background and
     * hides the avatar, and senderInfo supplies the incoming sender's name and avatar. The order
     * of steps matters: side layout first, then type content, then listeners, then the status
     * footer, whose look depends on the isWrapContentLayout flag set by the type switch.
     */
    @SuppressLint("Range")
    public void bind(final ChatMessage2 details, final int tag, final boolean isOut, boolean isBottom, final Contact senderInfo) {
        // Cleared first so that a true value left by the previous message cannot reach this
        // message's click handler.
        fileExists = false;
        chatDetails = details;
        final ChatDetailOptions media = details.getMedia();
        final int type = chatDetails.getType();
        final int status = chatDetails.getMediaStatus();
        final String messageId = chatDetails.getMessageId();
        // Phone entry of the sender, used for avatar URLs and, for incoming messages without
        // senderInfo, for the displayed name. It may be null.
        PhoneNumber phoneNumberItem = ContactsRepository.getInstance().findPhoneByUserId(chatDetails.getSenderId());
        // Undoes changes earlier binds may have made to shared views: file and contact binds leave
        // padding on actionIcon, SMS binds recolor the text, and location binds tint chatImage.
        actionIcon.setPadding(0, 0, 0, 0);
        messageText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        chatImage.clearColorFilter();
        // Fresh LayoutParams are created on each bind because addRule accumulates rules. Reusing
        // the old object would keep ALIGN_PARENT_LEFT from an incoming bind when the view is later
        // bound as outgoing, and the reverse.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final FrameLayout.LayoutParams restoredContentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        restoredContentLayoutParams.setMargins(0, 0, 0, 0);
        final FrameLayout.LayoutParams restoredStatusLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(AppController.scaleUp(40), AppController.scaleUp(40));

        if (isOut) {
            // -1 is RelativeLayout.TRUE. Outgoing bubbles sit on the right, with a 40-unit right
            // margin matching the 40-unit avatar width and 48 units of slack on the left. The
            // incoming branch mirrors this.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams.setMargins(AppController.scaleUp(48), 0, AppController.scaleUp(40), 0);
            bubbleLayout.setLayoutParams(layoutParams);
            restoredContentLayoutParams.gravity = Gravity.CENTER;
            restoredStatusLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            // Ties the avatar's bottom to the bubble's bottom. This relies on the id given to
            // bubbleLayout in initViews.
            avatarParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buble_layout_id);
            if (isBottom) {
                // Type 10 (SMS) gets its own background and black text in both the bottom and
                // non-bottom cases. The text color is restored to the theme color at the top of
                // the next bind.
                if (type == 10) {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_sms_out_selector2));
                    this.messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    // Only the exact theme name "dark" selects the dark drawables. Any other name
                    // uses the light ones.
                    if (ThemeColors.getThemeName().equals("dark")) {
                        this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector2_dark));
                    } else {
                        this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector2));
                    }
                }
                this.avatarImage.setVisibility(GONE);
            } else {
                if (type == 10) {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_sms_out_selector));
                    this.messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    if (ThemeColors.getThemeName().equals("dark")) {
                        this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector_dark));
                    } else {
                        this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector));
                    }
                }
                this.avatarImage.setVisibility(VISIBLE);
                // The avatar URL falls back from the contact's avatar to its photo. No load is
                // issued here when there is no phone entry.
                if (phoneNumberItem != null) {
                    String avatarUrl = phoneNumberItem.getAvatar();
                    if (avatarUrl == null) avatarUrl = phoneNumberItem.getPhoto();
                    ImageLoader2.with(AppController.getApp()).load(avatarUrl).asCircle().placeholder(R.drawable.ic_avatar).into(this.avatarImage);
                }
            }
            this.nameText.setVisibility(GONE);
            // Outgoing bubbles get 10 units of padding on the end side, and incoming ones 10 on
            // the start side, so the two sides mirror each other.
            this.bubbleLayout.setPadding(AppController.scaleUp(5), AppController.scaleUp(5), AppController.scaleUp(10), AppController.scaleUp(5));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.setMargins(AppController.scaleUp(40), 0, AppController.scaleUp(48), 0);
            this.bubbleLayout.setLayoutParams(layoutParams);
            restoredContentLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            restoredStatusLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            avatarParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buble_layout_id);
            // Incoming, non-bottom: the bubble shows the avatar and, depending on group and
            // senderInfo, the sender's name.
            if (!isBottom) {
                if (ThemeColors.getThemeName().equals("dark")) {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector_dark));
                } else {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector));
                }

                if (senderInfo != null) {
                    this.avatarImage.setVisibility(VISIBLE);
                    // Only group 2 shows the name. In other groups the name is hidden and its text
                    // cleared, so the visibility checks at the end of bind see it as GONE.
                    if (group == 2) {
                        this.nameText.setVisibility(VISIBLE);
                        if (senderInfo.getName() != null && !senderInfo.getName().isEmpty()) {
                            this.nameText.setText(senderInfo.getName());
                            // The name color is computed from the name by textDrawable. An empty
                            // or null name leaves whatever text and color the name view already
                            // had.
                            this.nameText.setTextColor(textDrawable.getColor(senderInfo.getName()));
                        }
                    } else {
                        this.nameText.setVisibility(GONE);
                        this.nameText.setText("");
                    }
                    // Avatar order is phone avatar, then phone photo, then senderInfo's avatar.
                    // For example, a phone entry with no avatar and no photo loads
                    // senderInfo.getAvatar(). Without a phone entry the URL stays null.
                    String avatarUrl = null;
                    if (phoneNumberItem != null) {
                        avatarUrl = phoneNumberItem.getAvatar();
                        if (avatarUrl == null && phoneNumberItem.getPhoto() != null) avatarUrl = phoneNumberItem.getPhoto();
                        else if (avatarUrl == null) avatarUrl = senderInfo.getAvatar();
                    }
                    ImageLoader2.with(AppController.getApp()).load(avatarUrl).asCircle().placeholder(R.drawable.ic_avatar).into(this.avatarImage);
                } else {
                    // With no senderInfo, the name comes from the phone entry if there is one. The
                    // avatar is loaded from the string "none" with the default avatar placeholder.
                    this.avatarImage.setVisibility(VISIBLE);
                    this.nameText.setVisibility(VISIBLE);
                    if (phoneNumberItem != null) {
                        if (phoneNumberItem.getName() != null) {
                            this.nameText.setText(phoneNumberItem.getName());
                            this.nameText.setTextColor(textDrawable.getColor(phoneNumberItem.getName()));
                        }
                    }
                    ImageLoader2.with(AppController.getApp()).load("none").placeholder(R.drawable.ic_avatar).asCircle().into(this.avatarImage);
                }
            } else {
                // Incoming bottom bubbles drop both avatar and name, and the name text is cleared.
                this.avatarImage.setVisibility(GONE);
                this.nameText.setVisibility(GONE);
                this.nameText.setText("");
                if (ThemeColors.getThemeName().equals("dark")) {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector2_dark));
                } else {
                    this.bubbleLayout.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector2));
                }
            }
            this.bubbleLayout.setPadding(AppController.scaleUp(10), AppController.scaleUp(5), AppController.scaleUp(5), AppController.scaleUp(5));
        }

        // Applied after both branches have added their rules, so the avatar follows the side
        // chosen above.
        avatarImage.setLayoutParams(avatarParams);
        contentLayout.setLayoutParams(restoredContentLayoutParams);

        // Set to true only for location (6), image (2) and video (3) messages that carry media. It
        // switches the footer to its overlay style further down.
        boolean isWrapContentLayout = false;
        // Types 1 and unknown types go to setUnsupportedData. For types 6, 9, 2, 5, 3 and 7, a
        // null media skips the type setter entirely.
        switch (type) {
            case 10:
                setSMSData(isOut);
                break;
            case 1:
                setUnsupportedData(type, isOut);
                break;
            case 6:
                if (media != null) {
                    isWrapContentLayout = true;
                    setLocationData(media, restoredContentLayoutParams, isOut);
                }
                break;
            case 9:
                if (media != null) {
                    if (media.getLocalPath() != null) {
                        // fileExists is computed before the setter call because setFileData,
                        // setImageData and setVideoData read it to pick their icons.
                        fileExists = new File(media.getLocalPath()).exists();
                    }
                    setFileData(media, status, isOut);
                }
                break;
            case 2:
                if (media != null) {
                    isWrapContentLayout = true;
                    if (media.getLocalPath() != null) {
                        fileExists = new File(media.getLocalPath()).exists();
                    }
                    setImageData(media, isOut, status, restoredContentLayoutParams);
                }
                break;
            case 5:
                if (media != null) {
                    if (media.getLocalPath() != null)
                        fileExists = new File(media.getLocalPath()).exists();
                    setVoiceData(media);
                }
                break;
            case 3:
                if (media != null) {
                    isWrapContentLayout = true;
                    if (media.getLocalPath() != null)
                        fileExists = new File(media.getLocalPath()).exists();
                    setVideoData(media, isOut, status, restoredContentLayoutParams);
                }
                break;
            case 7:
                if (media != null) {
                    setContactData(media, isOut);
                }
                break;
            default:
                setUnsupportedData(type, isOut);
                break;
        }

        // The click listener is rebuilt on each bind so it captures this binding's type, media,
        // tag and isOut, while chatDetails and fileExists are read at click time. Location (6) and
        // contact (7) messages open through the delegate. Image, video and file messages toggle a
        // transfer or open the file. All other types report a plain click.
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: ");

                if (type == 6 || type == 7) {
                    if (delegate != null) {
                        delegate.onMediaClick(chatDetails, tag);
                    }
                } else if (type == 2 || type == 3) {
                    if (media != null) {
                        if (isOut) {
                            // Outgoing with a message status of 1 or more: a missing local file
                            // makes the tap toggle a download of the remote copy, and a present
                            // file opens through the delegate.
                            if (chatDetails.getStatus() >= 1) {
                                if (!fileExists) {
                                    if (media.getRemoteUrl() != null) {
                                        // isDownloading is queried with the raw remote URL, while
                                        // cancelDownload and addObserver use Urls.buildUrl of it.
                                        if (FileManager.getInstance().isDownloading(media.getRemoteUrl())) {
                                            FileManager.getInstance().cancelDownload(Urls.buildUrl(media.getRemoteUrl()), type);
                                            chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                                        } else {
                                            // Starting a download takes four steps: request it,
                                            // show the running ring icon at 0.01, report state 1
                                            // to the delegate, and register this view so later
                                            // progress reaches onDownloadProgress.
                                            FileManager.getInstance().downloadMedia(media.getRemoteUrl(), messageId, AppUtils.getExtensionFromMime(media.getMimeType()), type, null, true, false);
                                            chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                                            chatImage.getRadialProgress().setProgress(0.01f, true);
                                            if (delegate != null) {
                                                delegate.onStatusChanged(messageId, 1);
                                            }
                                            FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), ChatMessageView.this);
                                        }
                                    }
                                } else {
                                    if (delegate != null) {
                                        delegate.onMediaClick(chatDetails, tag);
                                    }
                                }
                            } else if (chatDetails.getStatus() == 0) {
                                if (media.getLocalPath() != null) {
                                    if (status <= 1) {
                                        String path = media.getLocalPath();
                                        FileManager.getInstance().cancelUpload(path);
                                        ChatRepository.getInstance().deleteChatDetail(messageId, true);
                                    } else if (status == 2) {
                                        if (delegate != null) {
                                            delegate.onStatusChanged(messageId, 1);
                                        }
                                        FileManager.getInstance().queueUpload(media.getLocalPath(), messageId, type, true);
                                        FileManager.getInstance().addObserver(media.getLocalPath(), ChatMessageView.this);
                                        chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                                        chatImage.getRadialProgress().setProgress(0.01f, true);
                                    }
                                }
                            }
                        } else {
                            // Incoming image or video: the same toggle between cancelling and
                            // starting a download when the file is absent, and opening it when
                            // present.
                            if (!fileExists) {
                                if (media.getRemoteUrl() != null) {
                                    if (FileManager.getInstance().isDownloading(media.getRemoteUrl())) {
                                        FileManager.getInstance().cancelDownload(Urls.buildUrl(media.getRemoteUrl()), type);
                                        chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                                    } else {
                                        FileManager.getInstance().downloadMedia(media.getRemoteUrl(), messageId, AppUtils.getExtensionFromMime(media.getMimeType()), type, null, true, false);
                                        if (delegate != null) {
                                            delegate.onStatusChanged(messageId, 1);
                                        }
                                        FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), ChatMessageView.this);
                                        chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                                        chatImage.getRadialProgress().setProgress(0.01f, true);
                                    }
                                }
                            } else {
                                if (delegate != null) {
                                    delegate.onMediaClick(chatDetails, tag);
                                }
                            }
                        }
                    }
                } else if (type == 9) {
                    // File messages follow the same decision tree as image and video, but show
                    // state through the action icon instead of the ring.
                    if (media != null) {
                        if (isOut) {
                            if (chatDetails.getStatus() >= 1) {
                                if (!fileExists) {
                                    if (media.getRemoteUrl() != null) {
                                        if (FileManager.getInstance().isDownloading(media.getRemoteUrl())) {
                                            FileManager.getInstance().cancelDownload(Urls.buildUrl(media.getRemoteUrl()), type);
                                            actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
                                        } else {
                                            FileManager.getInstance().downloadMedia(media.getRemoteUrl(), messageId, AppUtils.getExtensionFromMime(media.getMimeType()), type, null, true, false);
                                            if (delegate != null) {
                                                delegate.onStatusChanged(messageId, 1);
                                            }
                                            actionIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
                                            FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), ChatMessageView.this);
                                        }
                                    }
                                } else {
                                    if (delegate != null) {
                                        delegate.onMediaClick(chatDetails, tag);
                                    }
                                }
                            } else if (chatDetails.getStatus() == 0) {
                                if (media.getLocalPath() != null) {
                                    if (status <= 1) {
                                        String path = media.getLocalPath();
                                        FileManager.getInstance().cancelUpload(path);
                                        ChatRepository.getInstance().deleteChatDetail(messageId, true);
                                    } else if (status == 2) {
                                        if (delegate != null) {
                                            delegate.onStatusChanged(messageId, 1);
                                        }
                                        actionIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        FileManager.getInstance().queueUpload(media.getLocalPath(), messageId, type, false);
                                        FileManager.getInstance().addObserver(media.getLocalPath(), ChatMessageView.this);
                                    }
                                }
                            }
                        } else {
                            if (!fileExists) {
                                if (media.getRemoteUrl() != null) {
                                    if (FileManager.getInstance().isDownloading(media.getRemoteUrl())) {
                                        FileManager.getInstance().cancelDownload(Urls.buildUrl(media.getRemoteUrl()), type);
                                        actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
                                    } else {
                                        FileManager.getInstance().downloadMedia(media.getRemoteUrl(), messageId, AppUtils.getExtensionFromMime(media.getMimeType()), type, null, true, false);
                                        if (delegate != null) {
                                            delegate.onStatusChanged(messageId, 1);
                                        }
                                        actionIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
                                        FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), ChatMessageView.this);
                                    }
                                }
                            } else {
                                if (delegate != null) {
                                    delegate.onMediaClick(chatDetails, tag);
                                }
                            }
                        }
                    }
                } else {
                    // Text-like types send a short click with the bind tag as pos and -1 as tag.
                    delegate.onMessageClick(details, false, tag, -1);
                }
            }
        });

        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press is consumed only when a delegate exists and returns true. Otherwise
                // the event is not consumed. The bind tag is passed as both pos and tag.
                return delegate != null && delegate.onMessageClick(details, true, tag, tag);
            }
        });

        // Footer: outgoing messages show time plus a status icon, and incoming ones show only the
        // time.
        int chatMessageStatus = chatDetails.getStatus();
        if (isOut) {
            statusIcon.setVisibility(VISIBLE);

            CharSequence timeString = TimeFormatter.formatClock(chatDetails.getTime());
            // Status 1 shows the delivered icon in grey, 2 the seen icon in grey, and 3 or 4 the
            // seen icon in the accent color, or in white over media. Any other value shows the
            // waiting icon.
            if (chatMessageStatus == 1) {
                statusIcon.setImageResource(R.drawable.ic_status_delivered);
                statusIcon.setColorFilter(ThemeColors.getColor("key_greyColor"));
            } else if (chatMessageStatus == 2) {
                statusIcon.setImageResource(R.drawable.ic_status_seen);
                statusIcon.setColorFilter(ThemeColors.getColor("key_greyColor"));
            } else if (chatMessageStatus == 3 || chatMessageStatus == 4) {
                statusIcon.setImageResource(R.drawable.ic_status_seen);
                if (isWrapContentLayout)
                    statusIcon.setColorFilter(-1);
                else statusIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"));
            } else {
                statusIcon.setImageResource(R.drawable.ic_status_waiting);
                statusIcon.setColorFilter(ThemeColors.getColor("key_greyColor"));
            }
            timeText.setText(timeString);
        } else {
            statusIcon.setVisibility(GONE);
            timeText.setText(TimeFormatter.formatClock(chatDetails.getTime()));
            // Incoming messages with status below 3 report their timestamp to the delegate each
            // time they are bound, so the same time can arrive more than once.
            if (chatMessageStatus < 3) {
                if (delegate != null) {
                    delegate.onMessageRead(chatDetails.getTime());
                }
            }
        }

        // These casts depend on the parents chosen in initViews: actionIcon sits in a
        // LinearLayout, and chatImage in the FrameLayout bubble.
        LinearLayout.LayoutParams actionIconParams = (LinearLayout.LayoutParams) actionIcon.getLayoutParams();
        FrameLayout.LayoutParams chatImageViewParams = (FrameLayout.LayoutParams) chatImage.getLayoutParams();

        // Reset to defaults before the conditional changes below, because a recycled view may
        // still carry the offsets from its previous bind.
        actionIconParams.setMargins(0, 0, AppController.scaleUp(5), 0);
        chatImageViewParams.setMargins(0, 0, 0, 0);

        textLayout.setPadding(0, 0, 0, 0);

        // Over media, the footer gets a dark pill background, white time text and a 3-unit inset
        // from the bubble's bottom-end corner. A visible name pushes the image down 20 units so
        // the name is not drawn over it.
        if (isWrapContentLayout) {
            statusLayout.setBackgroundResource(R.drawable.msg_status_bg);
            statusLayout.setPadding(AppController.scaleUp(2), 0, AppController.scaleUp(2), 0);
            timeText.setTextColor(-1);
            restoredStatusLayoutParams.setMargins(0, 0, AppController.scaleUp(3), AppController.scaleUp(3));
            if (nameText.getVisibility() == VISIBLE) {
                textLayout.setPadding(0, 0, 0, 0);
                actionIconParams.setMargins(0, 0, AppController.scaleUp(5), 0);
                chatImageViewParams.setMargins(0, AppController.scaleUp(20), 0, 0);
            }
        } else {
            statusLayout.setBackground(null);
            statusLayout.setPadding(0, 0, 0, 0);
            timeText.setTextColor(ThemeColors.getColor("key_greyColor"));
            // For text-like content, a visible name is cleared by padding the text column 18 units
            // from the top and offsetting the action icon by 10.
            if (nameText.getVisibility() == VISIBLE) {
                textLayout.setPadding(0, AppController.scaleUp(18), 0, 0);
                actionIconParams.setMargins(0, AppController.scaleUp(10), AppController.scaleUp(5), 0);
                chatImageViewParams.setMargins(0, 0, 0, 0);
            }
        }

        actionIcon.setLayoutParams(actionIconParams);
        chatImage.setLayoutParams(chatImageViewParams);
        // Applied last because restoredStatusLayoutParams only gets its margins above. For SMS and
        // unsupported types, a posted runnable later replaces these params with a gravity chosen
        // from the line count.
        statusLayout.setLayoutParams(restoredStatusLayoutParams);
    }

    /**
     * Builds the fixed child tree once. The avatar and the bubble go directly into this
     * RelativeLayout. Inside the bubble, a FrameLayout where later children draw on top, come the
     * name, the media image, a horizontal content row and, last, the status footer, so the footer
     * overlays images. The content row holds the action icon, a vertical text column with the
     * message, bar and size, and the duration. bind and the set*Data methods then only change
     * visibility, content and params of these views.
     */
    public final void initViews(Context context) {
        // Fetched once per instance and returned by getObserverTag.
        observerTag = FileManager.getInstance().newObserverTag();
        Typeface regularTypeface = AppUtils.getRegularTypeface();
        // Animates layout changes when children change visibility on rebind.
        setLayoutTransition(new LayoutTransition());

        textDrawable = TextDrawable.ColorGenerator.DEFAULT;

        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(AppController.scaleUp(5), AppController.scaleUp(1), AppController.scaleUp(5), AppController.scaleUp(1));
        // Default params for this view. A parent that adds it with its own params replaces them.
        setLayoutParams(params);

        avatarImage = new AvatarImageView(context);
        avatarImage.setImageResource(R.drawable.ic_avatar);
        avatarImage.setVisibility(GONE);

        avatarImage.setClickable(true);
        // Avatar taps reach the delegate only when both a delegate and a bound message exist.
        avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    if (chatDetails != null) {
                        delegate.onAvatarClick(chatDetails);
                    }
                }
            }
        });

        // The 40-unit size matches the side margin bind reserves next to the bubble.
        addView(avatarImage, new LayoutParams(AppController.scaleUp(40), AppController.scaleUp(40)));

        bubbleLayout = new FrameLayout(context);
        // This id is what the ALIGN_BOTTOM rule in bind refers to.
        bubbleLayout.setId(R.id.buble_layout_id);
        bubbleLayout.setClickable(true);
        bubbleLayout.setFocusable(true);

        bubbleLayout.setMinimumHeight(AppController.getDimensionPx(R.dimen.chat_item_view_bubble_min_height));
        bubbleLayout.setMinimumWidth(AppController.getDimensionPx(R.dimen.chat_item_view_bubble_min_width));

        addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameText = new ChatTextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameText.setEmojiSizeRes(R.dimen.chat_item_view_emoji_size, false);
        nameText.setTextColor(ThemeColors.getColor("key_statusBar"));
        nameText.setVisibility(GONE);
        nameText.setTypeface(nameText.getTypeface(), Typeface.BOLD);
        nameText.setPadding(AppController.scaleUp(5), 0, 0, AppController.scaleUp(1));

        bubbleLayout.addView(nameText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        chatImage = new ChatImageView(context);
        chatImage.setVisibility(GONE);
        chatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        chatImage.setAdjustViewBounds(true);

        // A fixed square of chat_item_view_image_size. Image and video content rows are narrowed
        // to this size minus 10 units.
        bubbleLayout.addView(chatImage, new FrameLayout.LayoutParams(AppController.getDimensionPx(R.dimen.chat_item_view_image_size), AppController.getDimensionPx(R.dimen.chat_item_view_image_size)));

        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        bubbleLayout.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        actionIcon = new ImageView(context);
        actionIcon.setVisibility(GONE);
        actionIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The accent color is multiplied into every icon later set on actionIcon, so one filter
        // covers the download, upload, cancel, play and contact icons.
        actionIcon.setColorFilter(new PorterDuffColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.MULTIPLY));

        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(AppController.scaleUp(32), AppController.scaleUp(32));
        actionIconParams.setMargins(0, 0, AppController.scaleUp(5), 0);

        contentLayout.addView(actionIcon, actionIconParams);

        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout.addView(textLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Message text size in sp, read from preferences with a default of 16. sizeText and
        // durationText use 2 sp less, which is 14 by default. The value is read only here, so a
        // change only affects views created afterwards.
        final int textSize = AppController.getApp().getIntPref("pref_msg_text_size", 16);

        messageText = new ChatTextView(context);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        messageText.setEmojiSizeRes(R.dimen.chat_item_view_emoji_size, false);
        messageText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        messageText.setTypeface(regularTypeface);

        textLayout.addView(messageText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Horizontal bar whose ClipDrawable reveals the accent color from the start edge in
        // proportion to progress over max. With max set to 1000, every caller passes per-mille
        // values.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeColors.getColor("key_tamosColor"));
        gradientDrawable.setCornerRadius(8);
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        progressBar.setProgressDrawable(clipDrawable);
        progressBar.setBackground(AppController.getDrawableRes(R.drawable.voice_play_progressbar_drawable_bg));
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
        progressBar.setMinimumWidth(AppController.scaleUp(100));

        LinearLayout.LayoutParams progressBarLayoutParams = new LinearLayout.LayoutParams(AppController.scaleUp(100), AppController.scaleUp(4));

        textLayout.addView(progressBar, progressBarLayoutParams);

        sizeText = new AppCompatTextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
        sizeText.setVisibility(GONE);
        sizeText.setTypeface(regularTypeface);
        sizeText.setTextColor(ThemeColors.getColor("key_greyColor"));

        textLayout.addView(sizeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        durationText = new AppCompatTextView(context);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
        durationText.setVisibility(GONE);
        durationText.setAllCaps(true);
        durationText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        durationText.setTypeface(regularTypeface);

        LinearLayout.LayoutParams durationTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationTextParams.setMargins(AppController.scaleUp(5), 0, 0, 0);

        contentLayout.addView(durationText, durationTextParams);

        statusLayout = new LinearLayout(context);
        statusLayout.setOrientation(LinearLayout.HORIZONTAL);
        statusLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Initial footer placement at the bubble's bottom-end. bind installs new params on every
        // call.
        FrameLayout.LayoutParams restoredStatusLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        restoredStatusLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        bubbleLayout.addView(statusLayout, restoredStatusLayoutParams);

        timeText = new AppCompatTextView(context);
        timeText.setTypeface(regularTypeface);
        timeText.setTextColor(ThemeColors.getColor("key_greyColor"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        statusLayout.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        statusIcon = new AppCompatImageView(context);
        statusIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        statusIcon.setVisibility(GONE);
        // bind later replaces this with setColorFilter(int), which uses SRC_ATOP.
        statusIcon.setColorFilter(ThemeColors.getColor("key_messageStatusIcon"), PorterDuff.Mode.SRC_IN);

        LinearLayout.LayoutParams statusIconDrawableParams = new LinearLayout.LayoutParams(AppController.scaleUp(15), AppController.scaleUp(15));
        statusIconDrawableParams.setMargins(AppController.scaleUp(5), 0, 0, 0);

        statusLayout.addView(statusIcon, statusIconDrawableParams);
    }

    /**
     * File layout: an action icon, a single-line title truncated in the middle, and an optional
     * size line, with the bar stretched to the text column's width. status chooses the icon and,
     * when it is 1, registers this view for progress.
     */
    public final void setFileData(final ChatDetailOptions media, final int status, boolean isOut) {
        // Kept so onDownloadProgress can use it when the loader reports a total of -1.
        fileSize = media.getSize();
        chatImage.setVisibility(GONE);
        durationText.setVisibility(GONE);
        sizeText.setVisibility(GONE);

        textLayout.setVisibility(VISIBLE);
        actionIcon.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
        messageText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        messageText.setMaxLines(1);
        messageText.setText(media.getTitle());

        // Removes any listener left from a voice bind and makes the icon non-clickable, so taps on
        // it fall through to the bubble's click handler.
        actionIcon.setOnClickListener(null);
        actionIcon.setClickable(false);
        // Files use the full width, while setVoiceData sets a fixed 100 units. Each binder
        // therefore sets the width itself.
        progressBar.getLayoutParams().width = LayoutParams.MATCH_PARENT;

        // A zero size keeps the size line hidden. Otherwise the line is the size label, the
        // formatted size and an upper-cased extension taken from the local path, else the MIME
        // type, else a remote URL starting with "http".
        if (media.getSize() != 0) {
            StringBuilder fileSizeStringBuilder = new StringBuilder(AppController.getStringRes(R.string.size));

            fileSizeStringBuilder.append(AppUtils.formatSize(media.getSize()));
            if (media.getLocalPath() != null) {
                fileSizeStringBuilder.append(" ");
                fileSizeStringBuilder.append(AppUtils.getExtensionFromPath(media.getLocalPath()).toUpperCase());
            } else if (media.getMimeType() != null) {
                fileSizeStringBuilder.append(" ");
                fileSizeStringBuilder.append(AppUtils.getExtensionFromMime(media.getMimeType()).toUpperCase());
            } else if (media.getRemoteUrl() != null && media.getRemoteUrl().startsWith("http")) {
                fileSizeStringBuilder.append(" ");
                fileSizeStringBuilder.append(AppUtils.getExtensionFromPath(media.getRemoteUrl()).toUpperCase());
            }

            sizeText.setVisibility(VISIBLE);
            sizeText.setText(fileSizeStringBuilder.toString());

            setHtmlText(sizeText, fileSizeStringBuilder.toString(), isOut);
        }

        // Status 0 shows upload or download depending on whether the file is on disk. Status 2
        // shows download, and status 3 shows a plain file icon; both hide the bar. Status 1 leaves
        // the bar's visibility to the first progress callback.
        if (status == 0) {
            progressBar.setVisibility(GONE);
            if (fileExists) {
                actionIcon.setImageResource(R.drawable.ic_file_upload_black_24dp);
            } else {
                actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            }
        } else if (status == 2) {
            actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            progressBar.setVisibility(GONE);
        } else if (status == 1) {
            // Uploads are keyed by local path and downloads by the built remote URL, matching the
            // keys the click handler registers with.
            if (isOut) {
                FileManager.getInstance().addObserver(media.getLocalPath(), this);
            } else {
                FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), this);
            }
            if (fileExists) {
                actionIcon.setImageResource(R.drawable.ic_file_upload_black_24dp);
            } else {
                actionIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            }
        } else if (status == 3) {
            progressBar.setVisibility(GONE);
            actionIcon.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
        }
    }

    /**
     * Image layout: hides the text row, narrows the content row, loads the image into chatImage
     * with rounded corners and sets the ring's icon from the message and media status.
     */
    @SuppressLint("DefaultLocale")
    public final void setImageData(final ChatDetailOptions media, boolean isOut, int status, FrameLayout.LayoutParams restoredContentLayoutParams) {
        fileSize = media.getSize();
        actionIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        durationText.setVisibility(GONE);
        textLayout.setVisibility(GONE);
        messageText.setVisibility(GONE);

        // The content row is narrowed to the image width minus 10 units, so any caption area
        // inside it stays within the image.
        restoredContentLayoutParams.width = AppController.getDimensionPx(R.dimen.chat_item_view_image_size) - AppController.scaleUp(10);

        contentLayout.setLayoutParams(restoredContentLayoutParams);

        chatImage.setVisibility(VISIBLE);
        chatImage.setClickable(false);

        // The thumbnail, when present, gets center-crop, rounded-corner and radius transforms and
        // is passed to .thumbnail, so it is shown while the local file loads.
        ImageRequest imageRequest = null;
        if (media.getThumbnail() != null) {
            imageRequest = ImageLoader2.with(AppController.getApp())
                    .asImage()
                    .load(media.getThumbnail())
                    .transform(new MultiTransformation<>(
                            new CenterCropTransform(),
                            new RoundedCornersTransform(AppController.scaleUp(12), 1),
                            new CornerRadiusTransform(AppController.scaleUp(12))
                    ));
        }
        // Full image from the local path, with a 200 ms cross-fade and the MEDIA_CACHE strategy.
        ImageLoader2.with(AppController.getApp()).asImage()
                .load(media.getLocalPath())
                .thumbnail(imageRequest)
                .transform(new MultiTransformation<>(
                        new CenterCropTransform(),
                        new CornerRadiusTransform(AppController.scaleUp(12))
                ))
                .cacheStrategy(ImageOptions.MEDIA_CACHE)
                .transition(GlideOptions.crossFade(200))
                .into(chatImage);

        // Outgoing with status 2 or more: no ring icon if the file is present, otherwise state
        // icon 0 at progress 0. Status 1 with media status 1 shows state 1 at 0.01, media status 3
        // clears the icon, and any other media status shows state 3. Status 0 leaves the ring
        // untouched.
        if (isOut) {
            if (chatDetails.getStatus() >= 2) {
                if (fileExists) {
                    chatImage.getRadialProgress().setIcon(null, false, true);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                    chatImage.getRadialProgress().setProgress(0.0f, false);
                }
            } else if (chatDetails.getStatus() == 1) {
                if (status == 1) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                    chatImage.getRadialProgress().setProgress(0.01f, false);
                } else if (status == 3) {
                    chatImage.getRadialProgress().setIcon(null, false, true);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(3), false, true);
                }
            }
        } else {
            // Incoming: a present file clears the ring icon. Otherwise media status 0 or 1 shows
            // state 1 at 0.01, and higher values show state 0 at progress 0.
            if (fileExists) {
                chatImage.getRadialProgress().setIcon(null, false, true);
            } else {
                if (status <= 1) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                    chatImage.getRadialProgress().setProgress(0.01f, false);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                    chatImage.getRadialProgress().setProgress(0.0f, false);
                }
            }
        }
    }

    /**
     * Video counterpart of setImageData. It uses the video loader and transitions, and shows state
     * icon 2 wherever the image version clears the icon.
     */
    public final void setVideoData(final ChatDetailOptions media, boolean isOut, int status, FrameLayout.LayoutParams restoredContentLayoutParams) {
        fileSize = media.getSize();
        actionIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        durationText.setVisibility(GONE);
        textLayout.setVisibility(GONE);
        messageText.setVisibility(GONE);

        restoredContentLayoutParams.width = AppController.getDimensionPx(R.dimen.chat_item_view_image_size) - AppController.scaleUp(10);
        contentLayout.setLayoutParams(restoredContentLayoutParams);
        chatImage.setVisibility(VISIBLE);
        chatImage.setClickable(false);

        ImageRequest imageRequest = null;
        if (media.getThumbnail() != null) {
            imageRequest = ImageLoader2.with(AppController.getApp())
                    .asVideo()
                    .load(media.getThumbnail())
                    .transform(new MultiTransformation<>(
                            new CenterCropTransform(),
                            new RoundedCornersTransform(AppController.scaleUp(12), 1),
                            new CornerRadiusTransform(AppController.scaleUp(12))
                    ));
        }

        // A request for the video frame is made only when a local path exists. Otherwise no load
        // is issued for chatImage here.
        if (media.getLocalPath() != null) {
            ImageLoader2.with(AppController.getApp()).asVideo()
                    .load(media.getLocalPath())
                    .thumbnail(imageRequest)
                    .transform(new MultiTransformation<>(
                            new CenterCropTransform(),
                            new CornerRadiusTransform(AppController.scaleUp(12))
                    ))
                    .cacheStrategy(ImageOptions.MEDIA_CACHE)
                    .transition(VideoTransitionOptions.crossFade(200))
                    .into(chatImage);
        }


        if (isOut) {
            if (chatDetails.getStatus() >= 2) {
                if (fileExists) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(2), false, true);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                    chatImage.getRadialProgress().setProgress(0.0f, false);
                }
            } else if (chatDetails.getStatus() == 1) {
                if (status == 1) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                    chatImage.getRadialProgress().setProgress(0.01f, false);
                } else if (status == 3) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(2), false, true);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(3), false, true);
                }
            }
        } else {
            if (fileExists) {
                chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(2), false, true);
            } else {
                if (status <= 1) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                    chatImage.getRadialProgress().setProgress(0.01f, false);
                } else {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(0), false, true);
                    chatImage.getRadialProgress().setProgress(0.0f, false);
                }
            }
        }
    }

    /**
     * Voice layout: play or pause icon, the 100-unit bar reset to 0, and the duration as mm:ss.
     * Playback then updates the view through updateAudioProgress.
     */
    private void setVoiceData(final ChatDetailOptions media) {
        chatImage.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        messageText.setVisibility(GONE);

        textLayout.setVisibility(VISIBLE);

        actionIcon.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        progressBar.setIndeterminate(false);
        progressBar.getLayoutParams().width = AppController.scaleUp(100);

        // The pause icon appears only when this message is the media controller's current item and
        // it is not paused.
        if (AppMediaController.getInstance().isCurrent(chatDetails.getMessageId()) && !AppMediaController.getInstance().isPaused()) {
            actionIcon.setImageResource(R.drawable.ic_pause_black_24dp);
        } else {
            actionIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }

        progressBar.setProgress(0);

        // Duration in seconds split into minutes and seconds, for example 125 gives "02:05".
        // Minutes are not capped, so 6000 gives "100:00".
        final String duration = String.format("%02d:%02d", media.getDuration() / 60, media.getDuration() % 60);
        durationText.setText(duration);

        // Does nothing without a delegate. With no local path it downloads as type 5 and observes
        // the built URL. Otherwise the delegate gets onMediaClick with tag 0.
        actionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    if (media.getLocalPath() == null) {
                        FileManager.getInstance().downloadMedia(media.getRemoteUrl(), chatDetails.getMessageId(), AppUtils.getExtensionFromMime(media.getMimeType()), 5, null, true, false);
                        FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), ChatMessageView.this);
                    } else {
                        delegate.onMediaClick(chatDetails, 0);
                    }
                }

            }
        });
    }

    /**
     * Location layout: an optional HTML caption from the title and, when both coordinates exist, a
     * static map image loaded into chatImage.
     */
    public final void setLocationData(final ChatDetailOptions location, FrameLayout.LayoutParams restoredContentLayoutParams, final boolean isOut) {
        actionIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        durationText.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        chatImage.setVisibility(GONE);
        chatImage.setClickable(false);

        // A title becomes an unlimited-line caption anchored to the bottom of the bubble, in a
        // content row narrowed like image content.
        if (location.getTitle() != null) {
            textLayout.setVisibility(VISIBLE);
            messageText.setVisibility(VISIBLE);
            restoredContentLayoutParams.width = AppController.getDimensionPx(R.dimen.chat_item_view_image_size) - AppController.scaleUp(10);
            restoredContentLayoutParams.gravity = Gravity.BOTTOM;
            contentLayout.setLayoutParams(restoredContentLayoutParams);
            messageText.setEllipsize(null);
            messageText.setMaxLines(Integer.MAX_VALUE);
            setHtmlText(messageText, location.getTitle(), isOut);
        } else {
            textLayout.setVisibility(GONE);
            messageText.setVisibility(GONE);
        }

        // The map is drawn only when both latitude and longitude are non-null. The accent tint put
        // on chatImage here is cleared at the start of the next bind.
        if (location.getLatitude() != null && location.getLongitude() != null) {
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                    AppController.getDimensionPx(R.dimen.chat_item_view_image_size),
                    AppController.getDimensionPx(R.dimen.chat_item_view_image_size)
            );

            imageLayoutParams.setMargins(0, 0, 0, AppController.scaleUp(AppController.getApp().getIntPref("pref_msg_text_size", 16)));
            chatImage.setVisibility(VISIBLE);
            chatImage.setColorFilter(ThemeColors.getColor("key_tamosColor"));
            chatImage.getRadialProgress().setIcon(null, false, true);
            Double longitude = location.getLongitude();
            Double latitude = location.getLatitude();
            // Formatted with Locale.US so the coordinates use a dot as the decimal separator. The
            // scale parameter is ceil(density) capped at 2: density 1.0 gives 1, and 1.5 or 2.75
            // give 2.
            String format = String.format(Locale.US, "https://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=5&size=180x180&maptype=roadmap&scale=%d&markers=color:red|%f,%f", latitude, longitude, (Math.min(2, (int) Math.ceil((double) AppController.density))), latitude, longitude);

            // Map images use the MAP_CACHE strategy and show map_placeholder while loading.
            ImageLoader2.with(AppController.getApp())
                    .asImage()
                    .load(format)
                    .transforms(new CenterCropTransform(),
                            new CornerRadiusTransform(AppController.scaleUp(12)))
                    .cacheStrategy(ImageOptions.MAP_CACHE)
                    .placeholder(R.drawable.map_placeholder)
                    .transition(GlideOptions.crossFade(200))
                    .into(chatImage);
        }
    }

    /**
     * Re-registers for progress when the bound message's media status is 1, because
     * onDetachedFromWindow removes this observer.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        if (chatDetails != null && chatDetails.getMedia() != null) {

            final int type = chatDetails.getType();
            final ChatDetailOptions media = chatDetails.getMedia();
            final int status = chatDetails.getMediaStatus();
            // Only status 1 is handled. Other statuses register nothing on attach.
            if (status == 1) {
                // Image and video also reset the ring to the running state at 0.01 before progress
                // arrives.
                if (type == 2 || type == 3) {
                    chatImage.getRadialProgress().setIcon(chatImage.getStateIcon(1), true, true);
                    chatImage.getRadialProgress().setProgress(0.01f, true);
                    // A sender equal to the current user, together with a file on disk, is treated
                    // as an upload and observed by local path. Otherwise the download is observed
                    // by built URL when a remote URL exists. fileExists here is whatever the last
                    // bind computed.
                    if (chatDetails.getSenderId().equals(ChatRepository.getInstance().getCurrentUserId()) && fileExists) {
                        FileManager.getInstance().addObserver(media.getLocalPath(), this);
                    } else {
                        if (media.getRemoteUrl() != null)
                            FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), this);
                    }
                } else if (type == 9 || type == 5) {

                    if (chatDetails.getSenderId().equals(ChatRepository.getInstance().getCurrentUserId()) && fileExists) {
                        FileManager.getInstance().addObserver(media.getLocalPath(), this);
                    } else {
                        if (media.getRemoteUrl() != null)
                            FileManager.getInstance().addObserver(Urls.buildUrl(media.getRemoteUrl()), this);
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view from FileManager whatever key it was registered under.
        FileManager.getInstance().removeObserver(this);
    }

    /**
     * Contact card: an account icon, the title on one line truncated in the middle, and the
     * subtitle rendered as HTML in the size line.
     */
    public final void setContactData(final ChatDetailOptions contact, boolean isOut) {
        chatImage.setClickable(false);
        chatImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        durationText.setVisibility(GONE);
        sizeText.setVisibility(VISIBLE);

        textLayout.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
        actionIcon.setVisibility(VISIBLE);
        actionIcon.setImageResource(R.drawable.ic_account_circle_black_24dp);
        // Clears any voice listener so taps on the icon fall through to the bubble.
        actionIcon.setOnClickListener(null);
        actionIcon.setClickable(false);

        messageText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        messageText.setMaxLines(1);
        messageText.setText(contact.getTitle());

        sizeText.setText(contact.getSubtitle());

        setHtmlText(sizeText, contact.getSubtitle(), isOut);
    }

    /**
     * SMS text layout: hides every media child and renders the whole message as HTML with no line
     * limit.
     */
    private void setSMSData(boolean isOut) {
        chatImage.setVisibility(GONE);
        actionIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        durationText.setVisibility(GONE);

        textLayout.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
        messageText.setEllipsize(null);
        messageText.setClickable(false);
        messageText.setMaxLines(Integer.MAX_VALUE);
        // The message text is passed through setHtmlText, so the text must be non-null.
        setHtmlText(messageText, chatDetails.getText(), isOut);

        // Takes the params object currently on statusLayout. When the runnable runs, bind has
        // already installed a new object, which this older one then replaces.
        final FrameLayout.LayoutParams restoredStatusLayoutParams = (FrameLayout.LayoutParams) statusLayout.getLayoutParams();

        // The line count is known only after layout, so the check is deferred to the message
        // queue. A single line with no visible name puts the footer beside the text, centered
        // vertically. Otherwise the footer goes to the bottom.
        messageText.post(new Runnable() {
            @Override
            public void run() {
                if (messageText.getLineCount() == 1 && nameText.getVisibility() == GONE) {
                    restoredStatusLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                } else {
                    restoredStatusLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                }
                statusLayout.setLayoutParams(restoredStatusLayoutParams);
            }
        });
    }

    /**
     * Text layout for type 1 and any type without its own setter. The message text is rendered
     * first, then replaced with the update prompt when the type is not 1.
     */
    public final void setUnsupportedData(int type, boolean isOut) {
        chatImage.setVisibility(GONE);
        actionIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        sizeText.setVisibility(GONE);
        durationText.setVisibility(GONE);

        textLayout.setVisibility(VISIBLE);
        messageText.setVisibility(VISIBLE);
        messageText.setEllipsize(null);
        messageText.setClickable(false);
        messageText.setMaxLines(Integer.MAX_VALUE);

        setHtmlText(messageText, chatDetails.getText(), isOut);

        // Anything other than a plain text message asks the user to update the app
        if (type != 1) {
            setHtmlText(messageText, AppController.getStringRes(R.string.update_app), isOut);
        }

        // The footer gravity is chosen after layout in the same way as in setSMSData.
        final FrameLayout.LayoutParams restoredStatusLayoutParams = (FrameLayout.LayoutParams) statusLayout.getLayoutParams();

        messageText.post(new Runnable() {
            @Override
            public void run() {
                if (messageText.getLineCount() == 1 && nameText.getVisibility() == GONE) {
                    restoredStatusLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                } else {
                    restoredStatusLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                }
                statusLayout.setLayoutParams(restoredStatusLayoutParams);
            }
        });
    }

    /**
     * Escapes the text so characters such as < and & display literally, turns CRLF, CR or LF into
     * <br>, and appends the side-specific suffix after escaping so the suffix's own markup is
     * kept. For example, "a<b\nc" becomes "a&lt;b<br>c" followed by the suffix. text must be
     * non-null.
     */
    public final void setHtmlText(TextView textView, String text, boolean isOut) {
        text = TextUtils.htmlEncode(text);

        String res = text.replaceAll("\\r\\n|\\r|\\n", "<br>");

        if (isOut) {
            // Uses FROM_HTML_MODE_LEGACY on Android N and later, and the one-argument overload
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(String.format("%s%s", res, AppUtils.getOutgoingSuffix()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(String.format("%s%s", res, AppUtils.getOutgoingSuffix())));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(String.format("%s%s", res, AppUtils.getIncomingSuffix()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(String.format("%s%s", res, AppUtils.getIncomingSuffix())));
            }
        }
    }

    public void setDelegate(MessageActionListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Set it before bind: only group 2 shows incoming sender names.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    public void setActionResource(int resId) {
        actionIcon.setImageResource(resId);
    }

    /**
     * currentPosition is shown as minutes and seconds, and progress is either a 0..1 fraction or
     * an already scaled per-mille value. When both are zero, the view resets to the full duration,
     * an empty bar and the play icon.
     */
    public void updateAudioProgress(int currentPosition, float progress) {
        // Taken as an absolute value first, so negative inputs are treated as positive.
        progress = Math.abs(progress);
        if (progress == 0f && currentPosition == 0) {
            int d = chatDetails.getMedia().getDuration();
            String duration = String.format("%02d:%02d", d / 60, d % 60);
            durationText.setText(duration);
            progressBar.setProgress(0);
            setActionResource(R.drawable.ic_play_arrow_black_24dp);
        } else {
            String duration = String.format("%02d:%02d", currentPosition / 60, currentPosition % 60);
            Log.d(TAG, "updateAudioPlayingProgress: " + progress);
            float _progress = 0;
            // Values below 1.0 are scaled, so 0.25 gives 250. Larger values are taken as per-mille
            // and clamped, so 400 stays 400 and 1500 becomes 1000.
            if (progress < 1.0f) {
                _progress = Math.max(Math.min(progress * 1000, 1000), 0);
            } else {
                _progress = Math.max(Math.min(progress, 1000), 0);
            }
            Log.d(TAG, "updateAudioPlayingProgress: " + _progress);
            progressBar.setProgress((int) _progress);
            durationText.setText(duration);
        }
    }

    /**
     * Callbacks through which the view hands user actions and transfer state to its owner. The
     * boolean from onMessageClick decides whether a long press is consumed.
     */
    public interface MessageActionListener {
        void onMediaClick(ChatMessage2 chatMessage, int tag);
        /**
         * For a short tap on a text-like message, pos is the bind tag and tag is -1. For a long
         * press, both carry the bind tag.
         */
        boolean onMessageClick(ChatMessage2 chatMessage, boolean isLongClick, int pos, int tag);
        void onAvatarClick(ChatMessage2 chatMessage);
        /**
         * Called with state 1 whenever a tap starts a download or re-queues an upload.
         */
        void onStatusChanged(String id, int state);
        /**
         * Receives the timestamp of each incoming message bound while its status is below 3.
         */
        void onMessageRead(long time);
        /**
         * Sent during uploads, at ring updates for image and video messages and at 15% steps for
         * other types.
         */
        void onProgressChanged(ChatMessage2 chatMessage);
    }
}
