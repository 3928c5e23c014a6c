package valdemex.tamos.widgets.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;

import unnamed.CellKey;

/**
 * An emoji whose picture is one cell of an iOS emoji sheet: x picks the sheet drawable
 * emoji_ios_sheet_x (one column of the full sheet), y the row in it. Every cell is a square as
 * wide as the sheet with a 1 px border, so a 66 px wide sheet holds 64 x 64 px pictures.
 */
public class IosEmoji extends Emoji {
    public static final int NUM_STRIPS = 51;
    public static final Object LOCK = new Object();
    public static final SoftReference<Bitmap>[] STRIP_REFS = newStripRefs();
    public static final LruCache<CellKey, Bitmap> BITMAP_CACHE = new LruCache<>(100);

    public final int x;
    public final int y;

    public IosEmoji(int codePoint, int x, int y) {
        super(codePoint);
        this.x = x;
        this.y = y;
    }

    public IosEmoji(@NonNull int[] codePoints, int x, int y) {
        super(codePoints);
        this.x = x;
        this.y = y;
    }

    public IosEmoji(int codePoint, int x, int y, IosEmoji... variants) {
        super(codePoint, variants);
        this.x = x;
        this.y = y;
    }

    public IosEmoji(@NonNull int[] codePoints, int x, int y, IosEmoji... variants) {
        super(codePoints, variants);
        this.x = x;
        this.y = y;
    }

    @NonNull
    @Override
    public Drawable getDrawable(@NonNull Context context) {
        final CellKey key = new CellKey(x, y);
        Bitmap bitmap = BITMAP_CACHE.get(key);
        if (bitmap == null) {
            final Bitmap strip = loadStrip(context);
            final int cell = strip.getWidth();
            bitmap = Bitmap.createBitmap(strip, 1, y * cell + 1, cell - 2, cell - 2);
            BITMAP_CACHE.put(key, bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @NonNull
    public final Bitmap loadStrip(@NonNull Context context) {
        synchronized (LOCK) {
            Bitmap strip = STRIP_REFS[x] != null ? STRIP_REFS[x].get() : null;
            if (strip == null) {
                final int resId = context.getResources().getIdentifier("emoji_ios_sheet_" + x, "drawable", context.getPackageName());
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The cell geometry is in sheet pixels, so the sheet is never scaled to the density.
                options.inScaled = false;
                strip = BitmapFactory.decodeResource(context.getResources(), resId, options);
                STRIP_REFS[x] = new SoftReference<>(strip);
            }
            return strip;
        }
    }

    @SuppressWarnings("unchecked")
    private static SoftReference<Bitmap>[] newStripRefs() {
        return (SoftReference<Bitmap>[]) new SoftReference[NUM_STRIPS];
    }
}
