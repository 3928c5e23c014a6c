/*
 * Looks in the disk cache for already-transformed resource entries and starts loading the first
 * one it can decode. startNext walks every pair of source cache key and registered resource class,
 * builds a ResourceCacheKey for each pair and asks the disk cache for a file. On a hit it tries
 * the model loaders for that file until one gives load data whose data class has a load path, then
 * starts that fetcher with this object as its callback. The index fields keep the position between
 * startNext calls, and results go to Callback tagged RESOURCE_DISK_CACHE.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.List;

public class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataFetcherCallback<Object> {
    public final DecodeHelper<?> helper;
    public final Callback callback;
    /**
     * Starts at -1 so the first increment in startNext selects class 0 for source key 0.
     */
    public int resourceClassIndex = -1;
    public DigestKey sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    /**
     * Volatile because cancel may read it from a thread other than the one running startNext.
     */
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    public int sourceIndex;
    public ResourceCacheKey originalKey;

    public ResourceCacheGenerator(DecodeHelper<?> decodeHelper, Callback callback) {
        this.helper = decodeHelper;
        this.callback = callback;
    }

    public final boolean hasNextModelLoader() {
        return this.modelLoaderIndex < this.modelLoaders.size();
    }

    @Override
    public boolean startNext() {
        List<DigestKey> cacheKeys = this.helper.getCacheKeys();
        // Without source keys there is no cache entry to look for.
        if (cacheKeys.isEmpty()) {
            return false;
        }
        List registeredResourceClasses = this.helper.getRegisteredResourceClasses();
        if (registeredResourceClasses.isEmpty()) {
            // When no resource class is registered, a File transcode target just reports no data,
            // while any other target is an error.
            if (File.class.equals(this.helper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from " + this.helper.getSourceClass() + " to " + this.helper.getTranscodeClass());
        }
        boolean started = false;
        while (true) {
            List<ModelLoader<File, ?>> loaders = this.modelLoaders;
            // Any loaders left for the current cache file are tried before moving to the next key
            // and class pair.
            if (loaders != null && hasNextModelLoader()) {
                this.loadData = null;
                while (!started) {
                    if (!hasNextModelLoader()) {
                        break;
                    }
                    List<ModelLoader<File, ?>> currentLoaders = this.modelLoaders;
                    int i = this.modelLoaderIndex;
                    this.modelLoaderIndex = i + 1;
                    this.loadData = currentLoaders.get(i).buildLoadData(this.cacheFile, this.helper.getHeight(), this.helper.getOptions(), this.helper.getSignature());
                    // A loader is accepted only if it produced load data and the helper can decode
                    // that fetcher's data class; otherwise the next loader is tried.
                    if (this.loadData != null && this.helper.hasLoadPath(this.loadData.fetcher.getDataClass())) {
                        started = true;
                        this.loadData.fetcher.loadData(this.helper.getPriority(), this);
                    }
                }
                // Returns true once a fetch has started; if every remaining loader for this file
                // is rejected, it returns false without trying further pairs.
                return started;
            }
            // Advances class-first: with 2 keys and 3 classes the order is (0,0), (0,1), (0,2),
            // (1,0), (1,1), (1,2), and when sourceIndex reaches 2 the method returns false.
            this.resourceClassIndex++;
            if (this.resourceClassIndex >= registeredResourceClasses.size()) {
                this.sourceIndex++;
                if (this.sourceIndex >= cacheKeys.size()) {
                    return false;
                }
                this.resourceClassIndex = 0;
            }
            DigestKey digestKey = cacheKeys.get(this.sourceIndex);
            Class<?> cls = (Class) registeredResourceClasses.get(this.resourceClassIndex);
            ResourceTransform<?> transform = this.helper.getTransform(cls);
            this.originalKey = new ResourceCacheKey(this.helper.getArrayPool(), digestKey, this.helper.getWidth(), this.helper.getHeight(), this.helper.getOptions(), transform, cls, this.helper.getSignature());
            this.cacheFile = this.helper.getDiskCache().get(this.originalKey);
            // On a miss the loop moves on to the next pair; on a hit the loaders for this file are
            // fetched and tried from index 0 on the next pass.
            if (this.cacheFile != null) {
                this.sourceKey = digestKey;
                this.modelLoaders = this.helper.getModelLoaders(this.cacheFile);
                this.modelLoaderIndex = 0;
            }
        }
    }

    @Override
    public void onDataReady(Object data) {
        // Forwards the data with the source key of the hit and the full resource key that found
        // it.
        this.callback.onDataFetcherReady(this.sourceKey, data, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.originalKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        this.callback.onDataFetcherFailed(this.originalKey, e, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }

    @Override
    public void cancel() {
        // Copied into a local first because the volatile field may change between the null check
        // and the cancel.
        ModelLoader.LoadData<?> currentLoadData = this.loadData;
        if (currentLoadData != null) {
            currentLoadData.fetcher.cancel();
        }
    }
}
