package unnamed;

import androidx.annotation.NonNull;

import valdemex.tamos.widgets.emoji.Emoji;
import valdemex.tamos.widgets.emoji.ui.EmojiImageView;

public interface OnEmojiLongClickListener {
    void onEmojiLongClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji);
}
