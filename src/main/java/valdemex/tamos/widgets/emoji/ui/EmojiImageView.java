package valdemex.tamos.widgets.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.OnEmojiClickListener;
import unnamed.OnEmojiLongClickListener;
import valdemex.tamos.widgets.emoji.Emoji;

/**
 * One square cell of the emoji keyboard. A tap reports its emoji; a long press does too, but only
 * for emojis that have variants.
 */
public final class EmojiImageView extends AppCompatImageView {
    @Nullable public Emoji emoji;
    @Nullable public OnEmojiClickListener clickListener;
    @Nullable public OnEmojiLongClickListener longClickListener;

    public EmojiImageView(Context context) {
        this(context, null);
    }

    public EmojiImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && emoji != null) {
                    clickListener.onEmojiClick(EmojiImageView.this, emoji);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null && emoji != null && emoji.getBase().hasVariants()) {
                    longClickListener.onEmojiLongClick(EmojiImageView.this, emoji);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setEmoji(@NonNull Emoji emoji) {
        if (!emoji.equals(this.emoji)) {
            this.emoji = emoji;
            setImageDrawable(emoji.getDrawable(getContext()));
            setContentDescription(emoji.getUnicode());
        }
    }

    public void setOnEmojiClickListener(@Nullable OnEmojiClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnEmojiLongClickListener(@Nullable OnEmojiLongClickListener listener) {
        this.longClickListener = listener;
    }
}
