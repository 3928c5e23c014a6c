/*
 * Covers everything outside a centered circle with the theme's main background color, leaving a
 * circular window through which whatever lies beneath the view shows. The hole's radius is
 * recomputed on every draw and kept for getRadius.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeColors;

public class FocusView extends View {

    public Path path = new Path();
    public Paint circlePaint;
    public Paint borderPaint;
    public int radius = 0;

    public FocusView(Context context) {
        super(context);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {

        //Circle
        circlePaint = new Paint();
        // Both paints are transparent, so the circle and path drawn with them add nothing visible;
        // the fill after the clip does the covering.
        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setStrokeWidth(10F);

        //Border
        borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStrokeWidth(10F);


    }

    /**
     * Returns the radius from the last draw, or 0 before the first draw.
     */
    public int getRadius() {
        return radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //You can change the shape of focused area by using different type of adding to path
        //This is circle focus, to get more details about focusing area, read path docs
        path.reset();
        // Half the width, less 5% of the width; a canvas 1000 pixels wide gives 500 - 50 = 450.
        radius = (canvas.getWidth() / 2) - ((int) (canvas.getWidth() * 0.05));
        path.addCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, Path.Direction.CW);
        // The inverse even-odd fill makes the path cover the area outside the circle, so the clip
        // below keeps only that area for the background fill.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        //Draw it
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, circlePaint);
        canvas.drawPath(path, borderPaint);

        canvas.clipPath(path);
        canvas.drawColor(ThemeColors.getColor("key_mainBackground"));


    }
}
