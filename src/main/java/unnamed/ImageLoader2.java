package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads. Every request manager Glide hands out is a GlideRequestManager,
 * because ImageLoaderModule makes ImageRequestFactory build them.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * A manager tied to the application: its loads run until cleared.
     */
    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * A manager tied to the activity: its loads pause and stop with it.
     */
    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * A manager tied to the fragment or activity that holds the view.
     */
    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager forActivity(@NonNull Activity activity) {
        return with(activity);
    }

    @NonNull
    public static GlideRequestManager withActivity(@NonNull Activity activity) {
        return with(activity);
    }

    @NonNull
    public static GlideRequestManager forContext(@NonNull Context context) {
        return with(context);
    }

    @NonNull
    public static GlideRequestManager forView(@NonNull View view) {
        return with(view);
    }

    @NonNull
    public static GlideRequestManager get(@NonNull Context context) {
        return with(context);
    }
}
