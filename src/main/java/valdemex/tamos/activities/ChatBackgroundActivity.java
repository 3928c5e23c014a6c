/*
 * Lets the user choose the chat background and previews it behind two sample message bubbles. A
 * horizontal strip at the bottom shows thumbnails. Tapping one applies its cached file from the
 * hidden backgrounds folder; if that file is absent, a DownloadTask writes it and then calls back
 * applyBackground and dismissProgress. The first entry of the strip opens a menu for a gallery
 * photo, a solid color or the default image. The chosen path is kept in currentBackground and in
 * the pref_chat_bg preference, and the adapter compares thumbnails against it to mark the selected
 * one.
 */
package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.ColorPickerView;
import valdemex.tamos.widgets.rows.RowBackgroundItem;

import unnamed.ActionItem;
import unnamed.ActionSheet;
import unnamed.AppUtils;
import unnamed.GlideOptions;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class ChatBackgroundActivity extends ThemedActivity {
    /**
     * Request codes that tell onActivityResult whether a result came from a camera capture or a
     * gallery pick.
     */
    public final int REQUEST_CAMERA = 999;
    public final int REQUEST_GALLERY = 888;
    /**
     * Each prefix is completed with a BackgroundItem id. The download form fetches the full image
     * for DownloadTask, and the view form feeds the thumbnail loader.
     */
    public final String downloadUrlPrefix = "https://docs.google.com/uc?export=download&id=";
    public final String viewUrlPrefix = "https://docs.google.com/uc?export=view&id=";
    public ImageView backgroundView;
    public FrameLayout container;
    /**
     * Path of the applied background, or the literal default. It is null when a solid color is in
     * use or nothing was stored, and both the color picker and the thumbnail overlay check for
     * that.
     */
    public String currentBackground = null;
    /**
     * Absolute path of the backgrounds folder, ending in a slash so that a download id plus .jpg
     * gives a cached file path. It is set only in loadBackgrounds.
     */
    public String dirPath;
    public BackgroundAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Passed to the permission checks in onCreate. onRequestPermissionsResult does not compare it
     * and reloads whenever both permissions are held.
     */
    public final int REQUEST_STORAGE = 992;

    /**
     * Entries shown by the adapter, in order. Index 0 is the menu entry, not a background.
     */
    public List<BackgroundItem> backgrounds = new ArrayList<>();

    /**
     * Copies the chosen image to wallpaper.jpg in the app files directory on the stage queue, in 1
     * KB chunks, replacing any earlier copy. A missing source makes it return at once, and copy
     * errors are only printed. Each stream is closed in its own try, so a failing close of one
     * still closes the other.
     */
    public final void saveWallpaper(String path) {
        final File pp = new File(path);

        if (!pp.exists()) return;

        AppController.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {

                InputStream in = null;
                OutputStream out = null;

                try {
                    File file = new File(AppController.getAppFilesDir(),"wallpaper.jpg");
                    in = new FileInputStream(pp);
                    out = new FileOutputStream(file);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                    if (out != null) try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog only if it exists and is showing, so each of the tasks that end
     * a download may call it.
     */
    public final void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Shows a non-cancelable progress dialog and queues a DownloadTask to fetch downUrl into
     * destPath off the UI thread. The dialog stays up until one of the task's callbacks dismisses
     * it.
     */
    public final void startDownload (String downUrl, String destPath) {
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        AppController.stageQueue.postRunnable(new DownloadTask(this,destPath,downUrl));
    }

    /**
     * Builds the thumbnail list, prepares the backgrounds folder and attaches a new adapter. Each
     * entry pairs a thumbnail id with a download id; the first entry stands for the menu tile and
     * is handled by its position.
     */
    public final void loadBackgrounds() {
        backgrounds.add(new BackgroundItem("", ""));
        backgrounds.add(new BackgroundItem("1pF8uTbMsYprCqxbrzn-YdRz5Z3Lng6c0", "1BZZm6-U8W7paxyqUfbcwEXv6RW05EMt_"));
        backgrounds.add(new BackgroundItem("1lVHPhlc-wKIkCCieAc95UfajRR6M-J8c", "1jJwmAK26q4h8NsqJu8AVbZhKG7rVEsVi"));
        backgrounds.add(new BackgroundItem("1Rsqj5Rk5pFadE8KUeSSJDpQN5NYFnYLj", "1kYAhuJ534UtLJONc-PU2Pf8m-KvrDmmE"));
        backgrounds.add(new BackgroundItem("1TurcI-PZgEOeygDGLedcY8XSuFg92Cul", "1-jX3HVyyNdJDTRTzm09EX0bzFFIFXoef"));
        backgrounds.add(new BackgroundItem("1WejHF6siFvMtPwtyGPNNFfVs_bsUyfhL", "1OrPJBzKX2d-03aEWepyh5sB-PRIfRPcr"));
        backgrounds.add(new BackgroundItem("1zZjgvZnuAQmpKXMmoHc0BpYY_HxQ8fwh", "1bzJDivMAWOHlhWyrN23-3sv9kSICpol3"));
        backgrounds.add(new BackgroundItem("1pFO-R7o027UGvoQxvU7WCuLLXS79685L", "12_L1PO5WWjPpMZJ5JbyI8kTkZesIDK3E"));
        backgrounds.add(new BackgroundItem("1PQFOkGcEjypDBxoO_7pVo4V47alTGlts", "1DlN2OFffvML-lmVl1Syh_5RV_qDVQy9s"));
        backgrounds.add(new BackgroundItem("1QYj94HASkVOUeEp3qBRwT0_7baOEgWmR", "1HZ2us-D_zC00G4VM37N1BPA1rjE9l-C-"));
        backgrounds.add(new BackgroundItem("1dW3aUJ45MP8xLVtJM4X0OWd0laxlQxzf", "1ux4kCfZplMt5kgzS2pzw2ncxN4P6F4oM"));
        backgrounds.add(new BackgroundItem("1OluSlDHEiRl6L7rel6USPjsKhqnaHhx8", "1petD5la_RhYt_9VQ9rc8G1w4Qkf8t2X5"));
        backgrounds.add(new BackgroundItem("1rjSpeDSynCSiqIeJATFdKkgTSd63TG56", "1Quw1iaULe7wIV3J0wlusldae8MIWMWpC"));

        // The folder lives under external storage, which is why this runs only once read and write
        // permission are held. The mkdirs result is not checked, so the isDirectory test guards
        // the next step.
        File cachePath = new File(Environment.getExternalStorageDirectory(), "Tamos");
        File dir = new File(cachePath, ".backgrounds");
        dir.mkdirs();

        // An empty .nomedia marker keeps media scanners from listing the downloaded images in
        // galleries. It is created once, and a failure is only logged.
        if (dir.isDirectory() && !new File(dir, ".nomedia").exists()) {
            try {
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dirPath = dir.getAbsolutePath() + "/";

        // The adapter is created here rather than in onCreate, so the strip stays empty until
        // permissions allow this method to run.
        adapter = new BackgroundAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes path the current background. The preference and the view change only when path differs
     * from currentBackground, but currentBackground and the adapter update every time, so the
     * thumbnail overlay follows the selection. For example, after tapping an item with download id
     * X, path is dirPath + X + .jpg, and that item's overlay turns visible when it is rebound.
     */
    public void applyBackground(final String path) {

        if (currentBackground == null || !currentBackground.equals(path)) {
            AppController.getApp().setStringPref("pref_chat_bg", path);

            // Posted to backgroundView so the image change runs on the UI thread after the current
            // work.
            backgroundView.post(new Runnable() {
                @Override
                public void run() {
                    // The literal default selects the bundled drawable. Any other value is treated
                    // as a file path, which is also copied to wallpaper.jpg.
                    if (path.equals("default")) {
                        backgroundView.setImageResource(R.drawable.background_new_hd);
                    } else {
                        saveWallpaper(path);
                        File file = new File(path);
                        // A missing file leaves the view unchanged, and a file that cannot be
                        // decoded shows the theme grey color instead.
                        if (file.exists()) {
                            BitmapDrawable bitmap = (BitmapDrawable) Drawable.createFromPath(file.getAbsolutePath());
                            if (bitmap != null) {
                                backgroundView.setImageDrawable(bitmap);
                            } else {
                                backgroundView.setBackgroundColor(ThemeColors.getColor("key_greyColor"));
                            }
                        }
                    }
                }
            });
        }

        currentBackground = path;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an action sheet whose item indexes map to the switch below: 0 opens the photo picker
     * with REQUEST_GALLERY, 1 opens a color picker and 2 restores the default image.
     */
    public void showBackgroundMenu() {
        final ArrayList<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(getString(R.string.gallery), R.drawable.ic_photo_black_24dp));
        items.add(new ActionItem(getString(R.string.select_color), R.drawable.ic_color));
        items.add(new ActionItem(getString(R.string.default_background), R.drawable.ic_restore_black_24dp));

        ActionSheet actionSheet = new ActionSheet(this, null, items);
        actionSheet.show(new ActionSheet.ChoiceListener() {
            @Override
            public void onItemSelected(int r) {
                switch (r) {
                    case 0:
                        PhotosActivity.launch(ChatBackgroundActivity.this, 2, false, REQUEST_GALLERY);
                        break;
                    case 1:
                        // The picker starts from the saved color only while a color is active,
                        // that is, when currentBackground is null; otherwise it starts at white.
                        final int color = currentBackground == null ?
                                AppController.getApp().getIntPref("pref_chat_bg_color", Color.WHITE) :
                                Color.WHITE;

                        AppUtils.showColorPicker(ChatBackgroundActivity.this, color, new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int i) {
                                // Choosing a color stores it, paints it behind a cleared image and
                                // removes pref_chat_bg. It then nulls currentBackground so no
                                // thumbnail stays marked.
                                AppController.getApp().setIntPref("pref_chat_bg_color", i);
                                backgroundView.setBackgroundColor(i);
                                backgroundView.setImageResource(android.R.color.transparent);
                                AppController.getApp().setStringPref("pref_chat_bg", null);
                                currentBackground = null;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    case 2:
                        applyBackground("default");
                        break;
                    case 5:
                        CameraActivity.launch(ChatBackgroundActivity.this, 2, REQUEST_CAMERA);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled. The camera returns one path extra;
        // the gallery returns a list, of which only the first path is applied.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA && data != null) {
            String path = data.getStringExtra("path");
            Log.d("ChatBg", "onActivityResult: path = " + path);
            if (path != null) {
                applyBackground(path);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY && data != null) {
            // This key must match the one the photo picker writes, spelled exactly as it stands.
            ArrayList<String> paths = data.getStringArrayListExtra("RETRUN_EXTRA_NAME");
            if (paths != null && paths.size() > 0) {
                applyBackground(paths.get(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.chat_background), true);

        Typeface tf = AppUtils.getTypeface();

        container = new FrameLayout(this);
        setContentView(container, new ViewGroup.LayoutParams(-1, -1));

        // Read before the views are built, so the adapter's first bind can mark the stored
        // selection.
        currentBackground = AppController.getApp().getStringPref("pref_chat_bg", null);

        // Added first, so it fills the container beneath the bubbles and the thumbnail strip.
        backgroundView = new ImageView(this);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(backgroundView,-1,-1);

        // Posted so the wallpaper is set once the view is attached. If ImageUtils has no
        // wallpaper, the saved color is shown, falling back to the theme grey.
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable drawable = (BitmapDrawable) ImageUtils.getCurrentWallpaper();
                if (drawable != null) {
                    backgroundView.setImageDrawable(drawable);
                } else {
                    backgroundView.setBackgroundColor(AppController.getApp().getIntPref("pref_chat_bg_color", ThemeColors.getColor("key_greyColor")));
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(linearLayout,-1,-2);

        // The bubbles use the user's message text size in sp, 16 when unset, so the preview
        // matches chat text.
        int fontSize = AppController.getApp().getIntPref("pref_msg_text_size",16);

        //bubble left
        TextView bubbleLeft = new TextView(this);
        // -2 is WRAP_CONTENT. The left bubble gets top and bottom margins scaled from 20 and 15,
        // so it sits apart from the right one.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2,-2);
        llp.setMargins(0, AppController.scaleUp(20f),0,AppController.scaleUp(15f));
        linearLayout.addView(bubbleLeft, llp);
        bubbleLeft.setText(R.string.bubble_left_text);
        int padding = AppController.scaleUp(5f);

        bubbleLeft.setTypeface(tf);
        bubbleLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        bubbleLeft.setGravity(Gravity.CENTER_VERTICAL);

        bubbleLeft.setPadding(padding,padding,padding,padding);
        bubbleLeft.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        // The dark theme swaps in dark variants of the incoming and outgoing bubble drawables.
        if(ThemeColors.getThemeName().equals("dark")){
            bubbleLeft.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector_dark));
        }else{
            bubbleLeft.setBackground(getResources().getDrawable(R.drawable.bg_msg_inc_selector));
        }

        //bubble right
        TextView bubbleRight = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,-2);
        // END gravity aligns the outgoing bubble to the end side of the vertical layout.
        lp.gravity = Gravity.END;
        linearLayout.addView(bubbleRight, lp);

        bubbleRight.setTypeface(tf);
        bubbleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        bubbleRight.setGravity(Gravity.CENTER_VERTICAL);
        bubbleRight.setText(R.string.bubble_right_text);

        bubbleRight.setPadding(padding,padding,padding,padding);
        bubbleRight.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        if(ThemeColors.getThemeName().equals("dark")){
            bubbleRight.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector_dark));
        }else{
            bubbleRight.setBackground(getResources().getDrawable(R.drawable.bg_msg_out_selector));
        }

        recyclerView = new RecyclerView(this);
        // The thumbnail strip is full width and pinned to the bottom, with a height scaled from
        // 95.
        container.addView(recyclerView, new FrameLayout.LayoutParams(-1,AppController.scaleUp(95f), Gravity.BOTTOM));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        // The strip loads only when both the read and the write permission checks pass; otherwise
        // loading waits for onRequestPermissionsResult.
        if (AppUtils.checkReadPermission(this, REQUEST_STORAGE)) {
            if (AppUtils.checkWritePermission(this, REQUEST_STORAGE)) {
                loadBackgrounds();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads whenever both permissions are now held, without checking requestCode or
        // grantResults.
        if(AppUtils.hasReadPermission(this) && AppUtils.hasWritePermission(this)){
            loadBackgrounds();
        }
    }

    @Override
    public void onStop() {
        // Runs on every stop, so ImageUtils reloads the chat wallpaper with the choice made here.
        ImageUtils.loadChatWallpaper(true);
        super.onStop();
    }

    /**
     * One entry of the strip. viewId builds the thumbnail address, and downloadId builds both the
     * download address and the cached file name.
     */
    public class BackgroundItem {
        public String viewId;
        public String downloadId;

        public BackgroundItem(String v, String d) {
            viewId = v;
            downloadId = d;
        }
    }

    /**
     * Binds each BackgroundItem to a RowBackgroundItem, loading its thumbnail and showing the
     * overlay on the entry whose cached file path equals currentBackground.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new ItemHolder(new RowBackgroundItem(ChatBackgroundActivity.this));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            RowBackgroundItem itemView = (RowBackgroundItem) holder.itemView;
            final BackgroundItem item = backgrounds.get(position);
            // Position 0 loads null, so only the placeholder icon appears. Other positions load
            // their thumbnail with a crossfade of 200.
            ImageLoader2.with(itemView.getContext()).asBitmap()
                    .load(position == 0 ? null : viewUrlPrefix + item.viewId)
                    .centerCrop()
                    .diskCacheStrategy(ImageOptions.DEFAULT)
                    .transition(GlideOptions.crossFade(200))
                    .placeholder(R.drawable.ic_photo_black_24dp)
                    .into(itemView.imageView);

            // Only downloaded backgrounds can match here, so a gallery, camera or default choice
            // marks no entry.
            if (currentBackground != null && currentBackground.equals(dirPath + item.downloadId + ".jpg")) {
                itemView.overlay.setVisibility(View.VISIBLE);
            } else {
                itemView.overlay.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 opens the menu. Other positions apply the cached file if it
                    // exists, or otherwise download it when the network check passes;
                    // ApplyBackgroundTask then applies it.
                    if (position == 0) {
                        showBackgroundMenu();
                    } else {
                        File pp = new File(dirPath + item.downloadId + ".jpg");
                        if (pp.exists()) {
                            applyBackground(dirPath + item.downloadId + ".jpg");
                        } else {
                            if(AppUtils.checkNetwork(ChatBackgroundActivity.this)){
                                startDownload(downloadUrlPrefix + item.downloadId, dirPath + item.downloadId + ".jpg");
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onViewRecycled(@NonNull ItemHolder holder) {
            super.onViewRecycled(holder);
            // Clears the pending or finished image load on the recycled row, so a late result
            // cannot land on a reused view.
            ImageLoader2.withActivity(ChatBackgroundActivity.this).clear(((RowBackgroundItem) holder.itemView).imageView);
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
