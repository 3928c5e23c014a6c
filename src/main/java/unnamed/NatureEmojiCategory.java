package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import valdemex.tamos.R;
import valdemex.tamos.widgets.emoji.IosEmoji;

/**
 * Emoji set for the animals and nature category of the picker. Array order is the display order.
 */
public final class NatureEmojiCategory implements EmojiCategory {
    @Override
    @DrawableRes
    public int getIcon() {
        return R.drawable.emoji_ios_category_nature;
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
            new IosEmoji(128053, 8, 37),
            new IosEmoji(128018, 7, 39),
            new IosEmoji(129421, 23, 10),
            new IosEmoji(128054, 8, 38),
            new IosEmoji(128021, 7, 42),
            new IosEmoji(128041, 8, 10),
            new IosEmoji(128058, 9, 28),
            new IosEmoji(129418, 23, 7),
            new IosEmoji(128049, 8, 22),
            new IosEmoji(128008, 7, 29),
            new IosEmoji(129409, 22, 50),
            new IosEmoji(128047, 8, 20),
            new IosEmoji(128005, 7, 26),
            new IosEmoji(128006, 7, 27),
            new IosEmoji(128052, 8, 31),
            new IosEmoji(128014, 7, 35),
            new IosEmoji(129412, 23, 1),
            new IosEmoji(129427, 23, 16),
            new IosEmoji(129420, 23, 9),
            new IosEmoji(128046, 8, 19),
            new IosEmoji(128002, 7, 23),
            new IosEmoji(128003, 7, 24),
            new IosEmoji(128004, 7, 25),
            new IosEmoji(128055, 9, 0),
            new IosEmoji(128022, 7, 43),
            new IosEmoji(128023, 7, 44),
            new IosEmoji(128061, 9, 31),
            new IosEmoji(128015, 7, 36),
            new IosEmoji(128017, 7, 38),
            new IosEmoji(128016, 7, 37),
            new IosEmoji(128042, 8, 11),
            new IosEmoji(128043, 8, 12),
            new IosEmoji(129426, 23, 15),
            new IosEmoji(128024, 7, 45),
            new IosEmoji(129423, 23, 12),
            new IosEmoji(128045, 8, 16),
            new IosEmoji(128001, 7, 22),
            new IosEmoji(128000, 7, 21),
            new IosEmoji(128057, 9, 27),
            new IosEmoji(128048, 8, 21),
            new IosEmoji(128007, 7, 28),
            new IosEmoji(new int[]{128063, 65039}, 9, 33),
            new IosEmoji(129428, 23, 17),
            new IosEmoji(129415, 23, 4),
            new IosEmoji(128059, 9, 29),
            new IosEmoji(128040, 8, 9),
            new IosEmoji(128060, 9, 30),
            new IosEmoji(128062, 9, 32),
            new IosEmoji(129411, 23, 0),
            new IosEmoji(128020, 7, 41),
            new IosEmoji(128019, 7, 40),
            new IosEmoji(128035, 8, 4),
            new IosEmoji(128036, 8, 5),
            new IosEmoji(128037, 8, 6),
            new IosEmoji(128038, 8, 7),
            new IosEmoji(128039, 8, 8),
            new IosEmoji(new int[]{128330, 65039}, 16, 29),
            new IosEmoji(129413, 23, 2),
            new IosEmoji(129414, 23, 3),
            new IosEmoji(129417, 23, 6),
            new IosEmoji(128056, 9, 3),
            new IosEmoji(128010, 7, 31),
            new IosEmoji(128034, 8, 3),
            new IosEmoji(129422, 23, 11),
            new IosEmoji(128013, 7, 34),
            new IosEmoji(128050, 8, 23),
            new IosEmoji(128009, 7, 30),
            new IosEmoji(129429, 23, 18),
            new IosEmoji(129430, 23, 19),
            new IosEmoji(128051, 8, 24),
            new IosEmoji(128011, 7, 32),
            new IosEmoji(128044, 8, 13),
            new IosEmoji(128031, 8, 0),
            new IosEmoji(128032, 8, 1),
            new IosEmoji(128033, 8, 2),
            new IosEmoji(129416, 23, 5),
            new IosEmoji(128025, 7, 46),
            new IosEmoji(128026, 7, 47),
            new IosEmoji(129408, 22, 49),
            new IosEmoji(129424, 23, 13),
            new IosEmoji(129425, 23, 14),
            new IosEmoji(128012, 7, 33),
            new IosEmoji(129419, 23, 8),
            new IosEmoji(128027, 7, 48),
            new IosEmoji(128028, 7, 49),
            new IosEmoji(128029, 7, 50),
            new IosEmoji(128030, 7, 51),
            new IosEmoji(129431, 23, 20),
            new IosEmoji(new int[]{128375, 65039}, 16, 33),
            new IosEmoji(new int[]{128376, 65039}, 16, 34),
            new IosEmoji(129410, 22, 51),
            new IosEmoji(128144, 15, 5),
            new IosEmoji(127800, 4, 37),
            new IosEmoji(128174, 15, 37),
            new IosEmoji(new int[]{127989, 65039}, 7, 19),
            new IosEmoji(127801, 4, 38),
            new IosEmoji(129344, 22, 17),
            new IosEmoji(127802, 4, 39),
            new IosEmoji(127803, 4, 40),
            new IosEmoji(127804, 4, 41),
            new IosEmoji(127799, 4, 36),
            new IosEmoji(127793, 4, 30),
            new IosEmoji(127794, 4, 31),
            new IosEmoji(127795, 4, 32),
            new IosEmoji(127796, 4, 33),
            new IosEmoji(127797, 4, 34),
            new IosEmoji(127806, 4, 43),
            new IosEmoji(127807, 4, 44),
            new IosEmoji(new int[]{9752, 65039}, 0, 50),
            new IosEmoji(127808, 4, 45),
            new IosEmoji(127809, 4, 46),
            new IosEmoji(127810, 4, 47),
            new IosEmoji(127811, 4, 48)
    };
}
