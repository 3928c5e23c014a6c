package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.activities.ShowAccauntStickersActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.emoji.Emoji;
import valdemex.tamos.widgets.emoji.ui.EmojiEditText;
import valdemex.tamos.widgets.emoji.ui.EmojiImageView;
import valdemex.tamos.widgets.emoji.ui.EmojiView;
import valdemex.tamos.widgets.sticker.StickerView;

/**
 * Popup window that shows
 * {@link EmojiView} for
 * input.
 * <p>
 * The best way to use this class is in combination of {@link EmojiEditText}.
 */
public final class EmojiKeyboardPopup {
    @NonNull
    public final RecentEmojiManager emojiRecents;
    @NonNull
    public final VariantEmojiManager stickerRecents;
    @NonNull
    public EmojiVariantPopup emojiAdapter;
    public final View rootView;
    public final Activity activity;
    public final EmojiEditText editText;
    public final PopupWindow popupWindow;
    public boolean keyboardVisible;
    public boolean pendingShow;
    @Nullable
    public Listener listener;
    public int spanCount = 4;
    public ViewPager viewPager;
    public LinearLayout categoryBar;
    public ArrayList<ImageButton> categoryButtons;

    public StickerAdapter stickerAdapter;
    public RealmList<Record> stickerList = new RealmList<>();
    public RealmResults<ChatSummary> stickerPacks;
    public GridLayoutManager layoutManager;

    @Nullable
    public OnEmojiClickListener emojiListener;

    @Nullable
    public OnEmojiBackspaceClickListener backspaceListener;

    /**
     * Shows stickerList, which CategoryClickListener and populateCategories swap out wholesale.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public StickerAdapter() {
        }

        @Override
        public int getItemCount() {
            return stickerList.size();
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            StickerView sv = new StickerView(AppController.getApp());
            return new StickerViewHolder(sv);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

            StickerView sv = (StickerView) ((StickerViewHolder) holder).itemView;

            // Cancels any pending image load so a reused view does not later receive the previous
            // sticker.
            ImageLoader2.forContext(AppController.getApp()).clear(sv.imageView);

            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerView sv = (StickerView) ((StickerViewHolder) holder).itemView;
            // Selection goes to whichever listener is current at click time, not at bind time.
            sv.bind(EmojiKeyboardPopup.this.stickerList.get(position), true, true, true, new StickerView.StickerListener() {
                @Override
                public void onStickerSelected(String link) {
                    if (listener != null) {
                        listener.onEmojiSelected(link);
                    }
                }
            });
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {

            public StickerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Detects the soft keyboard by comparing the window height with the visible frame. Example:
     * window 1920 px, visible bottom 1200 px gives a 720 px keyboard, and the popup is sized to
     * match.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final Rect rect = EmojiUtils.getVisibleDisplayFrame(activity);
                    final int keyboardHeight =
                            EmojiUtils.getWindowHeight(activity) - rect.bottom;

                    // Gaps up to 100 dp count as no keyboard.
                    if (keyboardHeight > EmojiUtils.dpToPx(activity, 100.0F)) { // Means keyboard is opened.
                        popupWindow.setHeight(keyboardHeight);
                        popupWindow.setWidth(rect.right);

                        // Height is reported only on the hidden-to-visible transition, not on
                        // every layout pass.
                        if (!keyboardVisible && listener != null) {
                            listener.onHeightChanged(keyboardHeight);
                        }

                        keyboardVisible = true;

                        // Completes a show requested by showOrDefer while the keyboard was still
                        // opening.
                        if (pendingShow) {
                            showAtBottom();
                            pendingShow = false;
                        }
                    } else {
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            if (listener != null) {
                                listener.onLayoutUpdated();
                            }
                            hide();
                            // The listener removes itself once the keyboard closes; toggle
                            // registers it again.
                            EmojiUtils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), this);
                        }
                    }
                }
            };

    public EmojiKeyboardPopup(
            @NonNull final View rootView,
            @NonNull final EmojiEditText editText,
            @Nullable final RecentEmojiManager emojiRecents,
            @Nullable final VariantEmojiManager stickerRecents
    ) {

        // Emoji data must be loaded before any view below is built.
        EmojiRepository.getInstance().ensureLoaded();


        EmojiUtils.checkNotNull(editText, "EmojiEditText can't be null");
        this.activity = EmojiUtils.asActivity(rootView.getContext());
        // Positioning uses the top of the view hierarchy, not the view passed in.
        this.rootView = rootView.getRootView();
        this.editText = editText;
        this.emojiRecents = emojiRecents != null
                ? emojiRecents : new RecentEmojiManagerImpl(activity);
        this.stickerRecents = stickerRecents != null
                ? stickerRecents : new VariantEmojiManagerImpl(activity);
        this.popupWindow = new PopupWindow(activity);
        this.viewPager = new ViewPager(activity);

        viewPager.setAdapter(new EmojiPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        popupWindow.setContentView(viewPager);
        // Lets the popup sit over the keyboard area without taking input focus.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    /**
     * "emoji", "settings" and null select built-in icons; any other value is loaded as an image.
     * Requires categoryBar, which only the sticker page creates.
     */
    public final ImageButton createCategoryButton(String iconUrl) {
        ImageButton button = new ImageButton(activity);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if ("settings".equals(iconUrl)) {
            button.setImageResource(R.drawable.ic_settings_black);
            button.setColorFilter(ThemeColors.getColor("key_emojiIcons"), PorterDuff.Mode.SRC_IN);
        } else if ("emoji".equals(iconUrl)) {
            button.setImageResource(R.drawable.emoji_ios_category_people);
            button.setColorFilter(ThemeColors.getColor("key_emojiIcons"), PorterDuff.Mode.SRC_IN);
        } else if (iconUrl == null) {
            button.setImageResource(R.drawable.ic_sticker);
            button.setColorFilter(ThemeColors.getColor("key_emojiIcons"), PorterDuff.Mode.SRC_IN);
        } else {
            ImageLoader2.forView(button).newRequest().loadString(iconUrl).into(button);
        }
        button.setPadding(AppController.scaleUp(4.0F), AppController.scaleUp(4.0F), AppController.scaleUp(4.0F), AppController.scaleUp(4.0F));
        TypedValue outValue = new TypedValue();
        final int attribute;
        // The borderless ripple attribute exists from API 21; older versions fall back to the
        // bounded one.
        if (Build.VERSION.SDK_INT >= 21) {
            attribute = android.R.attr.selectableItemBackgroundBorderless;
        } else {
            attribute = android.R.attr.selectableItemBackground;
        }
        activity.getTheme().resolveAttribute(attribute, outValue, true);
        button.setBackgroundResource(outValue.resourceId);
        categoryBar.addView(button, AppController.scaleUp(35.0F), FrameLayout.LayoutParams.MATCH_PARENT);

        return button;
    }

