package unnamed;

import androidx.annotation.NonNull;

import java.util.Collection;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * The recently picked emojis, newest first; saveRecent writes them out.
 */
public interface RecentEmojiManager {
    @NonNull
    Collection<Emoji> getRecent();

    void addRecent(@NonNull Emoji emoji);

    void saveRecent();
}
