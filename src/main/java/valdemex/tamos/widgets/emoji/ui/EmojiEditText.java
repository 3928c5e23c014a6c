package valdemex.tamos.widgets.emoji.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatEditText;

import unnamed.EmojiRepository;
import valdemex.tamos.widgets.emoji.Emoji;

/**
 * EditText that shows the emojis of its text as pictures and takes emojis from the emoji keyboard:
 * input puts one in at the cursor, backspace removes a whole emoji before it.
 */
public class EmojiEditText extends AppCompatEditText {
    @Px public float emojiSize;

    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        final Editable editable = getText();
        if (editable != null) {
            final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            final float defaultEmojiSize = fontMetrics.descent - fontMetrics.ascent;
            EmojiRepository.getInstance().replaceWithImages(getContext(), editable, emojiSize > 0 ? emojiSize : defaultEmojiSize);
        }
    }

    /**
     * Puts the emoji's text in place of the selection, or at the cursor.
     */
    public void input(@NonNull Emoji emoji) {
        final Editable text = getText();
        final int start = Math.max(getSelectionStart(), 0);
        final int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji.getUnicode());
    }

    /**
     * Deletes the selection, else the emoji or the one code point before the cursor.
     */
    public void backspace() {
        final Editable text = getText();
        final int start = Math.max(getSelectionStart(), 0);
        final int end = Math.max(getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (end > 0) {
            int deleteFrom = Character.offsetByCodePoints(text, end, -1);
            for (EmojiRepository.EmojiRange range : EmojiRepository.getInstance().findAllEmojis(text)) {
                if (range.end == end) {
                    deleteFrom = range.start;
                }
            }
            text.delete(deleteFrom, end);
        }
    }

    public final void setEmojiSize(@Px int pixels) {
        emojiSize = pixels;
        setText(getText());
    }
}
