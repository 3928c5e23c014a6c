package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valdemex.tamos.widgets.emoji.Emoji;

/**
 * Every emoji of every category (variants included), looked up by its text. ensureLoaded builds
 * the index once; the finders load it themselves when needed.
 */
public final class EmojiRepository {
    private static final EmojiRepository INSTANCE = new EmojiRepository();

    /**
     * Longest text first, so a sequence wins over the single emoji it starts with.
     */
    public static final Comparator<String> LONGEST_FIRST = new Comparator<String>() {
        @Override
        public int compare(String first, String second) {
            return Integer.compare(second.length(), first.length());
        }
    };

    @NonNull public final Map<String, Emoji> emojiMap = new LinkedHashMap<>();
    @Nullable public Pattern emojiPattern;

    @NonNull
    public static EmojiRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureLoaded() {
        if (emojiPattern != null) {
            return;
        }
        for (EmojiCategory category : EmojiProvider.getInstance().getCategories()) {
            for (Emoji emoji : category.getEmojis()) {
                emojiMap.put(emoji.getUnicode(), emoji);
                for (Emoji variant : emoji.getVariants()) {
                    emojiMap.put(variant.getUnicode(), variant);
                }
            }
        }
        List<String> texts = new ArrayList<>(emojiMap.keySet());
        Collections.sort(texts, LONGEST_FIRST);
        StringBuilder regex = new StringBuilder(texts.size() * 12);
        for (String text : texts) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(text));
        }
        emojiPattern = Pattern.compile(regex.toString());
    }

    /**
     * The emoji the text starts with, or null.
     */
    @Nullable
    public Emoji findEmoji(@NonNull CharSequence candidate) {
        ensureLoaded();
        Matcher matcher = emojiPattern.matcher(candidate);
        return matcher.lookingAt() ? emojiMap.get(matcher.group()) : null;
    }

    @NonNull
    public List<EmojiRange> findAllEmojis(@NonNull CharSequence text) {
        ensureLoaded();
        List<EmojiRange> result = new ArrayList<>();
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            result.add(new EmojiRange(matcher.start(), matcher.end(), emojiMap.get(matcher.group())));
        }
        return result;
    }

    /**
     * Shows every emoji of the text as its picture, emojiSize px square. Spans set here before are
     * replaced, so a new size takes effect.
     */
    public void replaceWithImages(@NonNull Context context, @NonNull Spannable text, float emojiSize) {
        for (EmojiRange range : findAllEmojis(text)) {
            for (ImageSpan span : text.getSpans(range.start, range.end, ImageSpan.class)) {
                if (text.getSpanStart(span) == range.start && text.getSpanEnd(span) == range.end) {
                    text.removeSpan(span);
                }
            }
            Drawable drawable = range.emoji.getDrawable(context);
            drawable.setBounds(0, 0, (int) emojiSize, (int) emojiSize);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static final class EmojiRange {
        public final int start;
        public final int end;
        @NonNull public final Emoji emoji;

        public EmojiRange(int start, int end, @NonNull Emoji emoji) {
            this.start = start;
            this.end = end;
            this.emoji = emoji;
        }
    }
}
