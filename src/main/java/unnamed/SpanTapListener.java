/*
 * Declares a callback for a tap at a position within a Spannable.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;

public interface SpanTapListener {
    void onSpanTap(Context context, Spannable spannable, float posX, float posY, SpanTapListener listener);
}
