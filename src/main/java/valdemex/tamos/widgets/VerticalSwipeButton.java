/*
 * Builds a vertical swipe control that stacks a phone icon between two white labels and lets the
 * user drag the icon up or down. While the icon is dragged, the touch handler moves it, fades the
 * matching label, rotates it and blends its colours. On release past a threshold it reports 0 or 1
 * to the listener, then animateReset glides everything back and restarts the idle bounce. The drag
 * stores backgroundColor and iconColor for the reset to blend from, playIntroAnimation records the
 * resting Y positions that the reset returns to, and the active flag decides whether the bounce
 * may start the shake.
 */
package valdemex.tamos.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import valdemex.tamos.R;

import unnamed.AppUtils;

public class VerticalSwipeButton extends FrameLayout {

    public AppCompatImageView icon;
    public TextView answerText;
    public TextView declineText;

    /**
     * Pixel sizes read from dimension resources in initViews; they set the bottom margins that
     * stack the three children.
     */
    public int buttonPadding;
    public int innerTextTopPadding;
    public int innerTextBottomPadding;

    // 0: declined, 1: answered, 2: reset
    public int state = 2;

    public OnStateChangeListener stateListener;
    public boolean active = false;

    /**
     * Resting positions captured by playIntroAnimation; both stay 0 until it runs, so a reset
     * before then moves the icon and answer label to Y 0.
     */
    public float iconStartY = 0;
    public float answerStartY = 0;

    /**
     * Last colours applied during a drag, kept so animateReset can blend from them back to the
     * idle colours.
     */
    public int backgroundColor;
    public int iconColor;

    /**
     * Idle animations built once in initViews; stopAnimations sets both to null, and
     * setBounceActive tolerates that.
     */
    public AnimatorSet bounceAnimator = new AnimatorSet();
    public AnimatorSet shakeAnimator = new AnimatorSet();

