package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds the emoji keyboard's categories, as listed by ToolList, for the whole app.
 */
public final class EmojiProvider {
    private static final EmojiProvider INSTANCE = new EmojiProvider(new ToolList());

    @NonNull public final ItemsProvider itemsProvider;
    public EmojiCategory[] categories;

    public EmojiProvider(@NonNull ItemsProvider itemsProvider) {
        this.itemsProvider = itemsProvider;
    }

    @NonNull
    public static EmojiProvider getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized EmojiCategory[] getCategories() {
        if (categories == null) {
            categories = itemsProvider.getItems();
        }
        return categories;
    }
}
