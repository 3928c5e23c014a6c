/*
 * Defines named Glide disk cache policies as fixed instances of a DiskCacheStrategy subclass. Each
 * instance answers four simpler questions, and the overrides at the bottom translate Glide's calls
 * into them, so the names do not line up. Glide's isDataCacheable goes to isDataRetrievable, its
 * isResourceCacheable goes to isEncodable, decodeCachedResource goes to the no-argument
 * isResourceCacheable, and decodeCachedData goes to the no-argument isDataCacheable.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public abstract class ImageOptions extends DiskCacheStrategy {

    /**
     * Writes nothing to disk and decodes nothing from it: every answer is false.
     */
    public static final ImageOptions NONE = new ImageOptions() {
        public boolean isDataCacheable() {
            return false;
        }

        public boolean isResourceCacheable() {
            return false;
        }

        public boolean isDataRetrievable(DataSource dataSource) {
            return false;
        }

        public boolean isEncodable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * Writes decoded resources but never raw data. For example, a LOCAL source reaches
     * isEncodable, which returns true because LOCAL is neither RESOURCE_DISK_CACHE nor
     * MEMORY_CACHE, so the resource is written; a resource that was read from either cache is not
     * written again.
     */
    public static final ImageOptions RESOURCE = new ImageOptions() {

        public boolean isDataCacheable() {
            return false;
        }

        public boolean isResourceCacheable() {
            return true;
        }

        public boolean isDataRetrievable(DataSource dataSource) {
            return false;
        }

        public boolean isEncodable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }
    };
    /**
     * Writes raw data for any source except the data disk cache and the memory cache, and decodes
     * from cached data but not from cached resources.
     */
    public static final ImageOptions DATA = new ImageOptions() {

        public boolean isDataCacheable() {
            return true;
        }

        public boolean isResourceCacheable() {
            return false;
        }

        public boolean isDataRetrievable(DataSource dataSource) {
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        public boolean isEncodable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * Writes raw data only when it came from REMOTE, and writes resources unless they came from
     * the resource disk cache or the memory cache; both cached forms are decoded.
     */
    public static final ImageOptions ALL = new ImageOptions() {

        public boolean isDataCacheable() {
            return true;
        }

        public boolean isResourceCacheable() {
            return true;
        }

        public boolean isDataRetrievable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        public boolean isEncodable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }
    };
    public static final ImageOptions AUTOMATIC = new ImageOptions() {

        public boolean isDataCacheable() {
            return true;
        }

        public boolean isResourceCacheable() {
            return true;
        }

        public boolean isDataRetrievable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        public boolean isEncodable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            // Writes a resource only with EncodeStrategy.TRANSFORMED, and only when the source is
            // LOCAL, or DATA_DISK_CACHE under an alternate cache key. For example, LOCAL with
            // TRANSFORMED gives true, LOCAL with SOURCE gives false, and DATA_DISK_CACHE without
            // an alternate key gives false.
            return ((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE) || (dataSource == DataSource.LOCAL)) && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
    };

    /**
     * Glide's default policy, used for avatars, stickers and backgrounds.
     */
    public static final ImageOptions DEFAULT = AUTOMATIC;
    /**
     * Chat media are local files: only the cropped, rounded result is worth keeping.
     */
    public static final ImageOptions MEDIA_CACHE = RESOURCE;
    /**
     * Static map previews are remote and never change for the same coordinates.
     */
    public static final ImageOptions MAP_CACHE = ALL;
    /**
     * Avatars are always shown as circles.
     */
    public static final RequestOptions AVATAR_OPTIONS = RequestOptions.circleCropTransform();

    /**
     * Loads the image at size x size pixels.
     */
    public static RequestOptions sizeOf(int size) {
        return RequestOptions.overrideOf(size);
    }

    /**
     * An alias of sizeOf that returns the same result.
     */
    public static RequestOptions withSize(int size) {
        return sizeOf(size);
    }

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    public abstract boolean isDataRetrievable(DataSource dataSource);

    public abstract boolean isEncodable(boolean z, DataSource dataSource, EncodeStrategy encodeStrategy);

    // Glide asks under its own names; each answers with the policy's method above.
    @Override
    public boolean isDataCacheable(DataSource dataSource) {
        return isDataRetrievable(dataSource);
    }

    @Override
    public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
        return isEncodable(isFromAlternateCacheKey, dataSource, encodeStrategy);
    }

    @Override
    public boolean decodeCachedResource() {
        return isResourceCacheable();
    }

    @Override
    public boolean decodeCachedData() {
        return isDataCacheable();
    }
}
