/*
 * Builds an emoji keyboard panel: a ViewPager of emoji pages sits above a strip of tab buttons.
 * The first tab opens the recent page, the middle tabs open one page per category from the shared
 * EmojiProvider, and the last tab deletes through a repeating touch listener. Tab index i maps
 * straight to pager page i for every tab except the last. Tab highlighting lives in
 * onPageSelected, which both the pager and the constructor call, and currentPage records the lit
 * tab so it can be reset when another is chosen. Emoji taps, long taps and recent and variant
 * tracking are passed to the EmojiPagerAdapter.
 */
package valdemex.tamos.widgets.emoji.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.TimeUnit;

import valdemex.tamos.R;

import unnamed.EmojiCategory;
import unnamed.OnEmojiLongClickListener;
import unnamed.RecentEmojiManager;
import unnamed.OnEmojiBackspaceClickListener;
import unnamed.VariantEmojiManager;
import unnamed.OnEmojiClickListener;
import unnamed.RepeatTouchListener;
import unnamed.EmojiProvider;
import unnamed.EmojiPagerAdapter;

@SuppressLint("ViewConstructor")
public final class EmojiView extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Tint for unselected tabs. A zero icons argument falls back to the emoji_icons color
     * resource, so fully transparent black can never be requested.
     */
    @ColorInt public final int iconColor;
    /**
     * Taken straight from the data of the theme's resolved colorAccent attribute and applied to
     * the lit tab.
     */
    @ColorInt public final int selectedColor;
    public final ImageButton[] tabButtons;
    public final EmojiPagerAdapter pagerAdapter;

    /**
     * May stay null, and the backspace tab then does nothing when pressed.
     */
    @Nullable public OnEmojiBackspaceClickListener backspaceListener;

    public EmojiView(Context context, final OnEmojiClickListener onEmojiClickListener, final OnEmojiLongClickListener onEmojiLongClickListener, @NonNull RecentEmojiManager recentEmojiManager, @NonNull VariantEmojiManager variantEmojiManager, @ColorInt int background, @ColorInt int icons, @ColorInt int divider) {
        super(context);
        View.inflate(context, R.layout.emoji_view, this);
        setOrientation(LinearLayout.VERTICAL);
        // As with icons, zero means the default color for the background and the divider.
        setBackgroundColor(background == 0 ? ContextCompat.getColor(context, R.color.emoji_background) : background);
        iconColor = icons == 0 ? ContextCompat.getColor(context, R.color.emoji_icons) : icons;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        selectedColor = typedValue.data;

        final ViewPager pager           = findViewById(R.id.emojis_pager);
        View divid             = findViewById(R.id.emoji_divider);
        divid.setBackgroundColor(divider == 0 ? getResources().getColor(R.color.emoji_divider) : divider);
        final LinearLayout tabsContainer = findViewById(R.id.emojis_tab);


        // Registered before the adapter is set. pagerAdapter is assigned before setAdapter runs,
        // so onPageSelected never sees it null.
        pager.addOnPageChangeListener(this);

        final EmojiProvider provider = EmojiProvider.getInstance();
        final EmojiCategory[] categories = provider.getCategories();

        // Tabs: recent emojis, one per category, then backspace
        tabButtons = new ImageButton[1 + categories.length + 1];
        tabButtons[0] = createTabButton(context, R.drawable.emoji_recent, tabsContainer);
        for (int i = 0; i < categories.length; i++) {
            tabButtons[i + 1] = createTabButton(context, categories[i].getIcon(), tabsContainer);
        }
        tabButtons[tabButtons.length - 1] = createTabButton(context, R.drawable.emoji_backspace, tabsContainer);
        // Must come after tabButtons is filled, because it reads every slot.
        setupClickListeners(pager);

        pagerAdapter = new EmojiPagerAdapter(onEmojiClickListener, onEmojiLongClickListener, recentEmojiManager, variantEmojiManager);

        pager.setAdapter(pagerAdapter);
        // Open the recent page only when there is something in it
        int startingPage = pagerAdapter.numberOfRecentEmojis() > 0 ? 0 : 1;
        pager.setCurrentItem(startingPage);
        // Called directly so the starting tab is lit whether or not the pager reports the first
        // selection itself. If the pager does report it, the currentPage check turns this second
        // call into a no-op.
        onPageSelected(startingPage);
    }

    /**
     * Gives tabs 0 through length-2 a PageClickListener for their own index. With three
     * categories, tabs 0 to 3 open pages 0 to 3, and tab 4 is backspace.
     */
    public final void setupClickListeners(final ViewPager pager) {
        for (int i = 0; i < tabButtons.length-1; i++) {
            tabButtons[i].setOnClickListener(new PageClickListener(pager, i));
        }

        // Backspace uses a touch listener rather than a click listener. It is built with
        // REPEAT_DELAY (500 ms) and 50, so holding the tab repeats the delete.
        tabButtons[tabButtons.length-1].setOnTouchListener(new RepeatTouchListener(REPEAT_DELAY, 50, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backspaceListener != null) backspaceListener.onEmojiBackspaceClick(view);
            }
        }));
    }

    public final ImageButton createTabButton(Context context,
                                        @DrawableRes int icon,
                                        ViewGroup container)
    {
        ImageButton button = (ImageButton) LayoutInflater.from(context).inflate(R.layout.emoji_category, container, false);
        button.setImageDrawable(AppCompatResources.getDrawable(context, icon));
        button.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        container.addView(button);

        return button;
    }


    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public int currentPage = -1;
    @Override
    public void onPageSelected(int position) {
        // Selecting the already lit page again returns at once, so the recent list is not reloaded
        // and the colors are not reapplied.
        if (currentPage == position) {
            return;
        }

        if (position == 0) {
            // Refreshes the recent page each time it is selected, so emojis used since it was last
            // shown appear.
            pagerAdapter.invalidateRecentEmojis();
        }

        // The range check covers the starting value of -1, when no tab is lit yet.
        if (currentPage >= 0 && currentPage < tabButtons.length) {
            tabButtons[currentPage].setSelected(false);
            tabButtons[currentPage].setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        tabButtons[position].setSelected(true);
        tabButtons[position].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnEmojiBackspaceClickListener(@Nullable OnEmojiBackspaceClickListener listener) {
        this.backspaceListener = listener;
    }

    /**
     * Static, so it holds only the pager and the page index, not the enclosing view.
     */
    public static class PageClickListener implements OnClickListener {
        public final ViewPager pager;
        public final int page;

        public PageClickListener(final ViewPager pager, final int page) {
            this.pager = pager;
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(page);
        }
    }

    /**
     * One second in milliseconds halved: 1000 / 2 = 500 ms.
     */
    public static final long REPEAT_DELAY = TimeUnit.SECONDS.toMillis(1) / 2;
}
