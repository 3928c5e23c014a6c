/*
 * An image view that attaches a new HighlightTouchListener in each of its three constructors, so a
 * view built in code and one inflated from layout XML handle touches the same way.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.HighlightTouchListener;

public class AvatarImageView extends AppCompatImageView
{
    public AvatarImageView(Context context) {
        super(context);
        setOnTouchListener(new HighlightTouchListener());     
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new HighlightTouchListener());
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(new HighlightTouchListener()); 
    }
}
