/*
 * Loads a value of type T from an app asset path for a Glide-style DataFetcher, and leaves opening
 * and closing that value to subclasses. loadData opens the asset in the calling thread and reports
 * through the callback, and cleanup later closes the same value, which is kept in cachedData.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
    private static final String TAG = "AssetPathFetcher";

    public final AssetManager assets;
    public final String assetPath;
    /**
     * Set by loadData and read by cleanup; it is not assigned when openData throws, so a first
     * failed load leaves it null and cleanup then does nothing.
     */
    public T cachedData;
    public AssetFetcher(AssetManager assets, String assetPath) {
        this.assets = assets;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            cachedData = openData(assets, assetPath);
        } catch (IOException ex) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag; the callback is told about the failure either way.
            if (Log.isLoggable(TAG, 3))
                Log.d(TAG, "Failed to load data from asset manager", ex);
            callback.onLoadFailed(ex);
            return;
        }
        callback.onDataReady(cachedData);
    }
    @Override
    public void cleanup() {
        T data = cachedData;
        if (data == null) {
            return;
        }
        try {
            closeResource(data);
        } catch (IOException ex) {
        }
    }
    @Override
    public void cancel() {
    }
    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
    public abstract T openData(AssetManager manager, String path) throws IOException;
    public abstract void closeResource(T data) throws IOException;
}
