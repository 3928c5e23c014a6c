/*
 * Builds one cell of a media grid: a square FrameLayout showing a center-cropped image, with a
 * strip along its bottom edge that carries a white video camera icon. initViews, called by every
 * constructor, creates both views and exposes the image and the strip through public fields for
 * binding.
 */
package valdemex.tamos.widgets.rows;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

import unnamed.AppUtils;

/**
 * row of the media cell
 */
public class RowChatMedia extends FrameLayout {
    public ImageView mediaImage;
    public FrameLayout overlayLayout;

    public RowChatMedia(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public RowChatMedia(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RowChatMedia(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
       // A scaled padding of 2 on all sides leaves a thin gap around the image, so neighbouring
       // cells stay visually separated.
       int px = AppController.scaleUp(2f);
       setPadding(px,px,px,px);
        setBackgroundResource(AppUtils.getSelectableItemBackground(context));
        setClickable(true);
        setFocusable(true);
        // The cell is not measured to the 120 height set here; onMeasure at the end of the class
        // takes the height from the width spec.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppController.scaleUp(120)));
        mediaImage = new ImageView(context);
        FrameLayout.LayoutParams image = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mediaImage, image);
        // CENTER_CROP fills the square and trims the edges of media that is not square. ic_avatar
        // is shown until another image is set.
        mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaImage.setImageResource(R.drawable.ic_avatar);

        overlayLayout = new FrameLayout(context);
        // The strip is 16 tall and pinned by Gravity.BOTTOM, so it overlays the lower edge of the
        // image.
        FrameLayout.LayoutParams overlayLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                AppController.scaleUp(16f), Gravity.BOTTOM);
        addView(overlayLayout, overlayLayoutParam);
        overlayLayout.setBackgroundColor(AppController.getColorRes(R.color.gal_colorTrans));
        overlayLayout.setPadding(AppController.scaleUp(3f), 0, AppController.scaleUp(3f), 0);

        // Kept local and reached only through overlayLayout, so hiding that strip also hides this
        // icon.
        ImageView videoIcon = new ImageView(context);
        FrameLayout.LayoutParams videoImage = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        overlayLayout.addView(videoIcon, videoImage);
        videoIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        videoIcon.setImageResource(R.drawable.ic_video_camera_rect);


    }


    // the cell is kept square: the width spec is used for both dimensions
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
