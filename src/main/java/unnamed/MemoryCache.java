/*
 * Declares a cache of Resource values keyed by Key, where put and remove may return null. A
 * listener can be registered to receive removed resources.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MemoryCache {
    interface ResourceRemovedListener {
        void onResourceRemoved(@NonNull Resource<?> resource);
    }

    @Nullable
    Resource<?> put(@NonNull Key key, @Nullable Resource<?> resource);

    @Nullable
    Resource<?> remove(@NonNull Key key);

    void setResourceRemovedListener(@NonNull ResourceRemovedListener resourceRemovedListener);

    void b();

    void a(int value);
}
