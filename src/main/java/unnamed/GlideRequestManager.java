package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Narrows the base request builders to ImageRequest so callers get that type without casting.
 */
public class GlideRequestManager extends RequestManagerBase {

  public GlideRequestManager(
      @NonNull ImageLoader glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> ImageRequest<ResourceType> asType(
      @NonNull Class<ResourceType> resourceClass) {
    return new ImageRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequest<Bitmap> asBitmap() {
    // This cast and the ones below throw ClassCastException if the base returns anything other
    // than an ImageRequest.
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
  public ImageRequest<DrawableResult> asGif() {
    return (ImageRequest<DrawableResult>) super.asGif();
  }

  @NonNull
  @CheckResult
  public ImageRequest<Drawable> loadString(@Nullable String string) {
    return (ImageRequest<Drawable>) super.load(string);
  }

  @Override
  public void applyRequestOptions(@NonNull BaseRequestOptions requestOptions) {
    // The base always receives a RequestOptions; any other options type is copied into a new one
    // first.
    if (requestOptions instanceof
        RequestOptions) {
      super.applyRequestOptions(requestOptions);
    } else {
      super.applyRequestOptions(new RequestOptions().apply(requestOptions));
    }
  }
}
