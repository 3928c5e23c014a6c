package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.ViewTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import valdemex.tamos.R;
import valdemex.tamos.utils.TextDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private ImageView view(int size) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    /**
     * Glide decodes on its own threads and hands results over through the main looper.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap shownBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) drawable;
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void avatarWithoutPictureShowsInitialsOnTheirColour() throws Exception {
        ImageView avatar = view(112);
        // The call screen's letter avatar for a caller with no picture.
        ImageLoader2.with(context).asBitmap().load(TextAvatarLoader.TextAvatarModel.of("Ali Karim")).into(avatar);
        idleUntil(() -> shownBitmap(avatar) != null);

        Bitmap shown = shownBitmap(avatar);
        int colour = TextDrawable.ColorGenerator.DEFAULT.getColor("Ali Karim");
        assertEquals(colour, shown.getPixel(56, 10));
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertTrue(shown.sameAs(TextDrawable.buildRound("AK", colour).toBitmap()));
    }

    @Test
    public void chatImageFromLocalFileIsShownWithRoundedCorners() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView chatImage = view(100);
        ImageRequest<Bitmap> thumbnail = null;
        // As ChatMessageView shows a photo whose file is on the device.
        ImageLoader2.with(context).asImage()
                .load(file.getAbsolutePath())
                .thumbnail(thumbnail)
                .transform(new MultiTransformation<>(new CenterCropTransform(), new CornerRadiusTransform(12)))
                .cacheStrategy(ImageOptions.MEDIA_CACHE)
                .transition(GlideOptions.crossFade(200))
                .into(chatImage);
        idleUntil(() -> shownBitmap(chatImage) != null);

        Bitmap shown = shownBitmap(chatImage);
        assertEquals(100, shown.getWidth());
        assertEquals(100, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(50, 50));
        assertEquals(Color.RED, shown.getPixel(50, 0));
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, shown.getPixel(99, 99));
    }

    @Test
    public void failedLoadShowsTheErrorDrawable() throws Exception {
        ImageView avatar = view(48);
        avatar.setImageBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        // As a chat row clears the avatar of a sender with none: "none" fails to load.
        ViewTarget<ImageView, Drawable> target = ImageLoader2.with(context).load("none")
                .placeholder(R.drawable.ic_avatar).asCircle().into(avatar);
        idleUntil(() -> !target.getRequest().isRunning());

        assertFalse(target.getRequest().isComplete());
        Drawable expected = context.getDrawable(R.drawable.ic_avatar);
        assertNotNull(avatar.getDrawable());
        assertSame(expected.getConstantState(), avatar.getDrawable().getConstantState());
    }
}
