/*
 * As a Glide ModelLoader, turns a TextAvatarModel into a PNG stream of a round avatar that shows
 * the initials of the model's name. buildLoadData makes a cache key from the name, width and
 * height and gives Glide a TextAvatarFetcher. The fetcher calls forName on its enclosing loader,
 * renders the result with toBitmap and encodes it through compressToStream. The colour generator
 * is a static field shared by every loader, and forName sets it to ColorGenerator.DEFAULT the
 * first time it finds it null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import valdemex.tamos.utils.TextDrawable;

public class TextAvatarLoader implements ModelLoader<TextAvatarLoader.TextAvatarModel, InputStream> {

    /**
     * Draws placeholders with the same initials and colour as the loaded avatars.
     */
    public static final TextAvatarLoader instance = new TextAvatarLoader();

    /**
     * The field is static and mutable, so setting it changes the colours of all later avatars from
     * any loader.
     */
    public static TextDrawable.ColorGenerator textDrawable;

 

    public static TextDrawable.ColorGenerator getTextDrawable() {
        return textDrawable;
    }

    public static TextDrawable.ColorGenerator setTextDrawable(TextDrawable.ColorGenerator textDrawable) {
        return TextAvatarLoader.textDrawable = textDrawable;
    }


    public static InputStream toInputStream(Bitmap bitmap){
        return compressToStream(bitmap);
    }

    /**
     * Encodes the whole bitmap to PNG in memory and wraps the bytes in a new stream. PNG is
     * lossless, so the quality argument of 100 has no effect.
     */
    public static InputStream compressToStream(Bitmap bitmap){
        InputStream stream = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        stream = new ByteArrayInputStream(out.toByteArray());
        return stream;
    }

    public static class TextAvatarModel {
        public String name;
        public int width;
        public int height;
        public int fontSize;

        public static TextAvatarModel of(String name) {
            return new TextAvatarModel(name);
        }

        /**
         * Every model starts at 112 by 112 with font size 50. The fields are public and can be
         * changed after construction.
         */
        public TextAvatarModel(String name) {
            this.name = name;
            this.width = 112;
            this.height = 112;
            this.fontSize = 50;
        }
    }


    public static class TextAvatarLoaderFactory implements ModelLoaderFactory<TextAvatarModel, InputStream> {
        @NonNull
        @Override
        public ModelLoader<TextAvatarModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each call builds a new loader rather than returning the static instance.
            return new TextAvatarLoader();
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * This is a non-static inner class, so each fetcher is bound to the loader that created it and
     * uses that loader's forName.
     */
    public class TextAvatarFetcher implements DataFetcher<InputStream> {

        public TextAvatarModel model;


        public TextAvatarFetcher(TextAvatarModel model) {
            this.model = model;
        }

        /**
         * The stream exists only in memory, so there is nothing to release or interrupt.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.MEMORY_CACHE;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // A blank name is replaced with "#" in the model itself, after the cache key was
            // already built from the original value.
            if (model.name == null || model.name.trim().isEmpty()) model.name = "#";
            Bitmap bitmap;
            TextDrawable drawable = forName(model.name);
            bitmap = drawable.toBitmap();
            if (bitmap != null) {
                InputStream stream = toInputStream(bitmap);
                callback.onDataReady(stream);
            } else {
                // When toBitmap returns null, Glide is told the load failed.
                callback.onLoadFailed(new Exception("TextDrawable not generated"));
            }

        }


    }

    public TextDrawable forName(String name) {
        if (getTextDrawable() == null) setTextDrawable(TextDrawable.ColorGenerator.DEFAULT);
        if (name == null || name.trim().isEmpty()) name = "#";
        // The colour is picked from the untrimmed name, while the initials come from the trimmed
        // one.
        int color = getTextDrawable().getColor(name);
        // Two or more words give two initials, for example "Ali Karim" gives "AK". Surrounding
        // spaces are trimmed and consecutive spaces count as one separator.
        String[] arr = name.trim().split(" +");
        TextDrawable drawable;
        // Only the first two words are used, and letters keep their case, so "ana maria lopez"
        // gives "am".
        if (arr.length == 1) {
            drawable = TextDrawable.buildRound(arr[0].substring(0, 1), color);
        } else if (arr.length >= 2) {
            drawable = TextDrawable.buildRound(arr[0].substring(0, 1) + arr[1].substring(0, 1), color);
        } else {
            drawable = TextDrawable.buildRound("#", color);
        }
        return drawable;
    }

    /**
     * The key ignores the requested width, height and options and uses the model's own fields. For
     * "Ali Karim" at the default size it is "code:Ali Karimwidth:112heigth:112".
     */
    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull TextAvatarModel model, int width, int height, @NonNull Options options) {


        StringBuilder b = new StringBuilder();

        b.append("code:");
        b.append(model.name)
                .append("width:").append(model.width);
        b.append("heigth:").append(model.height);

        String code = b.toString();

        return new LoadData<>(new ObjectKey(code), new TextAvatarFetcher(model));

    }

    /**
     * Every TextAvatarModel is accepted.
     */
    @Override
    public boolean handles(@NonNull TextAvatarModel model) {
        return true;
    }
}
