/*
 * Edit field that changes how a paste lands: when a paste inserts only an object replacement
 * character, that character is swapped for the text of the clipboard's first item.
 */
package valdemex.tamos.widgets.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import valdemex.tamos.widgets.emoji.ui.EmojiEditText;

public class ChatEditText extends EmojiEditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // start is read before the paste so the inserted length can be measured afterwards.
            int start = getSelectionStart();
            boolean consumed = super.onTextContextMenuItem(id);
            String text = getText().toString();
            int end = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            // A lone object replacement character was pasted: replace it with the clipboard text
            if (end - start == 1 && text.charAt(end - 1) == '\uFFFC') {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    // Example: with start 4, end 5 after the paste and 5 characters of clipboard
                    // text, index 4 is replaced and the selection ends at 9.
                    StringBuilder builder = new StringBuilder(text);
                    String newStr = item.getText().toString();
                    builder.replace(start, end, newStr);
                    text = builder.toString();
                    selectionEnd = start + newStr.length();
                    end = selectionEnd;
                }
            }
            // Every paste resets the content from a plain String, so no spans are passed in, and
            // then restores the selection captured after the paste.
            setText(text.toString(), TextView.BufferType.EDITABLE);
            setSelection(end, selectionEnd);
            return consumed;
        }
        return super.onTextContextMenuItem(id);
    }
}
