/*
 * Builds one row of the chat list in code: a FrameLayout wrapping a clickable horizontal content
 * layout that holds an avatar and a two-line body. The first line holds an optional group icon,
 * the chat title, an optional mute icon, a status icon and the time. The second line holds a
 * sender name, the last message, an unread badge and a pin icon. initViews runs from every
 * constructor and exposes the views through public fields, while setGroup and setNotify switch the
 * group and mute icons. Click and long-click listeners set on the row are forwarded to
 * contentLayout, which carries the press feedback.
 */
package valdemex.tamos.widgets.rows;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.chat.ChatImageView;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

/**
 * row chat holder
 */
public class RowChatItem extends FrameLayout {

    public ChatTextView messageText, titleText, senderText;
    public ChatImageView avatar;
    public LinearLayout contentLayout;
    public ImageView statusIcon, groupIcon, muteIcon, pinIcon;
    public TextView timeText, unreadBadge;


    public RowChatItem(Context context) {
        super(context);
        initViews(context);
    }

    public RowChatItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public RowChatItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Builds the view tree once. The views hidden here (group, mute, status, badge and pin) stay
     * out of the layout until binding code makes them visible.
     */
    public void initViews(Context context) {
        Typeface typeface = AppUtils.getTypeface();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Animates contentLayout, the frame's only child, when it is added, removed or changes
        // visibility.
        setLayoutTransition(new LayoutTransition());

        // contentLayout, not the frame, is clickable and carries the selectable background, so the
        // press highlight covers the whole row. The listener overrides at the end of the class
        // rely on this.
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setClickable(true);
        contentLayout.setFocusable(true);
        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        avatar = new ChatImageView(context);
        avatar.setClickable(true);
        // The avatar is 52 square with a 10 margin on each side, so the avatar column is 72 wide
        // and 72 tall.
        int avatarSize = AppController.scaleUp(52.0f);
        LinearLayout.LayoutParams avatarLayoutParam = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        int margin = AppController.scaleUp(10.0f);
        avatarLayoutParam.setMargins(margin, margin, margin, margin);
        contentLayout.addView(avatar, avatarLayoutParam);


        //body
        LinearLayout bodyLayout = new LinearLayout(context);
        // MATCH_PARENT width after the avatar fills the rest of contentLayout. The right margin
        // keeps the time and the badge off the edge.
        LinearLayout.LayoutParams bodyLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        bodyLayoutParam.setMargins(0, 0, AppController.getDimensionPx(R.dimen.row_item_main_padding), 0);
        contentLayout.addView(bodyLayout, bodyLayoutParam);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);


