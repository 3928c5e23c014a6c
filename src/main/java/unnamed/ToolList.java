/*
 * Supplies the emoji categories as a fresh array of eight new instances on each call, in the fixed
 * order listed.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ToolList implements ItemsProvider {
    @Override
    @NonNull
    public EmojiCategory[] getItems() {
        return new EmojiCategory[]{new SmileysEmojiCategory(), new NatureEmojiCategory(), new FoodEmojiCategory(), new EmojiActivityCategory(), new TravelEmojiCategory(), new ObjectsEmojiCategory(), new SymbolsEmojiCategory(), new FlagsEmojiCategory()};
    }
}
