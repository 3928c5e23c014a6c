package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * One page of the emoji keyboard: its emojis in display order and its tab icon.
 */
public interface EmojiCategory {
    @NonNull
    Emoji[] getEmojis();

    @DrawableRes
    int getIcon();
}
