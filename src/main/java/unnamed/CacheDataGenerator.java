/*
 * Tries to serve a load from the disk cache. Each startNext call walks the cache keys and looks up
 * a cached file under each key combined with the helper's signature. It then tries that file's
 * model loaders in order until one yields load data whose data class has a load path, and starts
 * that fetch with this object as the callback. The fetch result or failure is forwarded to the
 * callback, tagged DATA_DISK_CACHE, with the key whose file was found.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.List;

public class CacheDataGenerator implements DataGenerator, DataFetcher.DataFetcherCallback<Object> {

    public final List<DigestKey> sourceIds;
    public final DecodeHelper<?> helper;
    public final Callback callback;

    /**
     * Starts at -1 so the first increment reads key 0. With an empty key list, the first call
     * returns false at once.
     */
    public int sourceIdIndex = -1;
    public DigestKey sourceKey;

    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;

    /**
     * Volatile so that cancel, which may run on another thread, sees the load data most recently
     * built.
     */
    public volatile ModelLoader.LoadData<?> loadData;

    public File cacheFile;

    public CacheDataGenerator(DecodeHelper<?> helper, Callback callback) {
        this(helper.getCacheKeys(), helper, callback);
    }

    public CacheDataGenerator(List<DigestKey> cacheKeys, DecodeHelper<?> helper, Callback callback) {
        this.sourceIds = cacheKeys;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public boolean startNext() {
        // Walk the cache keys until one has a cached file with usable model loaders.
        while (modelLoaders == null || !hasNextModelLoader()) {
            sourceIdIndex++;
            if (sourceIdIndex >= sourceIds.size()) {
                return false;
            }

            DigestKey sourceId = sourceIds.get(sourceIdIndex);
            DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
            cacheFile = helper.getDiskCache().get(originalKey);
            // A key with no cached file leaves modelLoaders as it was, so the loop goes on to the
            // next key.
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        // If every loader for the current file fails to produce usable load data, the call returns
        // false without moving on. The next call finds the loaders exhausted and advances to the
        // next key.
        loadData = null;
        boolean started = false;
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                    modelLoader.buildLoadData(cacheFile, helper.getArrayPool(), helper.getWidth(),
                            helper.getHeight());
            // A loader is used only if it returns non-null load data whose fetcher's data class
            // the helper can decode. Otherwise the next loader is tried.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getOptions(), this);
            }
        }

        return started;
    }

    /**
     * Assumes modelLoaders is non-null; the loop condition in startNext checks for null first.
     */
    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and the cancel act on the same value.
        final ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE,
                sourceKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
