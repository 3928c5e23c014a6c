/*
 * Defines one emoji picker category: a fixed drawable used as its icon and a fixed array of
 * IosEmoji entries, in the order getEmojis returns them.
 */
package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import valdemex.tamos.R;
import valdemex.tamos.widgets.emoji.IosEmoji;

public final class EmojiActivityCategory implements EmojiCategory {
    @Override
    @DrawableRes
    public int getIcon() {
        // Returns the same resource id on every call; the annotation lets lint check that it is
        // used as a drawable id.
        return R.drawable.emoji_ios_category_activity;
    }

    @Override
    @NonNull
    public IosEmoji[] getEmojis() {
        // Returns the shared static array itself, not a copy, so every caller sees the same 60
        // entries and a change made through one caller is seen by all.
        return emojis;
    }

    /**
     * Each entry passes either one int or a two-int array as its first argument, followed by two
     * more ints that IosEmoji interprets; nine of the 60 entries use the array form. The array is
     * built once when the class loads and is public, so other code can read it without an
     * instance.
     */
    public static final IosEmoji[] emojis = {
            new IosEmoji(127875, 8, 17),
            new IosEmoji(127876, 8, 18),
            new IosEmoji(127878, 8, 25),
            new IosEmoji(127879, 8, 26),
            new IosEmoji(10024, 49, 48),
            new IosEmoji(127880, 8, 27),
            new IosEmoji(127881, 8, 28),
            new IosEmoji(127882, 8, 29),
            new IosEmoji(127883, 8, 30),
            new IosEmoji(127885, 8, 32),
            new IosEmoji(127886, 8, 33),
            new IosEmoji(127887, 8, 34),
            new IosEmoji(127888, 8, 35),
            new IosEmoji(127889, 8, 36),
            new IosEmoji(127872, 8, 14),
            new IosEmoji(127873, 8, 15),
            new IosEmoji(new int[]{127895, 65039}, 8, 40),
            new IosEmoji(new int[]{127903, 65039}, 8, 45),
            new IosEmoji(127915, 9, 5),
            new IosEmoji(new int[]{127894, 65039}, 8, 39),
            new IosEmoji(127942, 10, 19),
            new IosEmoji(127941, 10, 18),
            new IosEmoji(129351, 41, 42),
            new IosEmoji(129352, 41, 43),
            new IosEmoji(129353, 41, 44),
            new IosEmoji(9917, 48, 26),
            new IosEmoji(9918, 48, 27),
            new IosEmoji(127936, 9, 26),
            new IosEmoji(127952, 11, 33),
            new IosEmoji(127944, 10, 26),
            new IosEmoji(127945, 10, 27),
            new IosEmoji(127934, 9, 24),
            new IosEmoji(127921, 9, 11),
            new IosEmoji(127923, 9, 13),
            new IosEmoji(127951, 11, 32),
            new IosEmoji(127953, 11, 34),
            new IosEmoji(127954, 11, 35),
            new IosEmoji(127955, 11, 36),
            new IosEmoji(127992, 12, 22),
            new IosEmoji(129354, 41, 45),
            new IosEmoji(129355, 41, 46),
            new IosEmoji(129349, 41, 41),
            new IosEmoji(127919, 9, 9),
            new IosEmoji(9971, 48, 41),
            new IosEmoji(new int[]{9976, 65039}, 48, 45),
            new IosEmoji(127907, 8, 49),
            new IosEmoji(127933, 9, 23),
            new IosEmoji(127935, 9, 25),
            new IosEmoji(128759, 37, 22),
            new IosEmoji(129356, 41, 47),
            new IosEmoji(127918, 9, 8),
            new IosEmoji(new int[]{128377, 65039}, 29, 20),
            new IosEmoji(127922, 9, 12),
            new IosEmoji(new int[]{9824, 65039}, 48, 4),
            new IosEmoji(new int[]{9829, 65039}, 48, 6),
            new IosEmoji(new int[]{9830, 65039}, 48, 7),
            new IosEmoji(new int[]{9827, 65039}, 48, 5),
            new IosEmoji(127183, 0, 15),
            new IosEmoji(126980, 0, 14),
            new IosEmoji(127924, 9, 14)
    };
}
