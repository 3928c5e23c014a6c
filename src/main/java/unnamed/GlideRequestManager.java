/*
 * A Glide RequestManager in which every request builder is an ImageRequest. The typed overrides
 * let callers use as, asBitmap, asDrawable, asGif and load without casting. Those overrides cast
 * the base-class results, which holds because Glide's base methods build their builders through
 * as, and that method is overridden here. asImage and asVideo forward to the bitmap form.
 * loadString, request and newRequest forward to the drawable form.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * A new ImageRequest is created on each call, tied to this manager's Glide instance and context.
   */
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> ImageRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    return new ImageRequest<>(glide, this, resourceClass, context);
  }

  /**
   * The cast relies on the base asBitmap building its request through the overridden as, which
   * returns ImageRequest.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequest<Bitmap> asBitmap() {
    return (ImageRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequest<Drawable> asDrawable() {
    return (ImageRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequest<GifDrawable> asGif() {
    return (ImageRequest<GifDrawable>) super.asGif();
  }

  /**
   * Behaves the same as load(String) and gives the same drawable request.
   */
  @NonNull
  @CheckResult
  public ImageRequest<Drawable> loadString(@Nullable String string) {
    return (ImageRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequest<Drawable> load(@Nullable String string) {
    return (ImageRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequest<Drawable> load(@Nullable Object model) {
    return (ImageRequest<Drawable>) super.load(model);
  }

  /**
   * Chat images, map previews and video frames are all loaded as bitmaps.
   */
  @NonNull
  @CheckResult
  public ImageRequest<Bitmap> asImage() {
    return asBitmap();
  }

  /**
   * Video frames use the same bitmap request as images, with no video-specific options.
   */
  @NonNull
  @CheckResult
  public ImageRequest<Bitmap> asVideo() {
    return asBitmap();
  }

  /**
   * request and newRequest are both just asDrawable, so they return identical builders.
   */
  @NonNull
  @CheckResult
  public ImageRequest<Drawable> request() {
    return asDrawable();
  }

  @NonNull
  @CheckResult
  public ImageRequest<Drawable> newRequest() {
    return asDrawable();
  }

  /**
   * Options that are already a RequestOptions are passed on unchanged; any other kind would be
   * copied onto a fresh RequestOptions first.
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
    if (requestOptions instanceof
        RequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new RequestOptions().apply(requestOptions));
    }
  }
}
