/*
 * Draws an HSV color picker: a hue and saturation wheel with a brightness bar and an alpha bar
 * beside it, plus four numeric fields for the red, green, blue and alpha bytes. The current color
 * lives in hsv and alpha. getColor packs them into an ARGB int, and setColor unpacks an int back
 * into them. Touches write hsv and alpha directly and then rewrite the fields, while edits in a
 * field rebuild the int and go through setColor. The shared updatingText flag stops each path from
 * re-entering the other, and the cached bar gradients are cleared whenever the hue or saturation
 * may have changed.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class ColorPickerView extends FrameLayout {

    public Paint wheelPaint;
    public Bitmap wheelBitmap;
    public LinearGradient valueGradient;
    public LinearGradient alphaGradient;
    public Paint gradientPaint;
    public Drawable knobShadow;
    public Paint knobPaint;
    /**
     * Gap between the wheel and the bars; onDraw and onTouchEvent both place the controls in
     * multiples of it, so the drawn and touchable areas line up only while both use it the same
     * way.
     */
    public final int spacing = AppController.scaleUp(20);
    /**
     * Wheel radius in pixels, set in onSizeChanged before the wheel bitmap is built from it.
     */
    public int radius;
    /**
     * Records which control the current gesture captured; once one is set, later moves keep
     * updating that control even when the finger leaves its area, and ACTION_UP clears all three.
     */
    public boolean hueDragging;
    public boolean valueDragging;
    public boolean alphaDragging;
    /**
     * Set while this code writes the fields itself, so their watchers return at once instead of
     * calling setColor again.
     */
    public boolean updatingText;
    public LinearLayout fieldsContainer;
    public EditText[] channelFields = new EditText[4];
    /**
     * Hue in degrees, saturation and value in 0..1; the start is white.
     */
    public float[] hsv = new float[] {0, 0, 1};
    public float alpha = 1;
    /**
     * Scratch array holding the current hue and saturation at full value, used for the wheel knob
     * and both bar gradients.
     */
    public float[] hueColorHsv = new float[3];

    public ColorPickerView(Context context) {
        super(context);

        setWillNotDraw(false);
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobShadow = context.getResources().getDrawable(R.drawable.knob_shadow).mutate();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);

        fieldsContainer = new LinearLayout(context);
        fieldsContainer.setOrientation(LinearLayout.HORIZONTAL);
        fieldsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(fieldsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // Index a is the channel: 0 red, 1 green, 2 blue, 3 alpha; the tag and the watcher's
        // captured channel both carry it.
        for (int a = 0; a < 4; a++) {
            channelFields[a] = new EditText(context);
            channelFields[a].setInputType(InputType.TYPE_CLASS_NUMBER);
            channelFields[a].setTextColor(0xff212121);
            channelFields[a].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            channelFields[a].setMaxLines(1);
            channelFields[a].setTag(a);
            channelFields[a].setGravity(Gravity.CENTER);

            if (a == 0){
                channelFields[a].setHint("red");
            } else {
                if (a == 1){
                    channelFields[a].setHint("green");
                } else {
                    if (a == 2){
                        channelFields[a].setHint("blue");
                    } else {
                        if (a == 3){
                            channelFields[a].setHint("alpha");
                        }
                    }
                }
            }

            // Only the alpha field gets the done action; the others move focus to the next field.
            channelFields[a].setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | (a == 3 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT));
            InputFilter[] filterArray = new InputFilter[1];
            // The three-character cap means at most three digits, or a minus sign and two digits,
            // reach parseChannel.
            filterArray[0] = new InputFilter.LengthFilter(3);
            channelFields[a].setFilters(filterArray);
            fieldsContainer.addView(channelFields[a], new LinearLayout.LayoutParams(AppController.scaleUp(60), LayoutParams.WRAP_CONTENT));
            final int channel = a;
            channelFields[a].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits made by this code (setColor, the touch handler, or the clamping below)
                    // land here too and must not loop back.
                    if (updatingText) {
                        return;
                    }
                    updatingText = true;
                    // Out-of-range values are clamped and written back; that setText re-enters
                    // this watcher, which returns early because updatingText is still true.
                    int c = parseChannel(s.toString());
                    if (c < 0) {
                        c = 0;
                        channelFields[channel].setText("" + c);
                        channelFields[channel].setSelection(channelFields[channel].length());
                    } else if (c > 255) {
                        c = 255;
                        channelFields[channel].setText("" + c);
                        channelFields[channel].setSelection(channelFields[channel].length());
                    }
                    // The edited channel replaces only its own byte in the current color; for
                    // example green 255 clears bits 8..15 with 0xffff00ff and then ORs in 255 <<
                    // 8.
                    int color = getColor();
                    if (channel == 2) {
                        color &= 0xffffff00;
                        color |= c & 0xff;
                    } else if (channel == 1) {
                        color &= 0xffff00ff;
                        color |= (c & 0xff) << 8;
                    } else if (channel == 0) {
                        color &= 0xff00ffff;
                        color |= (c & 0xff) << 16;
                    } else if (channel == 3) {
                        color &= 0x00ffffff;
                        color |= (c & 0xff) << 24;
                    }
                    // setColor sees updatingText set, so it skips rewriting the fields and only
                    // updates hsv, alpha and the gradients.
                    setColor(color);
                    updatingText = false;
                }
            });
        }
    }

    /**
     * Renders the wheel into a bitmap: a sweep of hues 30 degrees apart with hue 180 at the three
     * o'clock position, and a white-to-transparent radial gradient drawn over it so color fades to
     * white toward the center. Angle 0 thus maps to hue 180, which matches the +180 in
     * onTouchEvent and the negated cosine and sine in onDraw. It reads the radius field, so radius
     * must be set first.
     */
    public final Bitmap createWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int colors[] = new int[13];
        float hsv[] = new float[]{0f, 1f, 1f};
        for (int i = 0; i < 13; i++) {
            hsv[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }
        // The last stop repeats the first so the sweep closes at angle 0.
        colors[12] = colors[0];
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, radius, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
        wheelPaint.setShader(composeShader);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, radius, wheelPaint);
        return bitmap;
    }

    /**
     * Draws a knob centered on x, y: the shadow drawable in a box of half-width scaleUp(13), then
     * a white disc of radius scaleUp(11), then a disc of the given color of radius scaleUp(9) on
     * top.
     */
    public final void drawKnob(Canvas canvas, int x, int y, int color) {
        int r = AppController.scaleUp(13);
        knobShadow.setBounds(x - r, y - r, x + r, y + r);
        knobShadow.draw(canvas);
        knobPaint.setColor(0xffffffff);
        canvas.drawCircle(x, y, AppController.scaleUp(11), knobPaint);
        knobPaint.setColor(color);
        canvas.drawCircle(x, y, AppController.scaleUp(9), knobPaint);
    }

    /**
     * Parses the first run of digits and minus signs in the text, so "ab12" gives 12. Null, text
     * with no such run, or a run that parseInt rejects (such as "-" or "1-2") gives 0; a rejected
     * run also prints its stack trace.
     */
    public Integer parseChannel(String text) {
        if (text == null) {
            return 0;
        }
        int result = 0;
        try {
            Pattern p = Pattern.compile("[\\-0-9]+");
            Matcher m = p.matcher(text);
            if (m.find()) {
                result = Integer.parseInt(m.group(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Alpha is scaled to 0..255 and truncated into the top byte, above the RGB of hsv; alpha 0.5
     * gives 127, so the result starts with 0x7f.
     */
    public int getColor() {
        return (int) (alpha * 255) << 24 | Color.HSVToColor(hsv) & 0x00ffffff;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Wheel center, moved left by two spacings and up by a scaled 8; onTouchEvent computes the
        // same center.
        int x = getWidth() / 2 - spacing * 2;
        int y = getHeight() / 2 - AppController.scaleUp(8);

        canvas.drawBitmap(wheelBitmap, x - radius, y - radius, null);

        float angleRad = (float) Math.toRadians(hsv[0]);
        // The knob sits at angle hue minus 180, at a distance of saturation times radius; negating
        // the cosine and sine undoes the +180 that onTouchEvent adds. For example, hue 180 with
        // saturation 1 puts it radius pixels right of center.
        double cx = -Math.cos(angleRad) * hsv[1] * radius;
        double cy = -Math.sin(angleRad) * hsv[1] * radius;
        hueColorHsv[0] = hsv[0];
        hueColorHsv[1] = hsv[1];
        hueColorHsv[2] = 1;

        drawKnob(canvas, x + (int) cx, y + (int) cy, Color.HSVToColor(hueColorHsv));
        // The brightness bar sits one spacing right of the wheel's edge and is as tall as the
        // wheel's diameter.
        int x2 = x + radius + spacing;
        int y2 = y - radius;
        int width = AppController.scaleUp(9);
        int height = radius * 2;
        // Gradients are cached and rebuilt only after setColor, a wheel drag or onSizeChanged has
        // nulled them; this one runs from black at the top to the hue at full brightness at the
        // bottom.
        if (valueGradient == null) {
            valueGradient = new LinearGradient(x2, y2, x2 + width, y2 + height, new int[]{0xff000000, Color.HSVToColor(hueColorHsv)}, null, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(valueGradient);
        canvas.drawRect(x2, y2, x2 + width, y2 + height, gradientPaint);
        // Value 0 puts the knob at the top of the bar and value 1 at the bottom.
        drawKnob(canvas, x2 + width / 2, (int) (hsv[2] * height + y2), Color.HSVToColor(hsv));
        // The alpha bar sits two spacings further right, three spacings past the wheel's edge,
        // where the touch test looks for it.
        x2 += spacing * 2;
        if (alphaGradient == null) {
            int color = Color.HSVToColor(hueColorHsv);
            // Opaque hue at the top, fading to fully transparent at the bottom.
            alphaGradient = new LinearGradient(x2, y2, x2 + width, y2 + height, new int[]{color, color & 0x00ffffff}, null, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(alphaGradient);
        canvas.drawRect(x2, y2, x2 + width, y2 + height, gradientPaint);
        // Alpha 1 puts the knob at the top; the knob's color combines the current RGB with the
        // current alpha.
        drawKnob(canvas, x2 + width / 2, (int) (y2 + (1.0f - alpha) * height), Color.HSVToColor(hsv) & 0x00ffffff | (int) (alpha * 255) << 24);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is made square from the smaller of the two given sizes; no padding is
        // subtracted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthWithoutPadding = width;
        int heightWithoutPadding = height;
        int size = Math.min(widthWithoutPadding, heightWithoutPadding);
        // Because super.onMeasure is not called, the field row is measured here so it has a size
        // when laid out.
        measureChild(fieldsContainer, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half the width, less two spacings and a scaled 20, kept at least 1 so the bitmap is
        // never zero-sized; if scaleUp(20) returned 40, spacing is also 40 and a width of 600
        // gives 300 - 80 - 40 = 180.
        radius = Math.max(1, w / 2 - spacing * 2 - AppController.scaleUp(20));
        wheelBitmap = createWheelBitmap(radius * 2, radius * 2);
        // The bar gradients hold absolute bar positions, which move with the radius, so they are
        // rebuilt on the next draw.
        valueGradient = null;
        alphaGradient = null;
    }

    public void setColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alphaChannel = Color.alpha(color);
        // When called from a field's watcher, the fields are left alone so the text being typed is
        // not replaced.
        if (!updatingText) {
            updatingText = true;
            channelFields[0].setText("" + red);
            channelFields[1].setText("" + green);
            channelFields[2].setText("" + blue);
            channelFields[3].setText("" + alphaChannel);
            // Moves each cursor to the end of its new text.
            for (int i = 0; i < 4; i++) {
                channelFields[i].setSelection(channelFields[i].length());
            }
            updatingText = false;
        }
        alphaGradient = null;
        valueGradient = null;
        alpha = alphaChannel / 255.0f;
        // hsv is overwritten from the RGB bytes; the alpha byte was already taken above.
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                int x = (int) event.getX();
                int y = (int) event.getY();

                int cx = getWidth() / 2 - spacing * 2;
                int cy = getHeight() / 2 - AppController.scaleUp(8);

                // Offset of the touch from the wheel center, using the same center as onDraw.
                int startX = x - cx;
                int startY = y - cy;
                double dist = Math.sqrt(startX * startX + startY * startY);
                // The wheel takes the gesture if it already owns it, or if neither bar owns it and
                // the touch lands inside the circle.
                if (hueDragging || !alphaDragging && !valueDragging && dist <= radius) {
                    // When a drag leaves the circle, the distance is capped so saturation stays at
                    // most 1.
                    if (dist > radius) {
                        dist = radius;
                    }
                    hueDragging = true;
                    // atan2 gives -180..180 degrees, and adding 180 yields hue 0..360 with the
                    // same mapping as the wheel bitmap; a touch straight right of center gives 0 +
                    // 180, which is hue 180.
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(startY, startX)) + 180.0f);
                    hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (dist / radius)));

                    // Both bar gradients show the hue, so they must be rebuilt.
                    valueGradient = null;
                    alphaGradient = null;
                }
                int square1 = radius;
                // The brightness hit area is a full spacing wide, wider than the drawn bar, and
                // spans the wheel's height.
                if (valueDragging || !hueDragging && !alphaDragging && x >= cx + square1 + spacing && x <= cx + square1 + spacing * 2 && y >= cy - square1 && y <= cy + square1) {
                    // Position down the bar as a fraction; with radius 100, a touch 50 pixels
                    // below the top gives 50 / 200 = 0.25.
                    float v = (float) (y - (cy - square1)) / (float) (square1 * 2);
                    if (v < 0) {
                        v = 0;
                    } else if (v > 1) {
                        v = 1;
                    }
                    hsv[2] = v;
                    valueDragging = true;
                }
                if (alphaDragging || !hueDragging && !valueDragging && x >= cx + square1 + spacing * 3 && x <= cx + square1 + spacing * 4 && y >= cy - square1 && y <= cy + square1) {
                    // Alpha uses the same fraction reversed so the top is opaque; 50 of 200 pixels
                    // down gives 0.75.
                    alpha = 1.0f - ((float) (y - (cy - square1)) / (float) (square1 * 2));
                    if (alpha < 0) {
                        alpha = 0;
                    } else if (alpha > 1) {
                        alpha = 1;
                    }
                    alphaDragging = true;
                }

                // The fields are rewritten only once a control owns the gesture, and under
                // updatingText so their watchers do not call setColor back.
                if (alphaDragging || valueDragging || hueDragging) {
                    int color = getColor();
                    int R = Color.red(color);
                    int G = Color.green(color);
                    int B = Color.blue(color);
                    int A = Color.alpha(color);
                    if (!updatingText) {
                        updatingText = true;
                        channelFields[0].setText("" + R);
                        channelFields[1].setText("" + G);
                        channelFields[2].setText("" + B);
                        channelFields[3].setText("" + A);
                        for (int a = 0; a < 4; a++) {
                            channelFields[a].setSelection(channelFields[a].length());
                        }
                        updatingText = false;
                    }
                    invalidate();
                }
                // Returning true for down and move keeps the rest of the gesture coming to this
                // view.
                return true;
            }
            // Releasing ends the capture, and the event then goes to the superclass.
            case MotionEvent.ACTION_UP: {
                alphaDragging = false;
                valueDragging = false;
                hueDragging = false;
                break;
            }
        }

        return super.onTouchEvent(event);
    }

}
