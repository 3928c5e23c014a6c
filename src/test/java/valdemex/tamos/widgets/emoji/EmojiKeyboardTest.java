package valdemex.tamos.widgets.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import unnamed.EmojiGridView;
import unnamed.EmojiRepository;
import unnamed.OnEmojiClickListener;
import unnamed.RecentEmojiManagerImpl;
import unnamed.SmileysEmojiCategory;
import unnamed.VariantEmojiManagerImpl;
import valdemex.tamos.R;
import valdemex.tamos.widgets.chat.ChatEditText;
import valdemex.tamos.widgets.chat.ChatTextView;
import valdemex.tamos.widgets.emoji.ui.EmojiImageView;
import valdemex.tamos.widgets.emoji.ui.EmojiView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiKeyboardTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    @Test public void pickingAnEmojiPutsItIntoTheFieldAndTheRecentList() {
        final ChatEditText field = new ChatEditText(context);
        final RecentEmojiManagerImpl recent = new RecentEmojiManagerImpl(context);
        // What EmojiKeyboardPopup does on a pick (input, then recents)
        EmojiView keyboard = new EmojiView(context, new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                field.input(emoji);
                recent.addRecent(emoji);
            }
        }, null, recent, new VariantEmojiManagerImpl(context), 0, 0, 0);
        ViewPager pager = keyboard.findViewById(R.id.emojis_pager);
        assertEquals(1, pager.getCurrentItem()); // nothing recent yet: the first category opens
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(keyboard);
        shadowOf(Looper.getMainLooper()).idle();

        EmojiGridView smileys = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            EmojiGridView page = (EmojiGridView) pager.getChildAt(i);
            if (page.emojiAdapter.getCount() > 0 && page.emojiAdapter.getItem(0) == SmileysEmojiCategory.emojis[0]) smileys = page;
        }
        smileys.getChildAt(0).performClick();
        assertEquals("\uD83D\uDE00", field.getText().toString());
        assertEquals(SmileysEmojiCategory.emojis[0], recent.getRecent().iterator().next());

        keyboard.tabButtons[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, keyboard.pagerAdapter.recentEmojiGridView.getAdapter().getCount());
        recent.saveRecent();
        assertEquals(new ArrayList<>(recent.getRecent()), new ArrayList<>(new RecentEmojiManagerImpl(context).getRecent()));
    }

    @Test public void backspaceRemovesAWholeEmoji() {
        ChatEditText field = new ChatEditText(context);
        field.setText("ok");
        field.setSelection(2);
        field.input(EmojiRepository.getInstance().findEmoji("\uD83D\uDC4D\uD83C\uDFFD"));
        assertEquals("ok\uD83D\uDC4D\uD83C\uDFFD", field.getText().toString());
        field.backspace();
        assertEquals("ok", field.getText().toString());
        field.backspace();
        assertEquals("o", field.getText().toString());
    }

    @Test public void emojiInTextViewIsShownAsImageSpan() {
        ChatTextView view = new ChatTextView(context);
        view.setEmojiSize(30);
        view.setText("hi \u2764\uFE0F");
        Spanned text = (Spanned) view.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        assertEquals(30, spans[0].getDrawable().getBounds().width());
        // one 64 px cell of the 66 px wide sheet
        assertEquals(64, ((BitmapDrawable) spans[0].getDrawable()).getBitmap().getWidth());
    }
}
