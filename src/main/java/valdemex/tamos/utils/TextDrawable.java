package valdemex.tamos.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * Letter avatar: one or two initials in white on a coloured circle or rectangle. It has no size
 * of its own, so it fills whatever view shows it.
 */
public class TextDrawable extends Drawable {

    public enum Type {
        RECT, ROUND, ROUND_RECT
    }

    /**
     * Size of the bitmap made by toBitmap when the drawable has no bounds yet.
     */
    public static final int DEFAULT_BITMAP_SIZE = 112;

    public final String text;
    public final int color;
    public final Type type;
    public final int radius;

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TextDrawable(String text, int color, Type type, int radius) {
        this.text = text;
        this.color = color;
        this.type = type;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static TextDrawable build(String text, int color, Type type, int radius) {
        return new TextDrawable(text, color, type, radius);
    }

    public static TextDrawable buildRound(String text, int color) {
        return build(text, color, Type.ROUND, 0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        if (type == Type.ROUND) {
            canvas.drawOval(rect, shapePaint);
        } else if (type == Type.ROUND_RECT) {
            canvas.drawRoundRect(rect, radius, radius, shapePaint);
        } else {
            canvas.drawRect(rect, shapePaint);
        }
        int size = Math.min(bounds.width(), bounds.height());
        textPaint.setTextSize(size / 2f);
        // The baseline is moved down by half the text height so the letters sit in the middle.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }

    /**
     * Draws the avatar into a new bitmap of the drawable's bounds, or of DEFAULT_BITMAP_SIZE when
     * it has none.
     */
    public Bitmap toBitmap() {
        Rect old = new Rect(getBounds());
        int width = old.isEmpty() ? DEFAULT_BITMAP_SIZE : old.width();
        int height = old.isEmpty() ? DEFAULT_BITMAP_SIZE : old.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        setBounds(0, 0, width, height);
        draw(new Canvas(bitmap));
        setBounds(old);
        return bitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Picks a colour from a fixed palette by a key's hash, so a name always gets the same colour.
     */
    public static class ColorGenerator {
        public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
                0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
                0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
                0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

        public final List<Integer> colors;

        public ColorGenerator(List<Integer> colors) {
            this.colors = colors;
        }

        public int getColor(Object key) {
            return colors.get(Math.abs(key.hashCode() % colors.size()));
        }

        /**
         * The colour for things that have no key.
         */
        public int getDefaultColor() {
            return colors.get(0);
        }
    }
}
