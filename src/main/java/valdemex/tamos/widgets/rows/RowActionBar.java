/*
 * Builds in code a clickable action bar row, scaleUp(56) high, with an avatar on the left and a
 * vertical text column holding a one-line title and a subtitle that starts hidden. Every
 * constructor runs initLayout, so XML inflation and direct creation give the same child tree. The
 * child views are exposed as fields for callers to set the image and text.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.AvatarImageView;
import valdemex.tamos.widgets.chat.ChatTextView;

import unnamed.ThemeColors;
import unnamed.AppUtils;

public class RowActionBar extends LinearLayout {

    public RowActionBar(Context context) {
        super(context);
        initLayout(context);
    }

    public RowActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public RowActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public LinearLayout textContainer;
    public AvatarImageView avatar;
    public ChatTextView titleView;
    public ChatTextView subtitleView;

    /**
     * Adds new children each time it runs, so a second call would duplicate the avatar and the
     * text views.
     */
    public void initLayout(Context c) {

        setBackgroundResource(AppUtils.getSelectableItemBackground(c));
        // These FrameLayout params size the row for a FrameLayout parent. A parent that adds the
        // row with its own params replaces them.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppController.scaleUp(56)));
        setClickable(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        avatar = new AvatarImageView(c);
        addView(avatar, new LayoutParams(
                AppController.scaleUp(42),
                AppController.scaleUp(42)
        ) {{ setMargins(0, 0, AppController.scaleUp(10), 0); }});
        // Clickable on its own, so taps on the avatar are consumed by it rather than by the row.
        avatar.setClickable(true);

        textContainer = new LinearLayout(c);
        // MATCH_PARENT width after the avatar takes whatever the avatar and its 10-unit right
        // margin leave.
        addView(textContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ) {{ gravity = Gravity.CENTER_VERTICAL; }});
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout nameRow = new LinearLayout(c);
        // A horizontal row that holds only the title.
        textContainer.addView(nameRow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameRow.setOrientation(HORIZONTAL);

        titleView = new ChatTextView(c);
        nameRow.addView(titleView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Kept to one line and cut with an ellipsis at the end when too long.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ThemeColors.getColor("key_actionBarText"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        subtitleView = new ChatTextView(c);
        textContainer.addView(subtitleView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // A single line that scrolls sideways as a marquee instead of being cut. A repeat limit of
        // -1 keeps it scrolling without end, and setFreezesText keeps the text in saved instance
        // state.
        subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        subtitleView.setFreezesText(true);
        subtitleView.setMarqueeRepeatLimit(- 1);
        subtitleView.setHorizontallyScrolling(true);
        subtitleView.setSingleLine();

        subtitleView.setTextColor(ThemeColors.getColor("key_actionBarText"));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Hidden until a caller shows it, so at first the title alone is centered vertically.
        subtitleView.setVisibility(GONE);
    }
}
