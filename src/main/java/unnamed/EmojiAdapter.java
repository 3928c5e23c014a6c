package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import valdemex.tamos.widgets.emoji.Emoji;
import valdemex.tamos.widgets.emoji.ui.EmojiImageView;

/**
 * One EmojiImageView per emoji of a page. With a variant manager each cell shows the variant last
 * picked for its emoji.
 */
public final class EmojiAdapter extends ArrayAdapter<Emoji> {
    @Nullable public final VariantEmojiManager variantManager;
    @Nullable public final OnEmojiClickListener clickListener;
    @Nullable public final OnEmojiLongClickListener longClickListener;

    public EmojiAdapter(@NonNull Context context, @NonNull Emoji[] emojis, @Nullable VariantEmojiManager variantManager,
                        @Nullable OnEmojiClickListener clickListener, @Nullable OnEmojiLongClickListener longClickListener) {
        super(context, 0, new ArrayList<>(Arrays.asList(emojis)));
        this.variantManager = variantManager;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        EmojiImageView image = (EmojiImageView) convertView;
        if (image == null) {
            image = new EmojiImageView(getContext());
            int size = EmojiUtils.dpToPx(getContext(), BaseEmojiGridView.EMOJI_CELL_DP);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        Emoji emoji = getItem(position);
        image.setOnEmojiClickListener(clickListener);
        image.setOnEmojiLongClickListener(longClickListener);
        image.setEmoji(variantManager == null ? emoji : variantManager.getVariant(emoji));
        return image;
    }

    public void updateEmojis(@NonNull Collection<Emoji> emojis) {
        clear();
        addAll(emojis);
        notifyDataSetChanged();
    }
}
