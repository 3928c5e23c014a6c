package unnamed;

import android.content.Context;
import android.widget.GridView;

import androidx.annotation.NonNull;

/**
 * Grid of one keyboard page: as many columns of EMOJI_CELL_DP cells as fit the width.
 */
public class BaseEmojiGridView extends GridView {
    public static final float EMOJI_CELL_DP = 40f;
    public static final float EMOJI_SPACING_DP = 4f;

    public EmojiAdapter emojiAdapter;

    public BaseEmojiGridView(@NonNull Context context) {
        super(context);
        final int width = EmojiUtils.dpToPx(context, EMOJI_CELL_DP);
        final int spacing = EmojiUtils.dpToPx(context, EMOJI_SPACING_DP);
        setColumnWidth(width);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setPadding(spacing, spacing, spacing, spacing);
        setNumColumns(AUTO_FIT);
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
    }
}