    /**
     * categoryButtons holds only pack buttons, so list index i matches stickerPacks index i; the
     * emoji and settings buttons are kept out of it.
     */
    public void populateCategories() {
        categoryBar.removeAllViews();
        categoryButtons = new ArrayList<>();
        createCategoryButton("emoji").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        // With no packs, stickerList is emptied; otherwise the first pack is shown.
        if (stickerPacks.size() > 0) {
            for (int i = 0; i < stickerPacks.size(); i++) {
                categoryButtons.add(createCategoryButton(stickerPacks.get(i).getExtraText()));
                categoryButtons.get(i).setOnClickListener(new CategoryClickListener(i));
            }
            stickerList = stickerPacks.get(0).getItemList();
        } else {
            stickerList = new RealmList<>();
        }
        createCategoryButton("settings").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAccauntStickersActivity.start(activity);
            }
        });
    }

    /**
     * The index is fixed at creation and must stay valid for stickerPacks.
     */
    public class CategoryClickListener implements View.OnClickListener {
        public final int index;

        public CategoryClickListener(final int ind) {
            this.index = ind;
        }

        @Override
        public void onClick(View view) {
            EmojiKeyboardPopup.this.stickerList = EmojiKeyboardPopup.this.stickerPacks.get(index).getItemList();
            // The adapter is absent until the sticker page has been built.
            if (EmojiKeyboardPopup.this.stickerAdapter != null) EmojiKeyboardPopup.this.stickerAdapter.notifyDataSetChanged();
        }

    }

    public class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page 0 is the emoji keyboard, page 1 the stickers of the downloaded packs.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity with the view is the
            // match.
            return o.equals(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // emojiAdapter is assigned here, so it stays unset until page 0 has been instantiated.
            if (position == 0) {
                final OnEmojiLongClickListener emojiClickListener = new OnEmojiLongClickListener() {
                    @Override
                    public void onEmojiLongClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                        emojiAdapter.show(imageView, emoji);
                    }
                };

                // Get the listeners ready.
                final OnEmojiClickListener emojiClickListener2 = new OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(@NonNull EmojiImageView emojiImageView, @NonNull Emoji emoji) {
                        // Text is inserted first, then recents and variants are recorded, then the
                        // cell shows the chosen emoji and the variant popup closes.
                        editText.input(emoji);
                        emojiRecents.addRecent(emoji);
                        stickerRecents.addVariant(emoji);

                        emojiImageView.setEmoji(emoji);

                        if (emojiListener != null) {
                            emojiListener.onEmojiClick(emojiImageView, emoji);
                        }

                        emojiAdapter.dismiss();
                    }
                };
                emojiAdapter = new EmojiVariantPopup(rootView, emojiClickListener2);
                final EmojiView emojiView = new EmojiView(activity, emojiClickListener2, emojiClickListener, emojiRecents, stickerRecents, ThemeColors.getColor("key_emojiBackground"), ThemeColors.getColor("key_emojiIcons"), activity.getResources().getColor(R.color.emoji_divider));
                emojiView.setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClick(View v) {
                        editText.backspace();

                        if (backspaceListener != null) {
                            backspaceListener.onEmojiBackspaceClick(v);
                        }
                    }
                });
                container.addView(emojiView);
                return emojiView;
            } else {
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                frameLayout.setBackgroundColor(ThemeColors.getColor("key_emojiBackground"));
                RecyclerView recyclerView = new RecyclerView(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The 37 dp bottom margin leaves room for the 36 dp category bar plus the 1 dp
                // divider.
                params.setMargins(0,0,0, AppController.scaleUp(37.0F));
                frameLayout.addView(recyclerView, params);

                // The span count comes from close, which must run before items are shown so
                // rotation and tablet state apply.
                layoutManager = new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                stickerAdapter = new StickerAdapter();
                recyclerView.setAdapter(stickerAdapter);
                HorizontalScrollView scrollView = new HorizontalScrollView(activity);

                frameLayout.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(36.0F), Gravity.BOTTOM));

                scrollView.setFillViewport(true);
                categoryBar = new LinearLayout(activity);
                scrollView.addView(categoryBar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                categoryBar.setOrientation(LinearLayout.HORIZONTAL);

                View divider = new View(activity);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(1.0F), Gravity.BOTTOM);
                params1.setMargins(0,0,0,AppController.scaleUp(36.0F));
                frameLayout.addView(divider, params1);
                divider.setBackgroundColor(AppController.getColorRes(R.color.emoji_divider));

                close(false);

                // Packs must be loaded before populateCategories, which reads them.
                stickerPacks = ChatRepository.getInstance().getDownloadedStickerPacks();
                populateCategories();
                container.addView(frameLayout);
                return frameLayout;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    public final void showAtBottom() {
        // Gravity 0 makes the coordinates absolute. Example: window 1920 px, popup 720 px gives y
        // = 1200, flush with the bottom.
        final Point bottomRight = new Point(0, EmojiUtils.getWindowHeight(activity) - popupWindow.getHeight());
        popupWindow.showAtLocation(rootView, 0, bottomRight.x, bottomRight.y);

        EmojiUtils.fixPopupLocation(popupWindow, bottomRight);

        if (listener != null) {
            listener.onOpened();
        }
    }

    public final void showOrDefer() {
        if (keyboardVisible) {
            showAtBottom();
        } else {
            // The layout listener shows the popup once the keyboard passes the height threshold.
            pendingShow = true;
        }
    }

    /**
     * Returns true if the emoji popup is currently showing.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Toggles the popup window.
     */
    public void toggle() {
        if (!popupWindow.isShowing()) {
            // Removing first keeps the listener from being registered twice across repeated
            // toggles.
            EmojiUtils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), layoutListener);
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            if (keyboardVisible) {
                showAtBottom();
            } else {
                // The field needs focus before the soft keyboard can be requested for it.
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                showOrDefer();

                final InputMethodManager imm =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            hide();
        }

        // Runs the keyboard check at once instead of waiting for the next layout pass.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Dismiss the popup window.
     */
    public void hide() {
        popupWindow.dismiss();
        // Depends on emojiAdapter, which exists only after page 0 is built.
        emojiAdapter.dismiss();
        // Recents and variants are written out on every dismiss, and the pager returns to the
        // emoji page.
        emojiRecents.saveRecent();
        stickerRecents.persist();
        viewPager.setCurrentItem(0);
    }

    /**
     * Set a listener to know when the EmojiPopup is showing or hidden.
     *
     * @param listener the listener
     */
    public void setListener(@Nullable final Listener listener) {
        this.listener = listener;
    }

    /**
     * Listener for the EmojiPopup events.
     */
    public interface Listener {
        /**
         * Will be called when the keyboard is shown and the EmojiPopup's height is set.
         *
         * @param height height of the EmojiPopup (= new height of the keyboard)
         */
        void onHeightChanged(@Px final int height);

        /**
         * Will be called when the EmojiPopup is shown.
         */
        void onOpened();

        /**
         * Will be called when the EmojiPopup is dismissed.
         */
        void onClosed();

        /**
         * Will be called when the EmojiPopup need to be hidden.
         */
        void onLayoutUpdated();

        void onEmojiSelected(String link);
    }

    public void close(boolean notify) {
        // Only a notifying call closes an open popup before the grid is resized.
        if (notify && isShowing()) {
            hide();
        }
        Log.d("EmojiPopur", "fixLayoutInternal");

        int rotation = ((WindowManager) AppController.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        // Tablets and landscape (rotation 90 or 270) use 6 columns, and portrait phones use 4.
        if (AppUtils.isTablet()) {
            spanCount = 6;
        } else if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            spanCount = 6;
        } else {
            spanCount = 4;
        }
        if (stickerAdapter != null) {
            // The layout manager exists only after the sticker page is built; before that, only
            // spanCount is updated.
            if (layoutManager != null) {
                layoutManager.setSpanCount(spanCount);
            }
            if (notify) {
                stickerAdapter.notifyDataSetChanged();

                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The sticker settings screen (request 1001) came back: packs may have been added or removed,
     * so a built sticker page reloads them.
     */
    public void onResultOk() {
        if (categoryBar != null) {
            stickerPacks = ChatRepository.getInstance().getDownloadedStickerPacks();
            populateCategories();
            stickerAdapter.notifyDataSetChanged();
        }
    }

}
