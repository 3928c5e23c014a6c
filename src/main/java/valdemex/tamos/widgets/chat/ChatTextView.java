/*
 * Text view used for the sticker sender label; it only passes both constructors through to
 * EmojiTextView.
 */
package valdemex.tamos.widgets.chat;

import android.content.Context;
import android.util.AttributeSet;

import valdemex.tamos.widgets.emoji.ui.EmojiTextView;

public class ChatTextView extends EmojiTextView {

    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
