/*
 * Renders one sticker chat message as a reusable row. The row holds a bubble with an optional
 * sender-name label above a fixed-size square image, an avatar beside the bubble, and a time and
 * status row below it. Every constructor calls initViews once to build the child views. bind must
 * then be called for each message to place the bubble, avatar and status row on the outgoing or
 * incoming side and to load the images. The group and delegate fields are read during bind and by
 * the listeners, so setGroup and setDelegate should be called before bind.
 */
package valdemex.tamos.widgets.chat;

import android.graphics.Bitmap;
import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.utils.TextDrawable;
import valdemex.tamos.widgets.AvatarImageView;

import unnamed.Record;
import unnamed.ImageRequest;
import com.bumptech.glide.load.MultiTransformation;
import unnamed.CornerRadiusTransform;
import unnamed.ThemeColors;
import unnamed.ImageOptions;
import unnamed.ImageTransitions;
import unnamed.CenterCropTransform;
import unnamed.ChatDetailOptions;
import unnamed.TimeFormatter;
import unnamed.ChatMessage2;
import unnamed.ImageLoader2;
import unnamed.ChatRepository;
import unnamed.Contact;
import unnamed.RoundedCornersTransform;
import unnamed.PhoneNumber;

public class ChatStickerView extends RelativeLayout {

    /**
     * Side length of the square sticker image, 150 passed through AppController.scaleUp; initViews
     * uses it as both width and height.
     */
    public final int imageSize = AppController.scaleUp(150);
    public ChatImageView imageView;
    public LinearLayout bubbleLayout;
    public LinearLayout statusLayout;
    public ChatTextView textView;
    public AvatarImageView avatarView;
    public AppCompatTextView timeTextView;
    public AppCompatImageView statusIconView;
    /**
     * Only the value 2 shows the sender name above incoming stickers; any other value hides and
     * clears it.
     */
    public int group;
    /**
     * Maps a display name to a text colour for the sender label. initViews sets it to DEFAULT, and
     * bind calls it with no null check.
     */
    public TextDrawable.ColorGenerator colorGenerator = null;
    public ChatMessageView.MessageActionListener delegate;
    /**
     * Message from the latest bind, read by the avatar click listener; until bind runs it is null
     * and avatar taps do nothing.
     */
    public ChatMessage2 message;

