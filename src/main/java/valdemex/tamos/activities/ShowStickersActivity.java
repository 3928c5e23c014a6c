/*
 * Shows one sticker pack, looked up by the "packageId" extra: a header card with cover, title,
 * count and download or delete buttons, and a grid of the pack's stickers below it. onCreate loads
 * the pack from ChatRepository, finishes at once if it is missing, and registers a change listener
 * that calls updateInfo so the buttons and count follow the pack's downloaded state. The buttons
 * only mark the pack in the repository; the visible update comes back through that listener. The
 * grid's column count is 4 or 6 depending on tablet and rotation, recomputed on resume and after
 * configuration changes through a one-shot pre-draw hook.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.sticker.StickerView;

import unnamed.AppUtils;
import unnamed.ChatListener;
import unnamed.ChatRepository;
import unnamed.ChatSummary;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.RealmList;
import unnamed.Record;
import unnamed.RequestInfo;
import unnamed.RealmObject;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class ShowStickersActivity extends ThemedActivity
{
    public static void start(Activity activity, String packageId)
    {
        Intent intent = new Intent(activity, ShowStickersActivity.class);
        intent.putExtra("packageId", packageId);
        activity.startActivity(intent);
    }

    public AppCompatImageView coverView;
    public TextView countView;
    public AppCompatButton downloadButton;
    public AppCompatButton deleteButton;
    public RecyclerView recyclerView;
    public StickerAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Starting column count for the grid; updateSpanCount replaces it with 4 or 6.
     */
    public int spanCount = 4;
    public ChatSummary pack;

    /**
     * Defers the span change to the next pre-draw, so it runs once the new window state is in
     * effect, and removes itself so it fires only once per call; returning true lets that frame
     * draw.
     */
    public final void scheduleSpanUpdate()
    {
        if (recyclerView != null)
        {
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    updateSpanCount();
                    if (recyclerView != null)
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    /**
     * Needs layoutManager and adapter to be set. Tablets always get 6 columns; phones get 6 when
     * the display is rotated 90 or 270 degrees and 4 otherwise, so a phone turned to landscape
     * goes from 4 to 6.
     */
    public final void updateSpanCount()
    {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager.getDefaultDisplay().getRotation();

        if (AppUtils.isTablet())
        {
            spanCount = 6;
        }
        else
        {
            spanCount = (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) ? 6 : 4;
        }

        layoutManager.setSpanCount(spanCount);
        // Rebinds every item for the new column count, then scrolls back to the first item that
        // was visible so the user keeps their place.
        adapter.notifyDataSetChanged();

        int position = layoutManager.findFirstVisibleItemPosition();
        layoutManager.scrollToPosition(position);
    }

    /**
     * Driven by the pack's downloaded flag: a downloaded pack hides Download and shows Delete only
     * when another downloaded pack would remain, with a count like "24 stickers"; a pack not yet
     * downloaded hides Delete, shows Download and appends its formatted size to the count.
     */
    public final void updateInfo()
    {
        if (pack != null)
        {
            if (pack.isDownloaded())
            {
                if (ChatRepository.getInstance().getDownloadedStickerPacks().size() > 1)
                {
                    deleteButton.setVisibility(View.VISIBLE);
                }

                downloadButton.setVisibility(View.GONE);

                countView.setText(String.format(Locale.getDefault(), "%d %s", pack.getStickers().size(), getString(R.string.stickers)));

            }
            else
            {
                deleteButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                countView.setText(String.format(Locale.getDefault(), "%d %s, %s", pack.getStickers().size(), getString(R.string.stickers), AppUtils.formatSize(pack.getSize())));
            }
        }
    }

    /**
     * Only defers the span update; the grid's column count changes on the next pre-draw.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        scheduleSpanUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        linearLayout.setClipToPadding(true);

        // The root itself can take focus while no child can, so no descendant gets focus when the
        // screen opens.
        linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        linearLayout.setFocusableInTouchMode(true);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView;

        {
            CardView cardView = new CardView(this);
            // The header card has a fixed scaled height of 120, which the cover, the two text
            // lines and the bottom-aligned buttons are placed within.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(120));
            layoutParams.setMargins(0, AppController.scaleUp(5), 0, AppController.scaleUp(5));
            linearLayout.addView(cardView, layoutParams);
            cardView.setCardElevation(AppController.scaleUp(1));
            cardView.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));
            cardView.setContentPadding(AppController.scaleUp(10), AppController.scaleUp(3), AppController.scaleUp(10), AppController.scaleUp(3));

            {
                coverView = new AppCompatImageView(this);
                cardView.addView(coverView, new FrameLayout.LayoutParams(AppController.scaleUp(80), AppController.scaleUp(80), Gravity.CENTER_VERTICAL));
                // The launcher icon stays as a placeholder until the pack's cover image loads
                // below.
                coverView.setImageResource(R.mipmap.ic_launcher);


                Typeface tf = AppUtils.getTypeface();

                {
                    titleView = new TextView(this);
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A start margin of 90 places the text just past the 80-wide cover; the title
                    // sits at 22 from the top and the count line below it at 47.
                    layoutParams1.setMargins(AppController.scaleUp(90), AppController.scaleUp(22), 0, 0);
                    cardView.addView(titleView, layoutParams1);
                    titleView.setSingleLine(true);
                    titleView.setTypeface(tf);
                    titleView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }

                {
                    countView = new TextView(this);
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(AppController.scaleUp(90), AppController.scaleUp(47), 0, 0);
                    cardView.addView(countView, layoutParams1);
                    countView.setSingleLine(true);
                    countView.setTypeface(tf);
                    countView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                    countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }

                {
                    LinearLayout buttonsLayout = new LinearLayout(this);
                    cardView.addView(buttonsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
                    buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

                    {
                        downloadButton = new AppCompatButton(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Colored), null, 0);
                        buttonsLayout.addView(downloadButton, ViewGroup.LayoutParams.WRAP_CONTENT, AppController.scaleUp(40));
                        downloadButton.setText(R.string.download);
                        downloadButton.setTextColor(AppController.getColorRes(R.color.white));
                        downloadButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (pack != null)
                                {
                                    // Only the repository is marked; the pack's change listener
                                    // then calls updateInfo to swap the buttons and count text.
                                    ChatRepository.getInstance().markStickerPackDownloaded(pack.getPackageId());
                                }
                            }
                        });
                    }

                    {
                        deleteButton = new AppCompatButton(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Colored), null, 0);
                        buttonsLayout.addView(deleteButton, ViewGroup.LayoutParams.WRAP_CONTENT, AppController.scaleUp(40));
                        // Hidden at first; updateInfo makes it visible only for a downloaded pack
                        // when another downloaded pack exists.
                        deleteButton.setVisibility(View.GONE);
                        deleteButton.setText(R.string.delete);
                        deleteButton.setTextColor(AppController.getColorRes(R.color.white));
                        deleteButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (pack != null)
                                {
                                    ChatRepository.getInstance().markStickerPackNotDownloaded(pack.getPackageId());
                                }
                            }
                        });
                    }
                }
            }
        }

        {
            CardView cardView = new CardView(this);
            linearLayout.addView(cardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardView.setCardElevation(AppController.scaleUp(1));
            cardView.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

            {
                recyclerView = new RecyclerView(this);
                cardView.addView(recyclerView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The grid starts with the default count of 4 columns until the first span update
                // runs.
                layoutManager = new GridLayoutManager(this, spanCount);
                recyclerView.setLayoutManager(layoutManager);

                String packageId = getIntent().getStringExtra("packageId");

                pack = ChatRepository.getInstance().getStickerPackByPackageId(packageId);
                // Finishing inside onCreate means onStart and onResume are not called, so the span
                // update never runs before an adapter exists.
                if (pack == null)
                {
                    finish();
                    return;
                }

                // Runs once here so the buttons and count are right before the first change
                // callback arrives.
                updateInfo();

                // A downloaded pack's cover is read from its local path; otherwise the remote URL
                // is used.
                String cover = pack.isDownloaded() ? pack.getCoverPath() : pack.getCoverUrl();

                // Animated packs load their cover as a GIF; others load a bitmap with
                // ImageOptions.sizeOf(200).
                if (pack.isAnimated())
                {
                    ImageLoader2.forActivity(this).asGif().load(cover).into(coverView);
                }
                else
                    ImageLoader2.forActivity(this).asBitmap()
                            .apply(ImageOptions.sizeOf(200))
                            .load(cover).into(coverView);

                String title = pack.getTitle();
                titleView.setText(title);
                setActionBarTitle(title, true);

                // Must be created after pack is set, because the adapter's stickers field reads
                // pack when it is constructed.
                adapter = new StickerAdapter();
                recyclerView.setAdapter(adapter);

                pack.addChangeListener(new ChatListener<RealmObject>()
                {
                    @Override
                    public void onChange(RealmObject t, RequestInfo requestInfo)
                    {
                        updateInfo();
                    }
                });
            }
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Taken from pack once when the adapter is built; the count and rows all come from this
         * list.
         */
        public RealmList<Record> stickers = pack.getStickers();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Sticker views are built with the application context, so they do not keep a
            // reference to this activity.
            StickerView stickerView = new StickerView(AppController.getApp());
            return new StickerViewHolder(stickerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            StickerView sticker = (StickerView) ((StickerViewHolder) holder).itemView;
            // The pack's downloaded state is read at each bind, so a rebind after a download shows
            // the stickers with the current state.
            sticker.bind(stickers.get(position), false, pack.isDownloaded(), true, null);
        }

        @Override
        public int getItemCount()
        {
            return stickers.size();
        }

        @Override
        public long getItemId(int position)
        {
            // Returns the default id; the adapter does not declare stable ids.
            return super.getItemId(position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder)
        {
            // Cancels any pending image load on the recycled sticker so its old image cannot land
            // in the next position that reuses it.
            ImageLoader2.forContext(AppController.getApp()).clear(((StickerView) ((StickerViewHolder) holder).itemView).imageView);
            super.onViewRecycled(holder);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder
        {
            public StickerViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // layoutManager is set only in onCreate, so this check keeps the span update from running
        // before the grid exists.
        if (layoutManager != null)
        {
            scheduleSpanUpdate();
        }
    }

    @Override
    public void onDestroy()
    {
        // Removing the listeners stops repository changes from calling updateInfo on views of a
        // destroyed activity.
        if (pack != null)
            pack.removeChangeListeners();
        super.onDestroy();
    }
}
