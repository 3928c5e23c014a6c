package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import valdemex.tamos.widgets.emoji.Emoji;
import valdemex.tamos.widgets.emoji.ui.EmojiImageView;

/**
 * Small popup above a long-pressed emoji listing its base and its variants; a pick goes to the
 * listener with the pressed cell.
 */
public final class EmojiVariantPopup {
    @NonNull public final View rootView;
    @Nullable public final OnEmojiClickListener listener;
    @Nullable public PopupWindow popupWindow;

    public EmojiVariantPopup(@NonNull View rootView, @Nullable OnEmojiClickListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void show(@NonNull final EmojiImageView clickedImage, @NonNull Emoji emoji) {
        dismiss();

        final Emoji base = emoji.getBase();
        final LinearLayout content = new LinearLayout(clickedImage.getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xffffffff);
        final int size = clickedImage.getWidth() > 0 ? clickedImage.getWidth() : EmojiUtils.dpToPx(clickedImage.getContext(), BaseEmojiGridView.EMOJI_CELL_DP);
        final int margin = EmojiUtils.dpToPx(clickedImage.getContext(), 2f);

        addVariant(content, clickedImage, base, size, margin);
        for (Emoji variant : base.getVariants()) {
            addVariant(content, clickedImage, variant, size, margin);
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(clickedImage.getResources(), (Bitmap) null));

        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int[] location = new int[2];
        clickedImage.getLocationOnScreen(location);
        // Centred over the pressed cell, right above it.
        final int x = location[0] - (content.getMeasuredWidth() - clickedImage.getWidth()) / 2;
        final int y = location[1] - content.getMeasuredHeight();
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
    }

    public final void addVariant(@NonNull LinearLayout content, @NonNull final EmojiImageView clickedImage,
                                 @NonNull final Emoji variant, int size, int margin) {
        final EmojiImageView image = new EmojiImageView(content.getContext());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        image.setEmoji(variant);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmojiClick(clickedImage, variant);
                }
            }
        });
        content.addView(image, params);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
