package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Told when a load ends. Returning true means the listener has shown the result itself, so Glide
 * leaves the target alone; false lets Glide show it as usual.
 */
public abstract class ImageLoadListener<R> implements RequestListener<R> {

    public abstract boolean onResourceReady(R resource, Object model, ImageTarget<R> target, DataSource dataSource, boolean isFirstResource);

    public abstract boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget<R> target, boolean isFirstResource);

    @Override
    public final boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, new ImageTarget<>(target), dataSource, isFirstResource);
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(e, model, new ImageTarget<>(target), isFirstResource);
    }
}
