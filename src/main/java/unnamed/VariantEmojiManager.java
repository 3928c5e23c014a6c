package unnamed;

import androidx.annotation.NonNull;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * Remembers which variant (skin tone) was last picked for each emoji.
 */
public interface VariantEmojiManager {
    /**
     * The last picked variant of the emoji's base, or the emoji itself.
     */
    @NonNull
    Emoji getVariant(@NonNull Emoji desiredEmoji);

    void addVariant(@NonNull Emoji newVariant);

    void persist();
}
