/*
 * Image view that draws a RadialProgressDrawer over its image, in a scaleUp(48) square centred on
 * the view. The four state icons are static circle images built once and shared by all instances,
 * while each instance owns its own progress drawer. getStateIcon turns on icon drawing in that
 * drawer and returns one of the icons.
 */
package valdemex.tamos.widgets.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;

import unnamed.RadialProgressDrawer;

public class ChatImageView extends AppCompatImageView {
    public RadialProgressDrawer radialProgress;
    public static Drawable[] icons = new Drawable[4];

    public ChatImageView(Context context) {
        super(context);
        initIcons();
    }

    /**
     * type must be 0 to 3, matching the load, cancel, play and reload entries filled in initIcons.
     */
    public Drawable getStateIcon(int type) {
        radialProgress.setDrawIcon(true);
        return icons[type];
    }

    public final void initIcons() {
        // icons[0] stands for the whole set, since all four are filled together.
        if (icons[0] == null) {
            icons[0] = ImageUtils.createCircleAvatar(AppController.scaleUp(48), R.drawable.ic_load_button);
            icons[1] = ImageUtils.createCircleAvatar(AppController.scaleUp(48), R.drawable.ic_cancel_button);
            icons[2] = ImageUtils.createCircleAvatar(AppController.scaleUp(48), R.drawable.ic_play_button);
            icons[3] = ImageUtils.createCircleAvatar(AppController.scaleUp(48), R.drawable.ic_reload_button);
        }
        radialProgress = new RadialProgressDrawer(this);
    }

    public RadialProgressDrawer getRadialProgress() {
        return radialProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int imageSize = AppController.scaleUp(48);
        int imageX = (getWidth() - imageSize) / 2;
        int imageY = (getHeight() - imageSize) / 2;
        // The progress rectangle is recomputed on every draw, so it stays centred when the view
        // resizes; for example, a width of 200 and a size of 96 give a left edge of 52.
        radialProgress.setProgressRect(imageX, imageY, imageX + imageSize, imageY + imageSize);
        radialProgress.draw(canvas);
    }
}
