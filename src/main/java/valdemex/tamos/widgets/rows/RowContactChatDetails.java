/*
 * Builds one member row for group chat details: an avatar, a weighted text column with a name and
 * an optional status line, and an admin label at the right end. initViews, called by every
 * constructor, creates the views. Binding code uses the public fields to fill in the name and
 * avatar and to show the status or admin label, both of which start hidden.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

/**
 * row item of group chat details
 */
public class RowContactChatDetails extends LinearLayout {

    public ChatTextView nameText;
    public TextView adminText,statusText;
    public AvatarImageView avatar;
    public LinearLayout textLayout;

    public RowContactChatDetails(Context context) {
        super(context);
        initViews(context);
    }

    public RowContactChatDetails(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public RowContactChatDetails(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {

        setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        setMinimumHeight(AppController.getDimensionPx(R.dimen.row_item_min_heigth));
        setOrientation(HORIZONTAL);
        setClickable(true);
        // The row is 58 scaled in total, and the 5 padding above and below leaves 48 for content.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, AppController.scaleUp(58)));
        setPadding(AppController.scaleUp(10), AppController.scaleUp(5),
                AppController.scaleUp(10), AppController.scaleUp(5));
        Typeface typeface = AppUtils.getTypeface();
        // One dimension sets both the avatar size and the text column height, so the text is
        // centered against the avatar.
        int imgSize = AppController.getDimensionPx(R.dimen.row_item_avatar_size);

        avatar = new AvatarImageView(context);
        LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        avatarLayoutParams.gravity = Gravity.CENTER;
        avatarLayoutParams.setMargins(0,0,AppController.scaleUp(15f),0);
        addView(avatar,avatarLayoutParams);
        avatar.setClickable(true);
        avatar.setImageResource(R.drawable.ic_avatar);

        textLayout = new LinearLayout(context);
        // Width 0 with weight 1: the column takes the width left after the avatar, its 15 right
        // margin and the admin label.
        LayoutParams textParam = new LayoutParams(0,imgSize,1.0f);
        addView(textLayout,textParam);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setOrientation(VERTICAL);

        // This single params object is given to both nameText and statusText, so changing it later
        // affects both views.
        LinearLayout.LayoutParams textNameLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textNameLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        nameText = new ChatTextView(context);
        textLayout.addView(nameText, textNameLayoutParams);
        nameText.setMaxLines(1);
        nameText.setSingleLine(true);
        nameText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        nameText.setTypeface(typeface);

        statusText = new TextView(context);
        textLayout.addView(statusText, textNameLayoutParams);
        // Hidden at the start, so with the column's CENTER_VERTICAL gravity the name alone is
        // centered.
        statusText.setVisibility(View.GONE);
        statusText.setTextColor(ThemeColors.getColor("key_textContenColor"));
        statusText.setTypeface(typeface);

        adminText = new TextView(context);
        // Added directly to the row after the text column, so it sits at the right end across the
        // full height with its text centered; it starts hidden.
        addView(adminText,LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        adminText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        adminText.setGravity(Gravity.CENTER);
        adminText.setText(context.getString(R.string.admin));
        adminText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        adminText.setTypeface(typeface);
        adminText.setVisibility(View.GONE);
    }
}
