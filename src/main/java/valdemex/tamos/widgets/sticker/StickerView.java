/*
 * Shows one image from a Record, either an animated GIF or a bitmap, with a centered progress
 * spinner over it until loading ends. bind must run after construction and after any
 * setStickerWidth, setStickerHeight or setOrginal call, because it reads those values to choose
 * the layout size and the URL field. bind also sets a click handler that reports the record's
 * label to a StickerListener and then fades the image in. Taps are ignored until the fade ends.
 * While fitContent is true, onMeasure keeps the view square.
 */
package valdemex.tamos.widgets.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.ImageTarget;
import unnamed.Record;

public class StickerView extends FrameLayout {

    public Context context;
    public AppCompatImageView imageView;
    public ProgressBar progressBar;
    public Record item;
    /**
     * Shared gate between bind and the click handler: a tap clears it and the fade's end sets it
     * back.
     */
    public boolean clickEnabled = false;
    public StickerListener listener = null;
    /**
     * The stickerWidth and stickerHeight sizes apply only when bind gets fitContent false.
     */
    public int stickerHeight = AppController.scaleUp(100.0f);
    public int stickerWidth = AppController.scaleUp(100.0f);
    /**
     * Fade-in length in milliseconds after a tap.
     */
    public int animationDuration = 1000;
    /**
     * Chooses the owner or token field instead of the title or status field when bind picks the
     * URL.
     */
    public boolean original = false;
    /**
     * Starts true, so the view already measures square before bind runs.
     */
    public boolean fitContent = true;

    public StickerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * With fitContent the layout is full width with wrap height, which onMeasure turns square.
     * Otherwise it is a fixed stickerWidth by stickerHeight box. Both get 8-scaled side and
     * 3-scaled vertical margins.
     */
    public void bind(Record mostItem, boolean clickEnabled, boolean isSticker, boolean fitContent, StickerListener listener) {
        LayoutParams params;
        if (fitContent) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else
            params = new LayoutParams(stickerWidth, stickerHeight);
        params.setMargins(AppController.scaleUp(8.0f), AppController.scaleUp(3.0f),
                AppController.scaleUp(8.0f), AppController.scaleUp(3.0f));
        this.setLayoutParams(params);
        setPadding(AppController.scaleUp(2.0f), AppController.scaleUp(2.0f),
                AppController.scaleUp(2.0f), AppController.scaleUp(2.0f));
        this.listener = listener;
        this.item = mostItem;
        this.clickEnabled = clickEnabled;
        this.fitContent = fitContent;
        // The record's enabled flag selects GIF decoding. The URL depends on two flags: for
        // example, isSticker true with original false loads the title value, and isSticker false
        // with original true loads the token value.
        boolean isGif = item.isEnabledValue();
        String url;
        if (isSticker)
            if (original)
                url = mostItem.getOwnerValue();
            else
                url = mostItem.getTitleValue();
        else {
            if (original)
                url = mostItem.getTokenValue();
            else
                url = mostItem.getStatusValue();
        }
        // Both callbacks return false, leaving delivery of the result to the loader. Success hides
        // the spinner with GONE, while failure uses INVISIBLE, which keeps its space in the
        // layout.
        if (isGif) {
            ImageLoader2.with(context)
                    .asGif()
                    .load(url)
                    .listener(new ImageLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, ImageTarget<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget<GifDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(INVISIBLE);
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // The bitmap path loads with no placeholder and with the options from
            // ImageOptions.withSize(200).
            ImageLoader2.with(context)
                    .asBitmap()
                    .load(url)
                    .placeholder(null)
                    .apply(ImageOptions.withSize(200))
                    .listener(new ImageLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, ImageTarget<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(INVISIBLE);
                            return false;
                        }
                    })
                    .into(imageView);

        }
        // Each bind replaces this handler. An accepted tap sends the label, blanks the image and
        // fades it back over animationDuration. It also moves translationY back to 0.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && StickerView.this.clickEnabled) {
                    // Ignore further clicks until the fade-in animation has finished
                    StickerView.this.clickEnabled = false;
                    listener.onStickerSelected(item.getLabelValue());
                    imageView.setAlpha((float) 0.0);
                    imageView.animate().translationY((float) 0.0).setDuration(animationDuration).alpha((float) 1.0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            StickerView.this.clickEnabled = true;
                        }
                    });
                }
            }
        });
    }

    public final void initViews() {
        // Children and the image loader use the application context from AppController, not the
        // context passed to the constructor.
        context = AppController.getApp();

        imageView = new AppCompatImageView(context);

        progressBar = new ProgressBar(context);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // The image is added before the spinner so that FrameLayout draws the spinner on top of
        // it.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The width spec is passed as the height spec, so an exact 300-pixel width gives a 300-pixel
     * height and overrides the wrap height set in bind.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When fitting content the view is kept square: height follows width
        if (this.fitContent)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Receives the bound record's label value on each accepted tap.
     */
    public interface StickerListener {
        void onStickerSelected(String label);
    }

    public void setStickerHeight(int stickerHeight) {
        this.stickerHeight = stickerHeight;
    }

    public void setStickerWidth(int stickerWidth) {
        this.stickerWidth = stickerWidth;
    }

    /**
     * Has effect only if called before bind, which is when the URL is chosen.
     */
    public void setOrginal(boolean original) {
        this.original = original;
    }
}
