package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * Pages of the emoji keyboard: page 0 the recent emojis, page i + 1 category i of EmojiProvider.
 */
public final class EmojiPagerAdapter extends PagerAdapter {
    @Nullable public final OnEmojiClickListener clickListener;
    @Nullable public final OnEmojiLongClickListener longClickListener;
    @NonNull public final RecentEmojiManager recentEmojiManager;
    @NonNull public final VariantEmojiManager variantManager;
    @Nullable public EmojiGridView recentEmojiGridView;

    public EmojiPagerAdapter(@Nullable OnEmojiClickListener clickListener, @Nullable OnEmojiLongClickListener longClickListener,
                             @NonNull RecentEmojiManager recentEmojiManager, @NonNull VariantEmojiManager variantManager) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.recentEmojiManager = recentEmojiManager;
        this.variantManager = variantManager;
    }

    @Override
    public int getCount() {
        return EmojiProvider.getInstance().getCategories().length + 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EmojiGridView grid = new EmojiGridView(container.getContext());
        if (position == 0) {
            grid.setEmojiGroup(clickListener, longClickListener, new EmojiGroup() {
                @NonNull
                @Override
                public Collection<Emoji> getEmojis() {
                    return recentEmojiManager.getRecent();
                }
            });
            recentEmojiGridView = grid;
        } else {
            final EmojiCategory category = EmojiProvider.getInstance().getCategories()[position - 1];
            grid.setEmojiGroup(clickListener, longClickListener, new EmojiGroup() {
                @NonNull
                @Override
                public Collection<Emoji> getEmojis() {
                    List<Emoji> emojis = new ArrayList<>(category.getEmojis().length);
                    for (Emoji emoji : category.getEmojis()) {
                        emojis.add(variantManager.getVariant(emoji));
                    }
                    return emojis;
                }
            });
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView((View) view);
        if (view == recentEmojiGridView) {
            recentEmojiGridView = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public int numberOfRecentEmojis() {
        return recentEmojiManager.getRecent().size();
    }

    public void invalidateRecentEmojis() {
        if (recentEmojiGridView != null) {
            recentEmojiGridView.refresh();
        }
    }
}
