package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ImageRequestFactory implements RequestManagerSource.Factory {
    @Override
    @NonNull
    public RequestManagerBase build(@NonNull ImageLoader imageLoader, @NonNull RequestLifecycle lifecycle, @NonNull RequestTreeNode treeNode, @NonNull Context context) {
        return new GlideRequestManager(imageLoader, lifecycle, treeNode, context);
    }
}