        // title row 1
        LinearLayout titleLayout = new LinearLayout(context);
        LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 3 below the title row plus the 3 above the subtitle row gives a gap of 6 between the
        // two lines.
        titleLayoutParam.setMargins(0, 0, 0, AppController.scaleUp(3f));
        bodyLayout.addView(titleLayout, titleLayoutParam);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);


        // Two nested weighted layouts: titleNameLayout takes the title row's leftover width beside
        // the status icon and the time. titleNameLinerLayout fills that space with the icons and
        // the title in one line.
        LinearLayout titleNameLayout = new LinearLayout(context);
        titleLayout.addView(titleNameLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout titleNameLinerLayout = new LinearLayout(context);
        titleNameLayout.addView(titleNameLinerLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleNameLinerLayout.setOrientation(LinearLayout.HORIZONTAL);

        //group icon
        int iconSize = AppController.scaleUp(17.0f);
        groupIcon = new ImageView(context);
        LinearLayout.LayoutParams groupIconLayoutParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        groupIconLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        groupIconLayoutParam.setMargins(0, 0, AppController.scaleUp(3.0f), 0);
        titleNameLinerLayout.addView(groupIcon, groupIconLayoutParam);
        groupIcon.setImageResource(R.drawable.ic_group_black_24dp);
        // GONE, not INVISIBLE, so the title of a chat that is not a group starts at the left edge;
        // setGroup toggles this.
        groupIcon.setVisibility(View.GONE);
        groupIcon.setColorFilter(ThemeColors.getColor("key_rowTextBlack"), PorterDuff.Mode.SRC_IN);


        titleText = new ChatTextView(context);
        // Width 0 with weight 1 makes the title take whatever the group and mute icons leave. END
        // ellipsizing trims a long title instead of pushing the mute icon out.
        LinearLayout.LayoutParams titleTextLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        titleNameLinerLayout.addView(titleText, titleTextLayoutParam);
        titleText.setSingleLine(true);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setEmojiSize(AppController.scaleUp(20));


        //mute icon
        muteIcon = new ImageView(context);
        LinearLayout.LayoutParams muteIconLayoutParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        muteIconLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        muteIconLayoutParam.setMargins(AppController.scaleUp(3), 0, AppController.scaleUp(3), 0);
        // Added after the title, so when shown it sits directly to the right of the title inside
        // the name area.
        titleNameLinerLayout.addView(muteIcon, muteIconLayoutParam);
        muteIcon.setVisibility(GONE);
        muteIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);
        muteIcon.setColorFilter(ThemeColors.getColor("key_greyColor"), PorterDuff.Mode.SRC_IN);


        // No image is set here. The status icon shows only after binding code gives it a drawable
        // and makes it visible, and the theme tint then applies.
        statusIcon = new ImageView(context);
        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(AppController.scaleUp(15), AppController.scaleUp(15));
        statusLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        statusLayoutParams.setMargins(0, 0, AppController.scaleUp(3), 0);
        // statusIcon and timeText are added to titleLayout itself with wrap-content widths. They
        // keep their natural size at the right, and the title area shrinks instead.
        titleLayout.addView(statusIcon, statusLayoutParams);
        statusIcon.setVisibility(GONE);
        statusIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);


        timeText = new TextView(context);
        LinearLayout.LayoutParams timeTextLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        timeTextLayoutParam.gravity = Gravity.CENTER;
        titleLayout.addView(timeText, timeTextLayoutParam);
        timeText.setMaxLines(1);
        timeText.setSingleLine(true);
        timeText.setLines(1);
        timeText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        timeText.setTypeface(typeface, Typeface.NORMAL);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        // subtitle
        LinearLayout subtitleLayout = new LinearLayout(context);
        LinearLayout.LayoutParams subtitleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        subtitleLayoutParam.setMargins(0, AppController.scaleUp(3f), 0, 0);
        bodyLayout.addView(subtitleLayout, subtitleLayoutParam);
        subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Same pattern as the title row: this weighted layout takes the width left over by the
        // badge and the pin icon.
        LinearLayout nameMsgLayout = new LinearLayout(context);
        subtitleLayout.addView(nameMsgLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        nameMsgLayout.setPadding(0, 0, AppController.getDimensionPx(R.dimen.row_item_padding_right), 0);
        nameMsgLayout.setOrientation(LinearLayout.HORIZONTAL);


        // The sender name keeps its natural width before the message, so a long sender name leaves
        // less room for the message text.
        senderText = new ChatTextView(context);
        senderText.setMaxLines(1);
        senderText.setTypeface(typeface, Typeface.BOLD);
        senderText.setTextColor(ThemeColors.getColor("key_tamosColor"));
        senderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams senderLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameMsgLayout.addView(senderText, senderLayoutParam);


        messageText = new ChatTextView(context);
        // Weight 1 gives the message the remaining width after the sender name. One line with END
        // ellipsizing trims longer previews.
        LinearLayout.LayoutParams messageLayoutParam = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        nameMsgLayout.addView(messageText, messageLayoutParam);
        messageText.setMaxLines(1);
        messageText.setEllipsize(TextUtils.TruncateAt.END);
        messageText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        unreadBadge = new TextView(context);
        // Height and minimum width use the same dimension. A one-digit count gives a badge at
        // least as wide as it is tall, and longer counts make it wider.
        LinearLayout.LayoutParams badgeLayoutParam = new LinearLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT,
                        AppController.getDimensionPx(R.dimen.row_item_count_size));
        badgeLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        badgeLayoutParam.setMargins(0, 0, AppController.getDimensionPx(R.dimen.row_item_count_margin_right), 0);
        subtitleLayout.addView(unreadBadge, badgeLayoutParam);

        // The background is built from the theme color by AppUtils.createBadgeBackground, and the
        // count is drawn on it in the white theme color.
        unreadBadge.setBackground(AppUtils.createBadgeBackground(ThemeColors.getColor("key_tamosColor")));
        unreadBadge.setGravity(Gravity.CENTER);
        unreadBadge.setMinimumWidth(AppController.getDimensionPx(R.dimen.row_item_count_size));
        unreadBadge.setTextColor(ThemeColors.getColor("key_whiteColor"));
        unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        unreadBadge.setVisibility(View.GONE);
        int padding = AppController.scaleUp(2.0f);
        unreadBadge.setPadding(padding, padding, padding, padding);
        unreadBadge.setTypeface(typeface);


        // The pin icon sits after the badge at the right end of the subtitle line and is hidden
        // until it is set visible.
        pinIcon = new ImageView(context);
        LinearLayout.LayoutParams pinLayoutParam = new LinearLayout.LayoutParams(AppController.scaleUp(20),
                AppController.scaleUp(20));
        pinLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        pinLayoutParam.setMargins(0, 0, AppController.getDimensionPx(R.dimen.row_item_count_margin_right), 0);
        subtitleLayout.addView(pinIcon, pinLayoutParam);
        pinIcon.setVisibility(GONE);
        pinIcon.setImageResource(R.drawable.ic_pin_circle);
        pinIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);

    }


    /**
     * true shows the group icon before the title; false removes it from the layout with GONE.
     */
    public void setGroup(boolean isGroup) {
        if (isGroup) {
            groupIcon.setVisibility(View.VISIBLE);
        } else {
            groupIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The sense is inverted: isEnable true means notifications are on, so the mute icon is hidden,
     * and false shows it.
     */
    public void setNotify(boolean isEnable) {
        if (isEnable) {
            muteIcon.setVisibility(View.GONE);
        } else {
            muteIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Forwards to contentLayout because that clickable child covers the frame and receives the
     * taps, so a listener left on the frame would not see them. Passing null clears
     * contentLayout's listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        contentLayout.setOnClickListener(l);
    }


    /**
     * Long clicks are forwarded the same way, so the long press is handled where the press
     * highlight is drawn.
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        contentLayout.setOnLongClickListener(l);
    }

}
