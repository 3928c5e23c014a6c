/*
 * Builds a square tile, scaleUp(95) on each side, that shows an image under a full-size
 * semi-transparent overlay carrying a centered check icon. Only a Context constructor exists, so
 * the tile is built in code rather than inflated from XML.
 */
package valdemex.tamos.widgets.rows;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class RowBackgroundItem extends FrameLayout {
    public RowBackgroundItem(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public ImageView imageView;
    public FrameLayout overlay;

    public void initLayout(Context c) {
        setBackgroundColor(AppController.getColorRes(R.color.black_transparent));
        // Animates changes to the children, such as the overlay being shown or hidden.
        setLayoutTransition(new LayoutTransition());
        setLayoutParams(new FrameLayout.LayoutParams(
                AppController.scaleUp(95),
                AppController.scaleUp(95)));

        addView(
                imageView = new ImageView(c),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER draws the image at its own size in the middle, without scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        // Added after the image, so it draws on top of it. It is visible from the start.
        addView(
                overlay = new FrameLayout(c),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        overlay.setBackgroundColor(AppController.getColorRes(R.color.black_transparent));

        ImageView iv = new ImageView(c);

        overlay.addView(
                iv,
                new FrameLayout.LayoutParams(
                AppController.scaleUp(30),
                AppController.scaleUp(30),
                Gravity.CENTER));

        iv.setImageResource(R.drawable.ic_check);
    }
}
