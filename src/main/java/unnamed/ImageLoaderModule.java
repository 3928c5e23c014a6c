package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide setup: letter avatars are drawn by TextAvatarLoader wherever a
 * TextAvatarModel is loaded.
 */
public final class ImageLoaderModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(TextAvatarLoader.TextAvatarModel.class, InputStream.class, new TextAvatarLoader.TextAvatarLoaderFactory());
    }

    /**
     * The app declares no Glide modules in its manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