    /**
     * All three constructors call initViews, so the child views exist whichever constructor an
     * inflater uses.
     */
    public ChatStickerView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Rebinds this possibly reused row to one message; position is not read, and dataSize is only
     * passed on to the delegate on long press. For incoming rows, contact supplies the name and
     * avatar; when it is null the name comes from the repository by user id.
     */
    public void bind(final ChatMessage2 layout, int position, int dataSize, boolean isOutgoing, boolean needAvatarShow, Contact contact) {

        message = layout;

        ChatDetailOptions chatMessageData = message.getContent();
        message.getText();
        // May be null; an outgoing row then skips the avatar load, so the avatar view keeps
        // whatever it showed before.
        PhoneNumber phoneNumber = ContactsRepository.getInstance().findPhoneByUserId(message.getUserId());


        // New params objects are built on each bind, so left or right rules from an earlier
        // message never carry over to the reused views.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams statusLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The status row always sits under the bubble; each branch below adds the rule that lines
        // it up with the bubble's right or left edge.
        statusLayoutParams.addRule(RelativeLayout.BELOW, R.id.buble_layout_id);
        RelativeLayout.LayoutParams avatarParams = new LayoutParams(AppController.scaleUp(40), AppController.scaleUp(40));
        if (isOutgoing) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Leaves 48 scaled units free on the left and 40 on the right, where the 40-by-40
            // avatar is pinned to the parent's right edge.
            layoutParams.setMargins(AppController.scaleUp(48), 0, AppController.scaleUp(40), 0);
            bubbleLayout.setLayoutParams(layoutParams);
            bubbleLayout.setPadding(AppController.scaleUp(5), AppController.scaleUp(5), AppController.scaleUp(10), AppController.scaleUp(5));

            statusLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.buble_layout_id);
            statusLayoutParams.setMargins(0, 0, AppController.scaleUp(12), 0);

            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            avatarParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buble_layout_id);
            if (needAvatarShow) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                if (phoneNumber != null) {
                    // The phone entry's avatar is preferred, and its photo is the fallback when
                    // the avatar is null.
                    String lastSeenInfo = phoneNumber.getAvatar();
                    if (lastSeenInfo == null) {
                        lastSeenInfo = phoneNumber.getPhoto();
                    }
                    ImageLoader2.with(AppController.getApp())
                            .load(lastSeenInfo)
                            .circleCrop()
                            .placeholder(R.drawable.ic_avatar)
                            .into(avatarView);
                }
            }
            textView.setVisibility(View.GONE);
        } else {
            // -1 is the value of RelativeLayout.TRUE, so this mirrors the outgoing rule on the
            // left side.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.setMargins(AppController.scaleUp(40), 0, AppController.scaleUp(48), 0);
            bubbleLayout.setLayoutParams(layoutParams);
            bubbleLayout.setPadding(AppController.scaleUp(10), AppController.scaleUp(5), AppController.scaleUp(5), AppController.scaleUp(5));

            statusLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.buble_layout_id);
            statusLayoutParams.setMargins(AppController.scaleUp(12), 0, 0, 0);

            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            avatarParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buble_layout_id);
            if (needAvatarShow) {

                if (contact != null) {

                    avatarView.setVisibility(View.VISIBLE);
                    // Only group 2 rows label the sticker with the sender's name; an empty or null
                    // name leaves the label's earlier text and colour in place.
                    if (group == 2) {

                        textView.setVisibility(View.VISIBLE);
                        if (contact.getName() != null && !contact.getName().isEmpty()) {
                            textView.setText(contact.getName());
                            textView.setTextColor(colorGenerator.getColor(contact.getName()));
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                        // The text is cleared as well as hidden, so a reused row does not keep a
                        // name from an earlier message.
                        textView.setText("");
                    }

                    // Chain: phone avatar, then phone photo, then contact avatar. If no phone
                    // entry was found, avatar stays null and is passed to the loader unchanged.
                    String avatar = null;
                    if (phoneNumber != null) {
                        avatar = phoneNumber.getAvatar();
                        if (avatar == null && phoneNumber.getPhoto() != null) {
                            avatar = phoneNumber.getPhoto();
                        } else {
                            if (avatar == null) {
                                avatar = contact.getAvatar();
                            }
                        }
                    }
                    ImageLoader2.with(AppController.getApp())
                            .load(avatar)
                            .circleCrop()
                            .placeholder(R.drawable.ic_avatar)
                            .into(avatarView);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    // Same lookup by the same user id as at the top of bind.
                    PhoneNumber number = ContactsRepository.getInstance().findPhoneByUserId(message.getUserId());
                    if (number != null && number.getName() != null) {
                        textView.setText(number.getName());
                        textView.setTextColor(colorGenerator.getColor(number.getName()));

                    }


                    // With no contact, the literal "none" is loaded with the ic_avatar
                    // placeholder.
                    ImageLoader2.with(AppController.getApp()).load("none")
                            .placeholder(R.drawable.ic_avatar)
                            .circleCrop()
                            .into(avatarView);
                }
            } else {
                avatarView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
        }

        // Applied only after both branches have added their side-specific rules.
        avatarView.setLayoutParams(avatarParams);
        statusLayout.setLayoutParams(statusLayoutParams);

        // With no content, the image request is neither made nor cleared, so a reused row may keep
        // the previous sticker.
        if (chatMessageData != null) {
            // The sticker is looked up by id. If no record is found the image view is cleared.
            Record test = ChatRepository.getInstance().getStickerByStickerId(chatMessageData.getStickerId());
            if (test != null) {
                // Restores full opacity, since the touch listener leaves the image at 0.3 between
                // a press and its release or cancel.
                imageView.setAlpha(1.0f);
                ImageRequest<Bitmap> thumbRequest = null;
                // Optional low-resolution preview: center-cropped, then given corner radius 12
                // scaled units, for display while the full image loads.
                if (test.getThumbnail() != null) {
                    thumbRequest = ImageLoader2.with(AppController.getApp()).asBitmap()
                            .load(test.getThumbnail())
                            .transform(
                                    new MultiTransformation<>(new CenterCropTransform(), new RoundedCornersTransform(AppController.scaleUp(12), 1),
                                            new CornerRadiusTransform(AppController.scaleUp(12))));
                }
                // Full sticker as a bitmap, center-cropped with 12-unit rounded corners, default
                // disk caching and a 200 ms cross-fade.
                ImageLoader2.with(AppController.getApp()).asBitmap()
                        .load(test.getUrl())
                        .thumbnail(thumbRequest)
                        .transform(
                                new MultiTransformation<>(new CenterCropTransform(), new CornerRadiusTransform(AppController.scaleUp(12)))
                        )
                        .diskCacheStrategy(ImageOptions.DEFAULT)
                        .transition(ImageTransitions.withCrossFade(200))
                        .into(imageView);
            } else {
                // Any request still pending on this reused view is cancelled and the view emptied.
                ImageLoader2.with(AppController.getApp()).clear(imageView);
            }
        }

        // Bubble clicks are only logged; this listener replaces any one set on an earlier bind.
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ChatStickerView", "onClick");
            }
        });
        // The long press is consumed only when a delegate exists and its onMessageClick returns
        // true; otherwise false lets the press pass on.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("ChatStickerView", "onLongClick");
                if (delegate != null && delegate.onMessageClick(layout, true, dataSize, dataSize)) {
                    return true;
                }
                return false;
            }
        });
        if (isOutgoing) {
            statusIconView.setVisibility(View.VISIBLE);
            CharSequence timeText = TimeFormatter.formatClock(message.getTime());
            // Status 1 gives the delivered icon in grey, 2 the seen icon in grey, and 3 the seen
            // icon in key_tamosColor. Any other value, such as 0 or 4, shows the waiting icon in
            // grey.
            if (message.getStatus() == 1) {
                statusIconView.setImageResource(R.drawable.ic_status_delivered);
                statusIconView.setColorFilter(ThemeColors.getColor("key_greyColor"));
            } else if (message.getStatus() == 2) {
                statusIconView.setImageResource(R.drawable.ic_status_seen);
                statusIconView.setColorFilter(ThemeColors.getColor("key_greyColor"));
            } else if (message.getStatus() == 3) {
                statusIconView.setImageResource(R.drawable.ic_status_seen);
                statusIconView.setColorFilter(ThemeColors.getColor("key_tamosColor"));
            } else {
                statusIconView.setImageResource(R.drawable.ic_status_waiting);
                statusIconView.setColorFilter(ThemeColors.getColor("key_greyColor"));
            }

            timeTextView.setText(timeText);
        } else {
            statusIconView.setVisibility(View.GONE);
            CharSequence timeText = TimeFormatter.formatClock(message.getTime());
            timeTextView.setText(timeText);

            // On each bind, an incoming message with status below 3 reports its time to the
            // delegate through onMessageRead. Status 3 and above are not reported.
            if (message.getStatus() < 3 && delegate != null) {
                delegate.onMessageRead(message.getTime());

            }
        }
    }

    public void initViews(Context context) {

        // Loaded once here and applied only to the time text.
        final Typeface face = ResourcesCompat.getFont(context, R.font.opensans);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Animates changes to this layout's direct children: avatar, bubble and status row.
        setLayoutTransition(layoutTransition);

        colorGenerator = TextDrawable.ColorGenerator.DEFAULT;
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppController.scaleUp(5), AppController.scaleUp(1), AppController.scaleUp(5), AppController.scaleUp(1));
        setLayoutParams(params);

        avatarView = new AvatarImageView(context);
        avatarView.setImageResource(R.drawable.ic_avatar);
        avatarView.setVisibility(View.GONE);
        avatarView.setClickable(true);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null && message != null) {
                    delegate.onAvatarClick(message);
                }
            }
        });
        // Initial size only; bind replaces these params with side-specific rules.
        addView(avatarView, new RelativeLayout.LayoutParams(AppController.scaleUp(40), AppController.scaleUp(40)));

        bubbleLayout = new LinearLayout(context);
        // bind's BELOW, ALIGN_RIGHT, ALIGN_LEFT and ALIGN_BOTTOM rules point at this id; without
        // it the status row and avatar could not be placed against the bubble.
        bubbleLayout.setId(R.id.buble_layout_id);
        bubbleLayout.setClickable(true);
        bubbleLayout.setFocusable(true);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLayout.setGravity(Gravity.CENTER_VERTICAL);
        bubbleLayout.setMinimumHeight(AppController.getDimensionPx(R.dimen.chat_item_view_bubble_min_height));
        bubbleLayout.setMinimumWidth(AppController.getDimensionPx(R.dimen.chat_item_view_bubble_min_width));
        addView(bubbleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Sender-name label, hidden until bind shows it for group 2 incoming rows.
        textView = new ChatTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setEmojiSizeRes(R.dimen.chat_item_view_emoji_size, false);
        textView.setTextColor(ThemeColors.getColor("key_statusBar"));
        textView.setVisibility(View.GONE);
        textView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setPadding(AppController.scaleUp(5), 0, 0, AppController.scaleUp(1));

        bubbleLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        imageView = new ChatImageView(context);
        imageView.setClickable(true);
        imageView.setFocusable(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);


        // Fixed imageSize square, so stickers of any source size take the same space in the
        // bubble.
        bubbleLayout.addView(imageView, new LinearLayout.LayoutParams(imageSize, imageSize));

        statusLayout = new LinearLayout(context);
        statusLayout.setOrientation(LinearLayout.HORIZONTAL);
        statusLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams statusLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLayoutParams.addRule(RelativeLayout.BELOW, R.id.buble_layout_id);
        // Starts under the bubble; bind rebuilds these params with a side alignment.
        addView(statusLayout, statusLayoutParams);

        timeTextView = new AppCompatTextView(context);
        timeTextView.setTypeface(face);
        timeTextView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statusLayout.addView(timeTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        statusIconView = new AppCompatImageView(context);
        statusIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        statusIconView.setVisibility(View.GONE);
        // Tints the icon with SRC_IN. bind later calls setColorFilter with a colour only, which
        // replaces this filter.
        statusIconView.setColorFilter(ThemeColors.getColor("key_messageStatusIcon"), PorterDuff.Mode.SRC_IN);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppController.scaleUp(15), AppController.scaleUp(15));
        layoutParams.setMargins(AppController.scaleUp(5), 0, 0, 0);
        statusLayout.addView(statusIconView, layoutParams);

        // Dims the image to 0.3 on press and restores it on release or cancel. Returning false for
        // these actions lets the view's own long-click handling still run. Any other action
        // returns true and is consumed here.
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        return false;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Read when the listeners fire and by bind for read reports; with null, long presses, avatar
     * taps and read reports do nothing.
     */
    public void setDelegate(ChatMessageView.MessageActionListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes effect only on the next bind; see the group field.
     */
    public void setGroup(int group) {
        this.group = group;
    }


}
