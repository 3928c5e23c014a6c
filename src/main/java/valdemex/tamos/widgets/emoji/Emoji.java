package valdemex.tamos.widgets.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One emoji: its text (one or more code points) and, for emojis with skin tones, its variants.
 * A variant's base is the emoji it belongs to; an emoji without a parent is its own base.
 */
public abstract class Emoji {
    @NonNull public final String unicode;
    @NonNull public final List<Emoji> variants;
    @Nullable public Emoji base;

    public Emoji(int codePoint, Emoji... variants) {
        this(new int[]{codePoint}, variants);
    }

    public Emoji(@NonNull int[] codePoints, Emoji... variants) {
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.variants = variants.length == 0 ? Collections.<Emoji>emptyList() : new ArrayList<>(Arrays.asList(variants));
        for (Emoji variant : variants) {
            variant.base = this;
        }
    }

    /**
     * The emoji's picture, size of the source image; callers set the bounds.
     */
    @NonNull
    public abstract Drawable getDrawable(@NonNull Context context);

    @NonNull
    public String getUnicode() {
        return unicode;
    }

    /**
     * Length in chars (UTF-16 units), not in code points.
     */
    public int getLength() {
        return unicode.length();
    }

    @NonNull
    public List<Emoji> getVariants() {
        return variants;
    }

    public boolean hasVariants() {
        return !variants.isEmpty();
    }

    @NonNull
    public Emoji getBase() {
        Emoji result = this;
        while (result.base != null) {
            result = result.base;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && unicode.equals(((Emoji) o).unicode);
    }

    @Override
    public int hashCode() {
        return unicode.hashCode();
    }

    @Override
    public String toString() {
        return unicode;
    }
}
