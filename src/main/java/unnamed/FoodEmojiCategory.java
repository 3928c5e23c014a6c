package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import valdemex.tamos.R;
import valdemex.tamos.widgets.emoji.IosEmoji;

/**
 * Emoji set for the food and drink category of the picker. Array order is the display order.
 */
public final class FoodEmojiCategory implements EmojiCategory {
    @Override
    @DrawableRes
    public int getIcon() {
        return R.drawable.emoji_ios_category_food;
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
            new IosEmoji(127815, 5, 0),
            new IosEmoji(127816, 5, 1),
            new IosEmoji(127817, 5, 2),
            new IosEmoji(127818, 5, 3),
            new IosEmoji(127819, 5, 4),
            new IosEmoji(127820, 5, 5),
            new IosEmoji(127821, 5, 6),
            new IosEmoji(127822, 5, 7),
            new IosEmoji(127823, 5, 8),
            new IosEmoji(127824, 5, 9),
            new IosEmoji(127825, 5, 10),
            new IosEmoji(127826, 5, 11),
            new IosEmoji(127827, 5, 12),
            new IosEmoji(129373, 22, 34),
            new IosEmoji(127813, 4, 50),
            new IosEmoji(129381, 22, 42),
            new IosEmoji(129361, 22, 22),
            new IosEmoji(127814, 4, 51),
            new IosEmoji(129364, 22, 25),
            new IosEmoji(129365, 22, 26),
            new IosEmoji(127805, 4, 42),
            new IosEmoji(new int[]{127798, 65039}, 4, 35),
            new IosEmoji(129362, 22, 23),
            new IosEmoji(129382, 22, 43),
            new IosEmoji(127812, 4, 49),
            new IosEmoji(129372, 22, 33),
            new IosEmoji(127792, 4, 29),
            new IosEmoji(127838, 5, 23),
            new IosEmoji(129360, 22, 21),
            new IosEmoji(129366, 22, 27),
            new IosEmoji(129384, 22, 45),
            new IosEmoji(129374, 22, 35),
            new IosEmoji(129472, 23, 21),
            new IosEmoji(127830, 5, 15),
            new IosEmoji(127831, 5, 16),
            new IosEmoji(129385, 22, 46),
            new IosEmoji(129363, 22, 24),
            new IosEmoji(127828, 5, 13),
            new IosEmoji(127839, 5, 24),
            new IosEmoji(127829, 5, 14),
            new IosEmoji(127789, 4, 26),
            new IosEmoji(129386, 22, 47),
            new IosEmoji(127790, 4, 27),
            new IosEmoji(127791, 4, 28),
            new IosEmoji(129369, 22, 30),
            new IosEmoji(129370, 22, 31),
            new IosEmoji(127859, 6, 35),
            new IosEmoji(129368, 22, 29),
            new IosEmoji(127858, 5, 43),
            new IosEmoji(129379, 22, 40),
            new IosEmoji(129367, 22, 28),
            new IosEmoji(127871, 6, 47),
            new IosEmoji(129387, 22, 48),
            new IosEmoji(127857, 5, 42),
            new IosEmoji(127832, 5, 17),
            new IosEmoji(127833, 5, 18),
            new IosEmoji(127834, 5, 19),
            new IosEmoji(127835, 5, 20),
            new IosEmoji(127836, 5, 21),
            new IosEmoji(127837, 5, 22),
            new IosEmoji(127840, 5, 25),
            new IosEmoji(127842, 5, 27),
            new IosEmoji(127843, 5, 28),
            new IosEmoji(127844, 5, 29),
            new IosEmoji(127845, 5, 30),
            new IosEmoji(127841, 5, 26),
            new IosEmoji(129375, 22, 36),
            new IosEmoji(129376, 22, 37),
            new IosEmoji(129377, 22, 38),
            new IosEmoji(127846, 5, 31),
            new IosEmoji(127847, 5, 32),
            new IosEmoji(127848, 5, 33),
            new IosEmoji(127849, 5, 34),
            new IosEmoji(127850, 5, 35),
            new IosEmoji(127874, 6, 48),
            new IosEmoji(127856, 5, 41),
            new IosEmoji(129383, 22, 44),
            new IosEmoji(127851, 5, 36),
            new IosEmoji(127852, 5, 37),
            new IosEmoji(127853, 5, 38),
            new IosEmoji(127854, 5, 39),
            new IosEmoji(127855, 5, 40),
            new IosEmoji(127868, 6, 44),
            new IosEmoji(129371, 22, 32),
            new IosEmoji(9749, 0, 49),
            new IosEmoji(127861, 6, 37),
            new IosEmoji(127862, 6, 38),
            new IosEmoji(127870, 6, 46),
            new IosEmoji(127863, 6, 39),
            new IosEmoji(127864, 6, 40),
            new IosEmoji(127865, 6, 41),
            new IosEmoji(127866, 6, 42),
            new IosEmoji(127867, 6, 43),
            new IosEmoji(129346, 22, 18),
            new IosEmoji(129347, 22, 19),
            new IosEmoji(129380, 22, 41),
            new IosEmoji(129378, 22, 39),
            new IosEmoji(new int[]{127869, 65039}, 6, 45),
            new IosEmoji(127860, 6, 36),
            new IosEmoji(129348, 22, 20),
            new IosEmoji(128298, 16, 12),
            new IosEmoji(127994, 7, 20)
    };
}