    public VerticalSwipeButton(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * Creates the children in a fixed order, so the icon, added last, draws above both labels.
     */
    public final void initViews(Context context) {
        state = 2;

        buttonPadding = (int) context.getResources().getDimension(R.dimen.swipe_button_padding);
        innerTextTopPadding = (int) context.getResources().getDimension(R.dimen.inner_text_top_padding);
        innerTextBottomPadding = (int) context.getResources().getDimension(R.dimen.inner_text_bottom_padding);

        answerText = new TextView(context);
        answerText.setGravity(Gravity.CENTER);
        // Lifts the answer label above the icon: the icon's two padding edges and its own bottom
        // margin of twice innerTextBottomPadding, plus an innerTextTopPadding gap.
        int answerBottomMargin = buttonPadding * 2 + innerTextBottomPadding * 2 + innerTextTopPadding;
        LayoutParams answerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        answerParams.setMargins(0, 0, 0, answerBottomMargin);
        addView(answerText, answerParams);

        declineText = new TextView(context);
        declineText.setGravity(Gravity.CENTER);
        LayoutParams declineParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The decline label sits lowest, below the icon, which gets double this margin.
        declineParams.setMargins(0, 0, 0, innerTextBottomPadding);
        addView(declineText, declineParams);

        answerText.setText(context.getString(R.string.labler_anwser));
        declineText.setText(context.getString(R.string.labler_decline));

        answerText.setTextColor(context.getResources().getColor(android.R.color.white));
        declineText.setTextColor(context.getResources().getColor(android.R.color.white));

        answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        declineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        icon = new AppCompatImageView(context);
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_color));
        icon.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_states_layer_list));
        icon.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        iconParams.setMargins(0, 0, 0, innerTextBottomPadding * 2);
        icon.setImageResource(R.drawable.ic_phone);
        addView(icon, iconParams);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event stops the bounce and shake, so the icon follows only the
                // finger until the reset re-enables them.
                setBounceActive(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Claims the gesture by returning true, so MOVE and UP events follow,
                        // except in the case where the touch Y equals exactly the icon's bottom
                        // edge.
                        if (event.getY() != icon.getY() + icon.getHeight()) {
                            return true;
                        } else {
                            return false;
                        }
                    case MotionEvent.ACTION_MOVE:
                        // Lower-half branch; Y is limited so the icon's centre stays at least half
                        // an icon height above the bottom edge.
                        if (event.getY() > getHeight() / 2 && event.getY() < getHeight() - icon.getHeight() / 2) {
                            icon.setY(event.getY() - icon.getHeight() / 2);

                            // Progress from the centre line toward the lower limit; with height
                            // 400 and icon 100 it is 100*(y-200)/150, so y=275 gives 50.
                            float statePercent = 100 * (event.getY() - getHeight() / 2) / (getHeight() / 2 - icon.getHeight() / 2);
                            // For 50 the alpha is 1-0.5-0.3 = 0.2, so the decline label fades as
                            // the icon moves down.
                            declineText.setAlpha(1 - statePercent / 100 - 0.3F);

                            // Rotation is 1.35 degrees per percent, 67.5 degrees at 50.
                            float iconRotation = (statePercent + (statePercent * 35) / 100);
                            icon.setRotation(iconRotation);

                            // Assumes the icon background is a LayerDrawable holding a layer with
                            // id someDrawable; the cast and lookup run on every move.
                            LayerDrawable layer = (LayerDrawable) icon.getBackground();
                            Drawable someDrawable = layer.findDrawableByLayerId(R.id.someDrawable);

                            // Colours change only strictly between 0 and 100 percent, so the last
                            // blended colours stay at the ends of the range.
                            if (statePercent < 100 && statePercent > 0) {
                                backgroundColor = AppUtils.blendColors(statePercent / 100, ContextCompat.getColor(getContext(), R.color.white_color), ContextCompat.getColor(getContext(), R.color.red_color));
                                someDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

                                iconColor = AppUtils.blendColors(statePercent / 100, ContextCompat.getColor(getContext(), R.color.green_color), ContextCompat.getColor(getContext(), R.color.white_color));
                                icon.getDrawable().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                            }
                        } else if (event.getY() < getHeight() / 2 && event.getY() > icon.getHeight() / 2) {
                            icon.setY(event.getY() - icon.getHeight() / 2);

                            // Here progress is measured from the top, not the centre: with height
                            // 400 and icon 100, y=120 gives 100*120/150 = 80.
                            float statePercent = 100 * event.getY() / (getHeight() / 2 - icon.getHeight() / 2);
                            // At 80 the answer alpha is 0.8-0.4 = 0.4, so it fades in as the icon
                            // comes down toward the centre; there is no rotation in this half.
                            answerText.setAlpha(statePercent / 100 - 0.4F);

                            // The colour blend uses progress shifted down by 30, so y=120 blends
                            // at 0.5 and no blending happens for Y up to 45 in the same example.
                            statePercent -= 30;

                            LayerDrawable layer = (LayerDrawable) icon.getBackground();
                            Drawable someDrawable = layer.findDrawableByLayerId(R.id.someDrawable);

                            if (statePercent > 0 && statePercent < 100) {
                                backgroundColor = AppUtils.blendColors(statePercent / 100, ContextCompat.getColor(getContext(), R.color.green_color), ContextCompat.getColor(getContext(), R.color.white_color));
                                someDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

                                iconColor = AppUtils.blendColors(statePercent / 100, ContextCompat.getColor(getContext(), R.color.white_color), ContextCompat.getColor(getContext(), R.color.green_color));
                                icon.getDrawable().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Released far enough up: decline (0); far enough down: answer (1)
                        if (icon.getY() < getHeight() / 2 - (icon.getHeight() + icon.getHeight() / 2)) {
                            if (stateListener != null) {
                                stateListener.onStateChanged(0);
                            }
                        } else if (icon.getY() > getHeight() / 2 + icon.getHeight() / 2) {
                            if (stateListener != null) {
                                stateListener.onStateChanged(1);
                            }
                        }
                        // Always returns the icon to rest after release, whether or not a state
                        // was reported.
                        animateReset();
                        return true;
                }
                return false;
            }
        });

        // Small horizontal jitter of -2 to 1 pixels, repeated forever; the bounce update listener
        // starts and cancels it.
        ObjectAnimator shakeAnimation = ObjectAnimator.ofFloat(icon, "translationX", -2, 1);
        shakeAnimation.setDuration(10000);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setInterpolator(new CycleInterpolator(2000));
        shakeAnimator.play(shakeAnimation);

        final int swipeBtnTranslation = getResources().getInteger(R.integer.swipe_btn_translation);
        // Moves the icon from its translation at construction to the resource value and back,
        // repeated forever, taking 1500 ms each way.
        final ValueAnimator translationAnimation = ValueAnimator.ofFloat(icon.getTranslationY(), swipeBtnTranslation);
        translationAnimation.setDuration(1500);
        translationAnimation.setRepeatCount(Animation.INFINITE);
        translationAnimation.setRepeatMode(Animation.REVERSE);
        translationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translation = (Float) translationAnimation.getAnimatedValue();
                icon.setTranslationY(translation);

                // Moves the answer label with the icon only while the translation is at or above
                // answerStartY.
                if (answerStartY >= translation) {
                    answerText.setTranslationY(translation);
                }

                // The shake threshold depends on the resource value: with -90 the shake runs once
                // the translation goes below -70; any unlisted value leaves it at 0.
                int startShake = 0;
                if (swipeBtnTranslation == -70) {
                    startShake = -45;
                } else if (swipeBtnTranslation == -90) {
                    startShake = -70;
                } else if (swipeBtnTranslation == -130) {
                    startShake = -100;
                }

                if (translation < startShake) {
                    // Starts the shake only while the bounce is marked active, and cancels it
                    // whenever the icon rises back above the threshold.
                    if (!shakeAnimator.isRunning() && active) {
                        shakeAnimator.start();
                    }
                } else {
                    shakeAnimator.cancel();
                }
            }
        });

        bounceAnimator.playTogether(translationAnimation);
    }

    /**
     * Runs six 500 ms animations together and, when all end, sets state to 2 and restarts the
     * bounce.
     */
    public final void animateReset() {
        // The ratio passed to blendColors climbs linearly from 0.2 to 1.0, from the drag's last
        // colours toward white background and green icon.
        final ValueAnimator resetColorAnimator = ValueAnimator.ofFloat(20F, 30F, 40F, 50F, 60F, 70F, 80F, 90F, 100F);
        resetColorAnimator.setInterpolator(new LinearInterpolator());
        resetColorAnimator.setDuration(500);
        resetColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (Float) resetColorAnimator.getAnimatedValue();
                LayerDrawable layer = (LayerDrawable) icon.getBackground();
                Drawable someDrawable = layer.findDrawableByLayerId(R.id.someDrawable);
                someDrawable.setColorFilter(AppUtils.blendColors(scale / 100, backgroundColor, ContextCompat.getColor(getContext(), R.color.white_color)), PorterDuff.Mode.SRC_IN);
                icon.getDrawable().setColorFilter(AppUtils.blendColors(scale / 100, iconColor, ContextCompat.getColor(getContext(), R.color.green_color)), PorterDuff.Mode.SRC_IN);
            }
        });

        // Starts from wherever the drag left the icon and ends at the Y recorded by
        // playIntroAnimation.
        final ValueAnimator iconAnimator = ValueAnimator.ofFloat(icon.getY(), iconStartY);
        iconAnimator.setInterpolator(new LinearInterpolator());
        iconAnimator.setDuration(500);
        iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                icon.setY(position);
            }
        });

        final ValueAnimator answerAnimator = ValueAnimator.ofFloat(answerText.getY(), answerStartY);
        answerAnimator.setInterpolator(new LinearInterpolator());
        answerAnimator.setDuration(500);
        answerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                answerText.setY(position);
            }
        });

        // Single-value animators start from each view's current alpha and rotation, undoing the
        // fades and the drag rotation.
        final ObjectAnimator answerAlphaAnimator = ObjectAnimator.ofFloat(answerText, "alpha", 1F);
        answerAlphaAnimator.setDuration(500);
        final ObjectAnimator declineAlphaAnimator = ObjectAnimator.ofFloat(declineText, "alpha", 1F);
        declineAlphaAnimator.setDuration(500);
        final ObjectAnimator iconRotationAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0F);
        iconRotationAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 2;

                setBounceActive(true);
            }
        });
        animatorSet.playTogether(answerAlphaAnimator, answerAnimator, declineAlphaAnimator, iconRotationAnimator, iconAnimator, resetColorAnimator);
        animatorSet.start();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Cancels a running shake only when deactivating; activating leaves the shake to the bounce
     * update listener.
     */
    public void setBounceActive(boolean isActive) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            if (!isActive) {
                shakeAnimator.cancel();
            }
        }

        // After stopAnimations the bounce is gone, so this only clears the active flag and
        // returns.
        if (bounceAnimator == null) {
            active = false;
            return;
        }

        if (isActive) {
            active = true;
            // Starts the bounce only if it is not already running, so repeated calls do not
            // restart it.
            if (!bounceAnimator.isRunning()) {
                bounceAnimator.start();
            }
        } else {
            active = false;
            bounceAnimator.cancel();
        }
    }

    /**
     * Reads child positions, so it belongs after layout; the view fades in from transparent over
     * one second before the bounce starts.
     */
    public void playIntroAnimation() {
        answerStartY = answerText.getY();
        iconStartY = icon.getY();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0F, 1F);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(1000);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBounceActive(true);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator);

        animatorSet.start();
    }

    /**
     * Cancels both idle animations and drops them, so later setBounceActive calls cannot restart
     * them; the reset still works.
     */
    public void stopAnimations() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    /**
     * Receives 0 when the icon is released near the top and 1 when released near the bottom.
     */
    public interface OnStateChangeListener {
        public void onStateChanged(int state);
    }

}
