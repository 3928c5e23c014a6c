package valdemex.tamos.widgets.emoji.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.EmojiRepository;

/**
 * TextView that shows the emojis of its text as pictures. Without setEmojiSize they are as high
 * as a line of the text.
 */
public class EmojiTextView extends AppCompatTextView {
    @Px public float emojiSize;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence rawText, BufferType type) {
        final SpannableStringBuilder text = new SpannableStringBuilder(rawText == null ? "" : rawText);
        final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        final float defaultEmojiSize = fontMetrics.descent - fontMetrics.ascent;
        EmojiRepository.getInstance().replaceWithImages(getContext(), text, emojiSize > 0 ? emojiSize : defaultEmojiSize);
        super.setText(text, type);
    }

    public final void setEmojiSize(@Px int pixels) {
        emojiSize = pixels;
        setText(getText());
    }

    public final void setEmojiSizeRes(@DimenRes int res, boolean shouldInvalidate) {
        emojiSize = getResources().getDimensionPixelSize(res);
        if (shouldInvalidate) {
            setText(getText());
        }
    }
}
