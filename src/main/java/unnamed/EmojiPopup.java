/*
 * Shows a two-page attachment picker in a PopupWindow that takes the place of the soft keyboard,
 * with the same height and position. A global-layout listener on the activity's decor view
 * measures how much of the window the keyboard hides. When the keyboard opens, the listener sizes
 * the popup to match and shows it if a show is pending. When the keyboard closes, the listener
 * dismisses the popup and unregisters itself. open() registers that listener, then either shows at
 * once or focuses the edit text and asks for the keyboard, deferring the show. The first page
 * holds picker buttons and the second a photo grid, and their events go out through
 * EmojiPopupListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.CircleIndicator;
import valdemex.tamos.widgets.chat.ChatEditText;
import valdemex.tamos.widgets.rows.RowPickerItems;

public class EmojiPopup {
    public EmojiPopupListener listener;

    /**
     * keyboardOpen is kept by the layout listener. pendingShow is set by showWhenReady while the
     * keyboard is still closed, and the next listener pass that sees the keyboard shows the popup
     * and clears it.
     */
    public boolean keyboardOpen;
    public boolean pendingShow;

    public Activity activity;

    public View anchorView;
    public PopupWindow popupWindow;

    public ViewPager viewPager;
    public PhotoPagerAdapter pagerAdapter;

    public ChatEditText editText;

    /**
     * selectedPage is the pager index, 0 or 1 since the adapter has two pages. spanCount is the
     * photo grid's column count, which fixLayout recomputes.
     */
    public int selectedPage = 0;
    public int spanCount = 3;

    /**
     * Set only when page 0 is instantiated, so it stays null until then and fixLayout checks for
     * that.
     */
    public RowPickerItems pickerItems;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = EmojiUtils.getVisibleDisplayFrame(activity);

            // Keyboard height is the part of the window below the visible frame. For example, a
            // window 2000 px tall with visible bottom 1200 gives 800 px. That exceeds 100 dp (300
            // px at density 3), so the keyboard counts as open.
            int kH = EmojiUtils.getWindowHeight(activity) - r.bottom;
            if (kH > EmojiUtils.dpToPx(activity, 100f)) {
                popupWindow.setHeight(kH);
                // The width follows the right edge of the visible frame, and the height is the
                // measured keyboard height, so the popup covers exactly the keyboard's area.
                popupWindow.setWidth(r.right);

                keyboardOpen = true;
                if (pendingShow) {
                    show();
                    pendingShow = false;
                }
            } else if (keyboardOpen) {
                keyboardOpen = false;

                dismiss();

                EmojiUtils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), layoutListener);
            }
        }
    };

    public EmojiPopup(Activity activity, View anchorView, ChatEditText editText, int selectedPage, EmojiPopupListener listener) {
        // Callers must pass a non-null activity and edit text; otherwise no popup window is built.
        // anchorView must also be non-null because its root view is read.
        if (activity == null || editText == null)
            return;

        this.activity = activity;
        this.anchorView = anchorView.getRootView();
        this.editText = editText;
        this.selectedPage = selectedPage;
        this.listener = listener;

        popupWindow = new PopupWindow(activity);

        FrameLayout contentView = new FrameLayout(activity);
        contentView.setBackgroundColor(ThemeColors.getColor("key_emojiBackground"));

        viewPager = new ViewPager(activity);
        viewPager.setLayoutParams(new ViewPager.LayoutParams());

        contentView.addView(viewPager);

        CircleIndicator indicator = new CircleIndicator(activity);
        // The page indicator spans the full width (-1 is MATCH_PARENT) and is 48 scaled units
        // tall, pinned to the bottom over the pager.
        contentView.addView(indicator, new FrameLayout.LayoutParams(-1, AppController.scaleUp(48f), Gravity.BOTTOM));

        viewPager.setAdapter(pagerAdapter = new PhotoPagerAdapter());
        viewPager.setCurrentItem(selectedPage);
        // With only two pages, a limit of 2 keeps both pages alive when the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(2);

        indicator.setViewPager(viewPager);

        popupWindow.setContentView(contentView);
        // INPUT_METHOD_NOT_NEEDED lets the popup sit over the keyboard's area instead of being
        // pushed aside by it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        // Fires for every dismissal, whether through dismiss(), the keyboard closing or the window
        // itself, and forwards it to onDismiss2.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (EmojiPopup.this.listener != null) {
                    EmojiPopup.this.listener.onDismiss2();
                }
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * When dispatch is true, it dismisses the popup and has the pager rebuild both pages. The
     * column count is 5 on tablets and 5 on phones rotated 90 or 270 degrees, and 3 otherwise; a
     * phone held upright gets 3.
     */
    public void fixLayout(boolean dispatch) {
        Log.d("SuperPicker", "fixLayoutInternal");
        if (dispatch)
            dismiss();

        int orientation = ((WindowManager) AppController.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (AppUtils.isTablet())
            spanCount = 5;
        else {
            if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90)
                spanCount = 5;
            else
                spanCount = 3;
        }

        if (pagerAdapter != null) {
            if (pagerAdapter.layoutManager != null)
                pagerAdapter.layoutManager.setSpanCount(spanCount);

            if (pagerAdapter.photoAdapter != null)
                pagerAdapter.photoAdapter.notifyDataSetChanged();

            // Because getItemPosition returns POSITION_NONE, this notify destroys and
            // re-instantiates both pages.
            if (dispatch)
                pagerAdapter.notifyDataSetChanged();
        }

        if (pickerItems != null) {
            pickerItems.setOrentation(activity.getResources().getConfiguration().orientation);
        }
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Has no effect until page 1 has been instantiated, since that is where photoAdapter is
     * created.
     */
    public void setImageCallback(ImageUtils.Album listener) {
        if (viewPager == null || pagerAdapter == null || pagerAdapter.photoAdapter == null)
            return;

        pagerAdapter.photoAdapter.setImages(listener);
    }

    public void reloadImages() {
        if (pagerAdapter == null || pagerAdapter.photoAdapter == null)
            return;

        pagerAdapter.photoAdapter.clearSelection();
    }

    /**
     * While showing, this only moves the pager. Otherwise it calls open, which may show the popup.
     * show() calls this after showAtLocation, so there it takes the first branch and does not loop
     * back into open.
     */
    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;

        if (popupWindow.isShowing()) {
            if (viewPager != null && viewPager.getAdapter() != null)
                viewPager.setCurrentItem(selectedPage);
        } else {
            open(selectedPage);
        }
    }

    public final void show() {
        // Places the popup's top where the keyboard starts. With a 2000 px window and an 800 px
        // popup, y is 1200 and x is 0.
        Point point = new Point(0, EmojiUtils.getWindowHeight(activity) - popupWindow.getHeight());
        // Gravity 0 (no gravity) makes x and y absolute offsets from the window origin.
        popupWindow.showAtLocation(anchorView, 0, point.x, point.y);
        EmojiUtils.fixPopupLocation(popupWindow, point);

        setSelectedPage(selectedPage);

        if (listener != null) {
            listener.onShown();
        }
    }

    public final void showWhenReady() {
        if (keyboardOpen)
            show();
        else
            pendingShow = true;
    }

    /**
     * Acts as a toggle: if the popup is already showing, it is dismissed instead. Removing the
     * listener before adding it keeps a single registration across repeated calls.
     */
    public final void open(int lastIndex) {
        selectedPage = lastIndex;

        if (!popupWindow.isShowing()) {
            EmojiUtils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), layoutListener);
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            if (keyboardOpen)
                show();
            else {
                // The edit text must have focus before showSoftInput, and the popup itself appears
                // later, when the layout listener sees the keyboard open.
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                showWhenReady();

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else
            dismiss();

        // Runs the layout listener at once, so a keyboard that is already up is measured without
        // waiting for the next layout pass.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Supplies the two pager pages. It keeps the grid's layout manager and image adapter, both
     * created on page 1, so fixLayout can change columns and refresh the grid.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public GridLayoutManager layoutManager;
        public ImageAdapter photoAdapter;
        public FrameLayout emptyView;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so equality with the view
            // identifies the page.
            return object.equals(view);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged discard and re-create the pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Page 0 builds a new RowPickerItems on each instantiation, replacing the previous
            // pickerItems. Each button forwards to one listener method, for example the gallery
            // button to onRecentClick.
            if (position == 0) {
                LayoutInflater.from(activity);

                pickerItems = new RowPickerItems(activity);
                pickerItems.setOrentation(activity.getResources().getConfiguration().orientation);
                container.addView(pickerItems);

                pickerItems.galleryButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onRecentClick();
                    }
                });

                pickerItems.videoButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onPeopleClick();
                    }
                });

                pickerItems.cameraButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onFoodClick();
                    }
                });

                pickerItems.fileButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onObjectsClick();
                    }
                });

                pickerItems.contactButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onNatureClick();
                    }
                });

                pickerItems.locationButton.setBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onPlacesClick();
                    }
                });

                view = pickerItems;
            } else {
                // Recomputes spanCount first, so the grid below is created with the current column
                // count.
                fixLayout(false);

                // The photo page is built only once and then reused. destroyItem removes it from
                // the container, and this method adds it back.
                if (emptyView == null) {
                    emptyView = new FrameLayout(activity);
                    emptyView.setBackgroundColor(ThemeColors.getColor("key_emojiBackground"));

                    View devider = new View(activity);
                    devider.setBackgroundColor(0xff96989a);
                    emptyView.addView(devider, new FrameLayout.LayoutParams(-1, 1, Gravity.TOP));

                    AppCompatTextView textView = new AppCompatTextView(activity);
                    textView.setPadding(AppController.scaleUp(30f), 0, AppController.scaleUp(30f), 0);
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextSize(1, 18f);
                    textView.setTextColor(ThemeColors.getColor("key_textContenColor"));

                    // The message is added after the divider. The grid is inserted later at index
                    // 0, so the grid draws beneath both the divider and the message.
                    emptyView.addView(textView, 1, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));

                    textView.setText(AppController.getStringRes(R.string.no_photos_found_click));
                    textView.setClickable(true);
                    textView.setGravity(Gravity.CENTER);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the message checks the storage permission and loads gallery
                            // albums only when it is granted.
                            if (AppUtils.checkStoragePermission(activity, 99)) {
                                ImageUtils.loadGalleryAlbums(343);
                            }
                        }
                    });

                    RecyclerView recyclerView = new RecyclerView(activity);
                    photoAdapter = new ImageAdapter(new ImageAdapter.SelectionListener() {
                        @Override
                        public void onEmptyStateChanged(boolean isEmpty) {
                            // The message shows only while the image adapter reports no images.
                            textView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onSelectionChanged(HashMap<Integer, ImageUtils.MediaItem> caches) {
                            if (listener != null)
                                listener.onImagesLoaded(caches);
                        }
                    });

                    recyclerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                    // The layout manager is kept in the adapter field so that fixLayout can change
                    // its span count later.
                    recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(photoAdapter);

                    // One-shot hook: on the grid's first draw it recomputes the columns and then
                    // removes itself. Returning true lets that draw proceed.
                    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            fixLayout(false);
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                            return true;
                        }
                    });

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    // The 1 px top margin leaves the 1 px divider visible above the grid.
                    layoutParams.setMargins(0, 1, 0, 0);
                    emptyView.addView(recyclerView, 0, layoutParams);

                    if (AppUtils.checkStoragePermission(activity, 99))
                        ImageUtils.loadGalleryAlbums(343);
                }

                // Both -1 values are MATCH_PARENT, so the photo page fills the pager.
                container.addView(emptyView, -1, -1);
                view = emptyView;
            }

            return view;
        }
    }

    /**
     * Receives picker button clicks, changes in the photo selection, and the popup's shown and
     * dismissed events.
     */
    public interface EmojiPopupListener {
        void onRecentClick();
        void onPeopleClick();
        void onFoodClick();
        void onNatureClick();
        void onPlacesClick();
        void onObjectsClick();

        void onImagesLoaded(HashMap<Integer, ImageUtils.MediaItem> caches);
        void onShown();
        void onDismiss2();
    }
}
