package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import valdemex.tamos.utils.TextDrawable;

/**
 * Builds letter avatars as PNG streams from a name, with no network or disk source.
 */
public class TextAvatarLoader implements n3<TextAvatarLoader.TextAvatarModel, InputStream> {

 
    public static TextDrawable.a textDrawable;

 

    public static TextDrawable.a getTextDrawable() {
        return textDrawable;
    }

    public static TextDrawable.a setTextDrawable(TextDrawable.a textDrawable) {
        return TextAvatarLoader.textDrawable = textDrawable;
    }


    public static InputStream toInputStream(Bitmap bitmap){
        return compressToStream(bitmap);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect; the whole image is held in
     * memory.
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
         * Fixed 112x112 size with font size 50; callers change the fields if they need another
         * size.
         */
        public TextAvatarModel(String name) {
            this.name = name;
            this.width = 112;
            this.height = 112;
            this.fontSize = 50;
        }
    }


    public static class TextAvatarLoaderFactory implements o3<TextAvatarModel, InputStream> {
        @Override
        public n3<TextAvatarModel, InputStream> b(r3 multiFactory) {
            return new TextAvatarLoader();
        }
    }

    public class TextAvatarFetcher implements m0<InputStream> {

        public TextAvatarModel model;


        public TextAvatarFetcher(TextAvatarModel model) {
            this.model = model;
        }

        @Override
        public void b() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<InputStream> a() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource d() {
            return DataSource.MEMORY_CACHE;
        }

        @Override
        public void e(@NonNull Priority priority, @NonNull m0.a<? super InputStream> callback) {
            if (getTextDrawable() == null) setTextDrawable(TextDrawable.a.a);
            // A null or blank name becomes "#" so substring(0, 1) below always has a character.
            if (model.name == null || model.name.trim().isEmpty()) model.name = "#";
            int color = getTextDrawable().b(model.name);
            Bitmap bitmap;
            // Two or more words give two initials, for example "Ali Karim" gives "AK". Consecutive
            // spaces yield an empty word, and substring on it throws.
            String[] arr = model.name.split(" ");
            TextDrawable drawable;
            if (arr.length == 1) {
                drawable = TextDrawable.d(arr[0].substring(0, 1), color);
            } else if (arr.length >= 2) {
                drawable = TextDrawable.d(arr[0].substring(0, 1) + arr[1].substring(0, 1), color);
            } else {
                drawable = TextDrawable.d("#", color);
            }
            bitmap = drawable.b();
            if (bitmap != null) {
                InputStream stream = toInputStream(bitmap);
                callback.f(stream);
            } else {
                callback.c(new Exception("TextDrawable not generated"));
            }

        }


    }

    @Nullable
    @Override
    public a<InputStream> b(@NonNull TextAvatarModel model, int width, int height, @NonNull f0 options) {


        // The cache key combines name, width and height, so the same name at a different size is
        // drawn separately.
        StringBuilder b = new StringBuilder();

        b.append("code:");
        b.append(model.name)
                .append("width:").append(model.width);
        b.append("heigth:").append(model.height);

        String code = b.toString();

        return new a<>(new p8(code), new TextAvatarFetcher(model));

    }

    @Override
    public boolean a(@NonNull TextAvatarModel model) {
        return true;
    }
}
