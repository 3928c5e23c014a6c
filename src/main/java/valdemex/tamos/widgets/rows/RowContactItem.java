/*
 * Builds one row of the contact list: a column for an initial letter, then a content area with an
 * avatar, a selection checkbox overlapping the avatar's bottom-right corner, and a name with an
 * optional subtitle. initViews, called by every constructor, creates the views and keeps them in
 * public fields. Binding code sets the text and the avatar and shows the checkbox or the subtitle,
 * which start INVISIBLE and GONE respectively. Colors and typefaces come from ThemeColors and
 * AppUtils, and sizes from AppController.scaleUp.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.CheckBox;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

/**
 * row of the contact item
 */
public class RowContactItem extends LinearLayout {
    public TextView nameText;
    public TextView subtitleText, initialText;
    public AvatarImageView avatar;
    public LinearLayout contentLayout;
    public CheckBox checkBox;
    public FrameLayout avatarContainer;

    public RowContactItem(Context context) {
        super(context);
        initViews(context);
    }

    public RowContactItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public RowContactItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void initViews(Context context) {
        setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        setMinimumHeight(AppController.scaleUp(70.0f));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);
        // Padding of 20 on the left only; the name and subtitle add their own 14 of right padding.
        setPadding(AppController.scaleUp(20f), 0, 0, 0);



        // A fixed 46-wide column over the full row height, so rows line up whether or not an
        // initial is shown.
        initialText = new TextView(context);
        initialText.setGravity(Gravity.CENTER_VERTICAL);
        addView(initialText, new LinearLayout.LayoutParams(AppController.scaleUp(46.0f), ViewGroup.LayoutParams.MATCH_PARENT));
        initialText.setTextColor(ThemeColors.getColor("key_tamosColor"));
        initialText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        initialText.setTypeface(AppUtils.getTypeface(), Typeface.BOLD);



        //content layout
        contentLayout = new LinearLayout(context);
        // Width 0 with weight 1 gives the content area all the width to the right of the initial
        // column.
        LinearLayout.LayoutParams  contentLayoutParam = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        addView(contentLayout, contentLayoutParam);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Lets the checkbox, which hangs past avatarContainer's bounds, also draw beyond this
        // layout; avatarContainer turns clipping off a few lines further down as well.
        contentLayout.setClipChildren(false);

        // avatar container
        avatarContainer = new FrameLayout(context);
        int imageWidth = AppController.scaleUp(48.0f);
        LinearLayout.LayoutParams avatarContainerParam = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        contentLayout.addView(avatarContainer, avatarContainerParam);

        avatar = new AvatarImageView(context);
        FrameLayout.LayoutParams avatarParam = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        avatarContainer.addView(avatar,avatarParam);
        avatar.setClickable(true);
        avatar.setImageResource(R.drawable.ic_avatar);


        checkBox = new CheckBox(context,R.drawable.round_check2);
        // The checkbox is a 22 scaled square anchored bottom-right. The -11 margins push it past
        // the container's corner, and they are raw pixels rather than values passed through
        // scaleUp.
        FrameLayout.LayoutParams frameParameterss = new FrameLayout.LayoutParams(AppController.scaleUp(22), AppController.scaleUp(22), Gravity.BOTTOM | Gravity.RIGHT);
        frameParameterss.setMargins(0, 0, -11, -11);
        // With clipping left on, the part of the checkbox outside the 48 square would be cut off.
        avatarContainer.setClipChildren(false);
        avatarContainer.addView(checkBox, frameParameterss);
        checkBox.setHasBorder(true);
        checkBox.setCheckOffset(AppController.scaleUp(1f));
        checkBox.setDrawBackground(true);
        checkBox.setColor(ThemeColors.getColor("key_tamosColor"),Color.WHITE);
        // INVISIBLE hides the checkbox at the start; inside the FrameLayout, showing or hiding it
        // does not move the avatar.
        checkBox.setVisibility(View.INVISIBLE);


        //msg text layout
        LinearLayout msgTextLayout = new LinearLayout(context);
        // MATCH_PARENT width after the avatar container takes the rest of the content area.
        // Vertical centering keeps the name in the middle of the row while the subtitle is GONE.
        LinearLayout.LayoutParams msgTextLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgTextLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        msgTextLayoutParam.setMargins(AppController.scaleUp(14.0f), 0, 0, 0);
        contentLayout.addView(msgTextLayout, msgTextLayoutParam);
        msgTextLayout.setOrientation(LinearLayout.VERTICAL);


        // message name
        nameText = new ChatTextView(context);
        LinearLayout.LayoutParams nameTextLayoutParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTextLayout.addView(nameText, nameTextLayoutParam);
        nameText.setLines(1);
        nameText.setMaxLines(1);
        // The 14 of right padding keeps the name off the right edge, since the row has no right
        // padding of its own.
        nameText.setPadding(0, 0, AppController.scaleUp(14.0f), 0);
        nameText.setSingleLine(true);
        nameText.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        //subtitle
        subtitleText = new TextView(context);
        // Starts GONE so only the name shows; once made visible, the name and subtitle are
        // centered together as two lines.
        subtitleText.setVisibility(View.GONE);
        LinearLayout.LayoutParams subtTextLayoutParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTextLayout.addView(subtitleText, subtTextLayoutParam);
        subtitleText.setLines(1);
        subtitleText.setMaxLines(1);
        subtitleText.setPadding(0, 0, AppController.scaleUp(14.0f), 0);
        subtitleText.setSingleLine(true);
        subtitleText.setTypeface(AppUtils.getTypeface());
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        subtitleText.setTextColor(ThemeColors.getColor("key_textSecondaryColor"));
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


    }
}
