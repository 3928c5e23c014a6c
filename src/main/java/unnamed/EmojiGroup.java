package unnamed;

import androidx.annotation.NonNull;

import java.util.Collection;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * The emojis one keyboard page shows, read again on each refresh.
 */
public interface EmojiGroup {
    @NonNull
    Collection<Emoji> getEmojis();
}
