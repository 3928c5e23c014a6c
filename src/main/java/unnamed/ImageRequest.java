/*
 * Wraps Glide's RequestBuilder so that every fluent option call returns ImageRequest, which lets
 * call chains keep the subclass type. Each override passes its arguments to the parent method and
 * casts the result back. A few methods under new names forward to a differently named parent
 * method or to another method here. Option settings build up in the parent's builder state, so the
 * order of calls matters when two calls touch the same setting.
 */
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

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose fluent methods return this type instead of the parent's.
 *
 * @param <TranscodeType> The type of resource the request delivers.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Passes the Glide instance, the owning request manager, the delivered resource class and a
     * context to the parent; transcodeClass fixes the TranscodeType that the finished request
     * yields.
     */
    public ImageRequest(@NonNull Glide imageLoader,
                        @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // Each override narrows the parent's return type with a cast so chained calls stay typed
        // as ImageRequest. The cast holds only while the parent method returns an ImageRequest;
        // any other RequestBuilder throws ClassCastException here.
        return (ImageRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's options, so values in requestOptions
        // replace earlier settings of the same option.
        return (ImageRequest<TranscodeType>) super.apply(requestOptions);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontAnimate() {
        // Calls the parent's dontAnimate option, which differs from dontTransition below: that
        // method replaces the transition options instead.
        return (ImageRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> dontTransition() {
        // Not an override: it sets GenericTransitionOptions.withNoTransition(), so the resource
        // appears with no cross-fade, and a later transition call replaces this setting.
        return (ImageRequest<TranscodeType>) super.transition(GenericTransitionOptions.withNoTransition());
    }


    /**
     * Clones this request.
     */
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> clone() {
        // The cast holds because the parent clone keeps the runtime class. Callers can change the
        // copy without altering this builder.
        return (ImageRequest<TranscodeType>) super.clone();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the class the data is first decoded into, before it is transcoded to TranscodeType.
        return (ImageRequest<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public ImageRequest<TranscodeType> cacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // A renamed wrapper over diskCacheStrategy. withOptions below calls this method, so both
        // names reach the same setting.
        return (ImageRequest<TranscodeType>) super.diskCacheStrategy(strategy);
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
        return (ImageRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // listener clears earlier listeners and sets one, while this call appends; so calling
        // listener after addListener drops the listeners that were added.
        return (ImageRequest<TranscodeType>) super.addListener(requestListener);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        // Null is accepted as declared and passed straight to load.
        return (ImageRequest<TranscodeType>) super.load(uri);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadFile(@Nullable File file) {
        // The File parameter picks the parent's load(File) overload at compile time. loadUri,
        // loadString and loadResource do the same for their types, so a null argument never meets
        // an ambiguous load call.
        return (ImageRequest<TranscodeType>) super.load(file);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadString(@Nullable String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> load(@Nullable String string) {
        // Without this override a String argument would bind to the parent's load(String) and
        // return the parent type, because Java picks the most specific overload.
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> load(@Nullable Object o) {
        // Catches any model type that has no more specific overload here; Glide's registry chooses
        // the loader from the object's runtime class.
        return (ImageRequest<TranscodeType>) super.load(o);
    }


    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> loadResource(@DrawableRes @RawRes @Nullable
                                                              Integer resourceId) {
        // Integer rather than int lets null through; the value goes to the parent's load(Integer).
        return (ImageRequest<TranscodeType>) super.load(resourceId);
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
        // Loads at this pixel size instead of the target view's measured size.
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
    public ImageRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequest<TranscodeType>) super.placeholder(drawable);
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
    public <Y> ImageRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The type variable Y ties value to the option's type, so a mismatched value fails to
        // compile.
        return (ImageRequest<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it makes earlier cached results
        // for the same model miss.
        return (ImageRequest<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> thumbnail(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Also loads a copy at sizeMultiplier times the target size and shows it until the full
        // load finishes; for example, 0.25 of a 400x400 target gives 100x100.
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // True bypasses only the memory cache; disk caching still follows cacheStrategy.
        return (ImageRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> thumbnail(@Nullable
                                                                RequestBuilder<TranscodeType> thumbnailRequest) {
        // Starts the given request alongside this one and shows its result until this one
        // completes; null is passed through as declared.
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Takes one Transformation<Bitmap>; to apply several in sequence, pass them together
        // through transforms below.
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Deprecated
    @Override
    public ImageRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated varargs form. The array goes to transforms in the order given, and an
        // empty array is forwarded as is.
        return (ImageRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> options) {
        // Accepts options for TranscodeType or any supertype of it, so a transition typed for a
        // broader resource class still applies.
        return (ImageRequest<TranscodeType>) super.transition(options);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, nothing is fetched from the source: the load succeeds only if the memory or
        // disk cache already holds the result, and otherwise fails.
        return (ImageRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Same as circleCrop.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> asCircle() {
        // Calls this class's circleCrop, so the result is already an ImageRequest and needs no
        // cast.
        return circleCrop();
    }

    /**
     * Same as cacheStrategy.
     */
    @NonNull
    @CheckResult
    public ImageRequest<TranscodeType> withOptions(@NonNull DiskCacheStrategy strategy) {
        return cacheStrategy(strategy);
    }
}
