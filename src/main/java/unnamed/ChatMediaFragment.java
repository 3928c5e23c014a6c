/*
 * Shows one tab of a chat's shared content: type 0 lays out media messages in a grid, type 1 lists
 * file messages in one column, and type 2 only shows its empty state. newInstance stores the chat
 * id and type as arguments and onCreate reads them back. onCreateView queries the repository,
 * builds the views in code and wraps MediaAdapter in a SectionedAdapter with one section per date.
 * The item listener opens media in PhotoViewerActivity, or opens or downloads files. After a
 * configuration change, a one-shot pre-draw listener recomputes the grid's column count.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.MultiTransformation;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.activities.PhotoViewerActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.TextDrawable;
import valdemex.tamos.widgets.rows.RowChatMedia;
import valdemex.tamos.widgets.rows.RowFileItem;

public class ChatMediaFragment extends Fragment {


    /**
     * Set only in onCreate from the arguments; the item listener passes it to the photo viewer.
     */
    public String chatId;
    public RecyclerView mediaList;

    /**
     * Grid column count: it stays 3 for type 0 until updateSpanCount changes it, and onCreateView
     * sets it to 1 for type 1.
     */
    public int spanCount = 3;
    /**
     * Read from the arguments in onCreate; onCreateView, the item listener and MediaAdapter all
     * branch on its value of 0, 1 or 2.
     */
    public int type = 0;
    /**
     * Stays null for type 2; layoutManager and adapter are only created when this holds at least
     * one message.
     */
    public RealmResults<ChatMessage2> items;
    public MediaAdapter adapter;
    public GridLayoutManager layoutManager;
    public TextView emptyView;


    /**
     * Registers a pre-draw listener that runs refreshLayout once and then unregisters itself, so
     * the column count is recomputed when the list next draws; returning true lets that draw go
     * ahead.
     */
    public final void observeLayout() {
        if (mediaList != null) {
            mediaList.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            refreshLayout(ChatMediaFragment.this);
                            if (mediaList != null) {
                                mediaList.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                    });
        }
    }

    /**
     * Only the media grid (type 0) adapts its columns. Tablets always get 5; phones get 5 when the
     * display rotation is 90 or 270 degrees from the natural orientation and 3 otherwise. For
     * example, a phone turned to ROTATION_90 goes from 3 to 5 columns.
     */
    public final void updateSpanCount() {

        if (type != 0) return;

        WindowManager wm = (WindowManager) AppController.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int orientation = display.getRotation();
        if (AppUtils.isTablet()) {
            spanCount = 5;
        } else {
            if (orientation == Surface.ROTATION_270 || orientation == Surface.ROTATION_90) {
                spanCount = 5;
            } else {
                spanCount = 3;
            }
        }
        // layoutManager is null when onCreateView returned early for an empty result; adapter is
        // assigned right after it there, so both are set here. The first visible position is read
        // after the rebind and scrolled back to, keeping roughly the same item at the top.
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
            adapter.notifyDataSetChanged();
            int index = layoutManager.findFirstVisibleItemPosition();
            layoutManager.scrollToPosition(index);
        }

    }

    /**
     * chatId and type travel in the argument Bundle, which the fragment keeps when it is
     * recreated; onCreate reads them unconditionally, so create the fragment through this method.
     */
    public static ChatMediaFragment newInstance(String chatId, int type) {
        ChatMediaFragment fragment = new ChatMediaFragment();
        Bundle args = new Bundle();
        args.putString("chatId", chatId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        observeLayout();
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment created without arguments, and this line
        // would then throw.
        this.chatId = getArguments().getString("chatId");
        this.type = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        emptyView = new TextView(getContext());
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView.setTypeface(AppUtils.getDefaultTypeface());
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(AppController.scaleUp(10.0F), 0, AppController.scaleUp(10.0F), AppController.scaleUp(50.0F));
        emptyView.setText(R.string.not_ngn);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(ThemeColors.getColor("key_greyColor"));
        // Hidden at first; it is made visible by the early return for an empty result or by the
        // EmptyStateListener.
        emptyView.setVisibility(View.GONE);
        frameLayout.addView(emptyView);

        mediaList = new RecyclerView(getContext());
        frameLayout.addView(mediaList, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The links tab (type 2) lists no items, so it shows its empty state.
        int r = R.string.no_links;
        int drawable = R.drawable.ic_not_links;

        // getChatMessages is called with code 2 for the media tab and code 9 for the file tab; the
        // file tab also drops to a single column.
        if (type == 0) {
            items = ChatRepository.getInstance().getChatMessages(chatId, 2);
            r = R.string.no_media;
            drawable = R.drawable.ic_not_media;
        } else if (type == 1) {
            spanCount = 1;
            items = ChatRepository.getInstance().getChatMessages(chatId, 9);
            r = R.string.no_files;
            drawable = R.drawable.ic_not_files;
        }

        // Replaces the text set above with the message for this tab.
        emptyView.setText(r);

        // Returning here leaves layoutManager, adapter and the list's adapter unset;
        // updateSpanCount and onResume check for that.
        if (items == null || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return frameLayout;
        }
        try {
            AppCompatDrawableManager instance = AppCompatDrawableManager.get();
            // Keeps the left, right and bottom compound drawables and replaces only the top one
            // with the tab's icon. If loading the icon fails, the error is printed and the view
            // stays without it.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(emptyView.getCompoundDrawables()[0], instance.getDrawable(getContext(), drawable), emptyView.getCompoundDrawables()[2], emptyView.getCompoundDrawables()[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built with the span count chosen above; updateSpanCount changes it later for type 0.
        layoutManager = new GridLayoutManager(getContext(), spanCount);

        mediaList.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(items);

        ChatItemListener itemListener = new ChatItemListener() {
            @Override
            public void onItemClick(Object o, int position, String action) {
                // Clicks arrive with the bound ChatMessage2; messages without a detail are
                // ignored.
                ChatMessage2 item = (ChatMessage2) o;
                if (item.getDetail() == null) return;
                switch (type) {
                    case 0:// medias
                        // A media item needs a local path or a remote URL before the viewer opens;
                        // the viewer gets the chat id and message id, and launch errors are only
                        // printed.
                        if (item.getDetail().getLocalPath() == null && item.getDetail().getRemoteUrl() == null) return;
                        try {
                            PhotoViewerActivity.launch(getActivity(), 2, null, 0,
                                    null, null, getChatId(ChatMediaFragment.this), item.getMessageId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:// files
                        // A local file is opened directly. Otherwise a remote file is downloaded
                        // only when the storage permission check passes; if it fails, this click
                        // does nothing more.
                        if (item.getDetail().getLocalPath() != null) {
                            try {
                                File lastFile = new File(item.getDetail().getLocalPath());
                                AppUtils.openFile(lastFile, getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (item.getDetail().getRemoteUrl() != null && AppUtils.checkStoragePermission(getActivity())) {
                            FileManager.getInstance().downloadMedia(item.getDetail().getRemoteUrl(), item.getMessageId(), AppUtils.getFileType(item.getDetail().getMimeType()), item.getMessageType(), null, true, false);
                        }
                        break;
                }
            }

            // The remaining callbacks are empty, so this screen has no selection or long-press
            // behavior.
            @Override
            public void onSelectionChanged(ArrayList list, Object o, boolean selected) {
            }

            @Override
            public void onItemLongClick(Object o, int position) {
            }

            @Override
            public void onItemSelected(Object o, int position) {
            }
        };

        // Keeps exactly one of the empty view and the list visible as the adapter reports its
        // contents.
        EmptyStateListener listener = new EmptyStateListener() {
            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
                mediaList.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                emptyView.setVisibility(View.GONE);
                mediaList.setVisibility(View.VISIBLE);
            }
        };

        adapter.setItemListener(itemListener);
        adapter.setEmptyStateListener(listener);

        // Each message's formatted date is compared only with the previous one, so equal dates
        // must be adjacent to share a section. For example, dates Mon, Mon, Tue, Mon give sections
        // starting at positions 0, 2 and 3.
        List<SectionedAdapter.Section> list = new ArrayList<>();

        // one section header per distinct date
        String date = "";
        for (int i = 0; i < items.size(); i++) {
            if (!TimeFormatter.formatDate(items.get(i).getDate()).equals(date)) {
                date = TimeFormatter.formatDate(items.get(i).getDate());
                list.add(new SectionedAdapter.Section(i, date));
            }
        }

        // A presized array for toArray, so the list copies its sections into it.
        SectionedAdapter.Section[] tt = new SectionedAdapter.Section[list.size()];

        // The RecyclerView's adapter is this SectionedAdapter wrapping MediaAdapter, not
        // MediaAdapter itself.
        SectionedAdapter fastScroller = new SectionedAdapter(getContext(), mediaList, adapter);

        fastScroller.setSections(list.toArray(tt));

        mediaList.setAdapter(fastScroller);

        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null when the view returned early; otherwise all rows are rebound each time
        // the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds ChatMessage2 rows for the media and file tabs, choosing the row view and how it is
     * filled by the fragment's type.
     */
    public class MediaAdapter extends BaseItemAdapter<ChatMessage2, RecyclerView.ViewHolder> {

        /**
         * Maps a file extension to a tint color for the generic file icon.
         */
        public TextDrawable.ColorGenerator colors = TextDrawable.ColorGenerator.DEFAULT;

        public MediaAdapter(RealmResults<ChatMessage2> messages) {
            super(messages);
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {

            public MediaViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Type 1 gets RowFileItem rows and every other type gets RowChatMedia; viewType is not
         * used.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            if (getType(ChatMediaFragment.this) == 1) {
                RowFileItem row = new RowFileItem(getContext());
                viewHolder = new MediaViewHolder(row);
            } else {
                RowChatMedia mediaItem = new RowChatMedia(getContext());
                viewHolder = new MediaViewHolder(mediaItem);
            }
            return viewHolder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Passes the row's image view to the loader's clear call before the row is reused for
            // another message.
            if (getType(ChatMediaFragment.this) == 0) {
                ImageLoader2.with(AppController.getApp()).
                        clear(((RowChatMedia) holder.itemView).mediaImage);
            } else if (getType(ChatMediaFragment.this) == 1) {
                ImageLoader2.with(AppController.getApp()).
                        clear(((RowFileItem) holder.itemView).iconView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ChatMessage2 message = getItem(position);
            ChatDetailOptions detail = message.getDetail();

            MediaViewHolder holder = (MediaViewHolder) viewHolder;

            int v = getType(ChatMediaFragment.this);

            // A message without a detail binds nothing and sets no click listener, so the row
            // keeps whatever the previous bind left on it.
            if (v == 0) {
                RowChatMedia itemView = (RowChatMedia) holder.itemView;
                if (detail != null) {

                    ImageRequest thumbnailRequest = null;

                    // Message type 2 hides the overlay and loads the local file, using the
                    // center-cropped thumbnail with a 12-unit scaled corner radius as its preview.
                    // Other media show the overlay and load only the thumbnail. Both fade in over
                    // 200 ms from a gray placeholder.
                    if (message.getMessageType() == 2) {
                        itemView.overlayLayout.setVisibility(View.GONE);
                        if (detail.getThumbnailPath() != null) {
                            thumbnailRequest = ImageLoader2.with(AppController.getApp())
                                    .request().load(detail.getThumbnailPath())
                                    .transform(new MultiTransformation<>(new CenterCropTransform(), new RoundedCornersTransform(AppController.scaleUp(12.0F), 1)));

                        }
                        ImageLoader2.with(AppController.getApp())
                                .request().load(detail.getLocalPath())
                                .thumbnail(thumbnailRequest)
                                .centerCrop().placeholder(new ColorDrawable(Color.GRAY))
                                .transition(FadeOptions.crossFade(200))
                                .into(itemView.mediaImage);
                    } else {
                        itemView.overlayLayout.setVisibility(View.VISIBLE);
                        ImageLoader2.with(AppController.getApp())
                                .request().load(detail.getThumbnailPath())
                                .transition(FadeOptions.crossFade(200))
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .into(itemView.mediaImage);
                    }

                    holder.itemView.setOnClickListener(view -> {
                        // Reads the adapter position at click time rather than the bound position,
                        // and ignores clicks while the row has no position.
                        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onItemClick(message, holder.getAdapterPosition(), null);
                        }
                    });
                }
            } else if (getType(ChatMediaFragment.this) == 1) {
                RowFileItem itemView = (RowFileItem) holder.itemView;
                if (detail != null) {
                    if (detail.getFileName() != null && detail.getFileName().length() > 0) {
                        // The extension is the text after the last dot, or empty when there is no
                        // dot: report.pdf gives pdf, while archive. and README both give an empty
                        // string.
                        int dotIndex = detail.getFileName().lastIndexOf('.');
                        String fileName = (dotIndex == -1) ? "" : detail.getFileName().substring(dotIndex + 1);
                        if (fileName.length() > 0) {
                            // && binds tighter than ||, so this reads: not jpg, jpeg, png or webp,
                            // or larger than 2 MiB (2,097,152 bytes). A 3 MB png or any pdf gets
                            // the tinted generic icon, while a 1 MB png gets a preview. The
                            // comparison is case-sensitive, so photo.JPG counts as not an image.
                            if (!fileName.equals("jpg") && !fileName.equals("jpeg") && !fileName.equals("png") && !fileName.equals("webp")
                                    || detail.getFileSize() > 2 * 1024 * 1024) {
                                int fileColor = colors.getColor(fileName);
                                itemView.iconView.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
                                itemView.iconView.setColorFilter(new
                                        PorterDuffColorFilter(fileColor, PorterDuff.Mode.MULTIPLY));
                                itemView.extensionView.setText(fileName);
                                itemView.extensionView.setVisibility(View.VISIBLE);

                            } else {

                                // Previews prefer the thumbnail path and fall back to the local
                                // path; the color filter left by a recycled generic row is cleared
                                // and its extension label hidden.
                                ImageLoader2.with(AppController.getApp())
                                        .request()
                                        .placeholder(R.drawable.ic_insert_drive_file_black_24dp)
                                        .load(detail.getThumbnailPath() != null ? detail.getThumbnailPath() : detail.getLocalPath())
                                        .into(itemView.iconView);
                                itemView.iconView.setColorFilter(null);
                                itemView.extensionView.setVisibility(View.GONE);
                            }
                        } else {

                            // An empty extension gets the generic icon in the default color, and
                            // the empty extension label stays visible.
                            int fileColor = colors.getDefaultColor();
                            itemView.iconView.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
                            itemView.iconView.setColorFilter(new
                                    PorterDuffColorFilter(fileColor, PorterDuff.Mode.MULTIPLY));
                            itemView.extensionView.setText(fileName);
                            itemView.extensionView.setVisibility(View.VISIBLE);

                        }
                    }

                    // Name and size are set even when the file name is null or empty, a case that
                    // leaves the icon and extension views untouched.
                    itemView.nameView.setText(detail.getFileName());
                    itemView.detailView.setText(AppUtils.formatFileSize(detail.getFileSize()));
                    holder.itemView.setOnClickListener(view -> {
                        if (listener != null && holder.getAdapterPosition() !=
                                RecyclerView.NO_POSITION) {
                            listener.onItemClick(message, holder.getAdapterPosition(), null);
                        }
                    });
                }

            }
        }
    }

    /**
     * These static accessors let the inner adapter and listeners read the fragment's state through
     * an explicit instance.
     */
    public static String getChatId(ChatMediaFragment fragment) {
        return fragment.chatId;
    }

    public static int getType(ChatMediaFragment fragment) {
        return fragment.type;
    }

    public static TextView getEmptyView(ChatMediaFragment fragment) {
        return fragment.emptyView;
    }

    public static RecyclerView getMediaList(ChatMediaFragment fragment) {
        return fragment.mediaList;
    }

    /**
     * The pre-draw listener in observeLayout calls this to recompute the columns.
     */
    public static void refreshLayout(ChatMediaFragment fragment) {
        fragment.updateSpanCount();
    }


}
