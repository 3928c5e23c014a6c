package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Request builder whose fluent methods return this type instead of the parent's.
 *
 * @param <TranscodeType> The type of resource the request delivers.
 */
public class ImageRequest<TranscodeType> extends ImageLoadRequest<TranscodeType> implements Cloneable {
    /**
     * Only forwards its arguments; all request state is held by the parent.
     */
    public ImageRequest(@NonNull ImageLoader imageLoader,
                        @NonNull RequestManagerBase requestManager,
                        @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }


    /**
     * The annotation flags callers that drop the returned request.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> apply(
            @Nullable ImageLoadListener<TranscodeType> transitionOptions) {
        // Each override narrows the parent's return type with a cast so chained calls stay typed
        // as ImageRequest. The cast holds only while the parent method returns an ImageRequest;
        // any other ImageLoadRequest throws ClassCastException here.
        return (ImageRequest<TranscodeType>) super.apply(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> applyOptions(@NonNull BaseImageOptions<?> requestOptions) {
        return (ImageRequest<TranscodeType>) super.applyOptions(requestOptions);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontAnimate() {
        // Public names differ from the parent's disableAnimation, so this adds a method rather
        // than overriding one.
        return (ImageRequest<TranscodeType>) super.disableAnimation();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontTransition() {
        return (ImageRequest<TranscodeType>) super.disableTransition();
    }


    /**
     * Clones this request.
     */
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> clone() {
        // Follows the same cast rule; the copy's type is whatever the parent's clone produces.
        return (ImageRequest<TranscodeType>) super.clone();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
        return (ImageRequest<TranscodeType>) super.setResourceClass(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> cacheStrategy(@NonNull CacheStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.cacheStrategy(strategy);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequest<TranscodeType>) super.downsample(strategy);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> fitCenter() {
        return (ImageRequest<TranscodeType>) super.applyFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> applyDefaults(
            @Nullable ImageLoadListener<TranscodeType> options) {
        return (ImageRequest<TranscodeType>) super.applyDefaults(options);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        // Null is accepted as declared and passed straight to fromUri.
        return (ImageRequest<TranscodeType>) super.fromUri(uri);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadFile(@Nullable File file) {
        return (ImageRequest<TranscodeType>) super.fromFile(file);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> loadString(@Nullable String string) {
        return (ImageRequest<TranscodeType>) super.loadString(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> loadObject(@Nullable Object o) {
        return (ImageRequest<TranscodeType>) super.loadObject(o);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadResourceId(@DrawableRes @RawRes @Nullable
                                                              Integer resourceId) {
        // Boxed Integer so null can be passed; the value is meant to be a drawable or raw resource
        // id.
        return (ImageRequest<TranscodeType>) super.fromResource(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> centerInside() {
        return (ImageRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> circleCrop() {
        return (ImageRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> override(int width, int height) {
        return (ImageRequest<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> placeholderDrawable(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.placeholderDrawable(drawable);
    }

    /**
     * Sets the {@link Priority} for this request.
     *
     * @param priority The priority to use.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequest<TranscodeType> setOption(@NonNull LoadOption<Y> option, @NonNull Y value) {
        // Y ties the value type to the option, so a mismatched value fails to compile.
        return (ImageRequest<TranscodeType>) super.setOption(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> signature(@NonNull CacheKey signature) {
        return (ImageRequest<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> thumbnail(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is only declared by the annotation; no check is made here.
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> thumbnailRequest(@Nullable
                                                                ImageLoadRequest<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.thumbnailRequest(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> transformOne(@NonNull ImageTransform<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.transformOne(transformation);
    }

    @CheckResult
    @NonNull
    @Deprecated
    public ImageRequest<TranscodeType> transformMany(@NonNull ImageTransform<Bitmap>... transformations) {
        // Deprecated varargs form. The array goes to applyTransforms in the order given, and an
        // empty array is forwarded as is.
        return (ImageRequest<TranscodeType>) super.applyTransforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> transition(
            @NonNull TransitionBuilder<?, ? super TranscodeType> options) {
        return (ImageRequest<TranscodeType>) super.transition(options);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }
}
