/*
 * Shows a grid of emojis from one EmojiGroup: setEmojiGroup builds the adapter from the group's
 * current emojis, and refresh later pushes the group's newer contents into that same adapter.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

import valdemex.tamos.widgets.emoji.Emoji;

public final class EmojiGridView extends BaseEmojiGridView {
    public EmojiGroup emojiGroup;

    public EmojiGridView(@NonNull Context context) {
        super(context);
    }

    public EmojiGridView setEmojiGroup(@Nullable OnEmojiClickListener onEmojiClickListener, @Nullable OnEmojiLongClickListener onEmojiLongClickListener, @NonNull EmojiGroup emojiGroup) {
        this.emojiGroup = emojiGroup;
        Collection<Emoji> emojis = emojiGroup.getEmojis();
        this.setAdapter(this.emojiAdapter = new EmojiAdapter(this.getContext(), emojis.toArray(new Emoji[0]), null, onEmojiClickListener, onEmojiLongClickListener));
        return this;
    }

    /**
     * Must follow setEmojiGroup, which sets both the group and the adapter. It re-reads getEmojis
     * rather than reusing the earlier array.
     */
    public void refresh() {
        this.emojiAdapter.updateEmojis(this.emojiGroup.getEmojis());
    }
}
