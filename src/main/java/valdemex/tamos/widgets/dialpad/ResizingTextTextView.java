package valdemex.tamos.widgets.dialpad;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that makes its text smaller, down to a minimum, so that a long name or
 * number fits its width; the size set last is the largest it uses.
 */
public class ResizingTextTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 16;
    private float originalTextSize;
    private final float minTextSize;
    private boolean resizing;

    public ResizingTextTextView(Context context) {
        this(context, null);
    }

    public ResizingTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!resizing) {
            originalTextSize = getTextSize();
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resizeText();
    }

    private void resizeText() {
        // called from the super constructor before the fields are set
        if (originalTextSize == 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        paint.setTextSize(originalTextSize);
        float width = paint.measureText(text, 0, text.length());
        float size = width > available ? Math.max(Math.min(minTextSize, originalTextSize), originalTextSize * available / width) : originalTextSize;
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }
}
