package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import valdemex.tamos.R;
import valdemex.tamos.widgets.emoji.IosEmoji;

/**
 * Emoji set for the flags category of the picker. Array order is the display order.
 */
public final class FlagsEmojiCategory implements EmojiCategory {
    @Override
    @DrawableRes
    public int getIcon() {
        return R.drawable.emoji_ios_category_flags;
    }

    @Override
    @NonNull
    public IosEmoji[] getEmojis() {
        return emojis;
    }

    /**
     * Each entry holds one code point, or an int array when the emoji is a sequence of several,
     * then the sheet (x) and the row in it (y); emojis with skin tones list their variants last.
     */
    public static final IosEmoji[] emojis = {
            new IosEmoji(127937, 7, 8),
            new IosEmoji(128681, 19, 26),
            new IosEmoji(127884, 7, 3),
            new IosEmoji(127988, 7, 18),
            new IosEmoji(new int[]{127987, 65039}, 7, 16),
            new IosEmoji(new int[]{127987, 65039, 8205, 127752}, 7, 17),
            new IosEmoji(new int[]{127462, 127479}, 3, 9),
            new IosEmoji(new int[]{127462, 127481}, 3, 10),
            new IosEmoji(new int[]{127462, 127482}, 3, 11),
            new IosEmoji(new int[]{127463, 127466}, 3, 12),
            new IosEmoji(new int[]{127463, 127479}, 3, 13),
            new IosEmoji(new int[]{127464, 127462}, 3, 14),
            new IosEmoji(new int[]{127464, 127469}, 3, 15),
            new IosEmoji(new int[]{127464, 127473}, 3, 16),
            new IosEmoji(new int[]{127464, 127475}, 3, 17),
            new IosEmoji(new int[]{127464, 127476}, 3, 18),
            new IosEmoji(new int[]{127464, 127487}, 3, 19),
            new IosEmoji(new int[]{127465, 127466}, 3, 20),
            new IosEmoji(new int[]{127465, 127472}, 3, 21),
            new IosEmoji(new int[]{127466, 127468}, 3, 22),
            new IosEmoji(new int[]{127466, 127480}, 3, 23),
            new IosEmoji(new int[]{127466, 127482}, 3, 24),
            new IosEmoji(new int[]{127467, 127470}, 3, 25),
            new IosEmoji(new int[]{127467, 127479}, 3, 26),
            new IosEmoji(new int[]{127468, 127463}, 3, 27),
            new IosEmoji(new int[]{127468, 127479}, 3, 28),
            new IosEmoji(new int[]{127469, 127472}, 3, 29),
            new IosEmoji(new int[]{127469, 127482}, 3, 30),
            new IosEmoji(new int[]{127470, 127465}, 3, 31),
            new IosEmoji(new int[]{127470, 127466}, 3, 32),
            new IosEmoji(new int[]{127470, 127473}, 3, 33),
            new IosEmoji(new int[]{127470, 127475}, 3, 34),
            new IosEmoji(new int[]{127470, 127479}, 3, 35),
            new IosEmoji(new int[]{127470, 127481}, 3, 36),
            new IosEmoji(new int[]{127471, 127477}, 3, 37),
            new IosEmoji(new int[]{127472, 127479}, 3, 38),
            new IosEmoji(new int[]{127474, 127485}, 3, 39),
            new IosEmoji(new int[]{127474, 127486}, 3, 40),
            new IosEmoji(new int[]{127475, 127468}, 3, 41),
            new IosEmoji(new int[]{127475, 127473}, 3, 42),
            new IosEmoji(new int[]{127475, 127476}, 3, 43),
            new IosEmoji(new int[]{127475, 127487}, 3, 44),
            new IosEmoji(new int[]{127477, 127466}, 3, 45),
            new IosEmoji(new int[]{127477, 127469}, 3, 46),
            new IosEmoji(new int[]{127477, 127472}, 3, 47),
            new IosEmoji(new int[]{127477, 127473}, 3, 48),
            new IosEmoji(new int[]{127477, 127481}, 3, 49),
            new IosEmoji(new int[]{127479, 127476}, 3, 50),
            new IosEmoji(new int[]{127479, 127482}, 3, 51),
            new IosEmoji(new int[]{127480, 127462}, 4, 0),
            new IosEmoji(new int[]{127480, 127466}, 4, 1),
            new IosEmoji(new int[]{127480, 127468}, 4, 2),
            new IosEmoji(new int[]{127481, 127469}, 4, 3),
            new IosEmoji(new int[]{127481, 127479}, 4, 4),
            new IosEmoji(new int[]{127481, 127484}, 4, 5),
            new IosEmoji(new int[]{127482, 127462}, 4, 6),
            new IosEmoji(new int[]{127482, 127475}, 4, 7),
            new IosEmoji(new int[]{127482, 127480}, 4, 8),
            new IosEmoji(new int[]{127483, 127475}, 4, 9),
            new IosEmoji(new int[]{127487, 127462}, 4, 10)
    };
}
