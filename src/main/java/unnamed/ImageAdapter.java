/*
 * Shows an album's media items as RowItemImage rows and keeps track of which ones the user has
 * selected. setImages swaps in the album and rebinds every row. Each bind does three things: it
 * loads a thumbnail from the item's file path, shows a duration badge for videos, and restores the
 * check state from selectedItems. Clicking a row's badge toggles that item in selectedItems,
 * refusing files over the size limit, and then passes the live map to the SelectionListener.
 * getItemCount also tells the listener whether the album is empty.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.rows.RowItemImage;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public ImageUtils.Album images;
    /**
     * Holds the selected items keyed by MediaItem id, so each id appears at most once. A second
     * click on the same id removes it. The listener is handed this same map object, not a copy.
     */
    public HashMap<Integer, ImageUtils.MediaItem> selectedItems = new HashMap<>();

    public SelectionListener listener;

    public ImageAdapter(SelectionListener l) {
        super();
        listener = l;
        setHasStableIds(false);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public void setImages(ImageUtils.Album f) {
        images = f;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same kind of row view, built on the application context rather
        // than the parent's context.
        ImageViewHolder vh = new ImageViewHolder(new RowItemImage(AppController.getApp()));
        return vh;
    }

    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        // Passes the row's image view to the image loader's clear before the row is bound to
        // another position.
        ImageLoader2.with(AppController.getApp()).clear(((RowItemImage) holder.itemView).imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final RowItemImage v = ((RowItemImage) holder.itemView);

        v.checkBox.setVisibility(View.VISIBLE);


        // If the position is past the end of the list or the item is null, nothing below runs. The
        // row then keeps whatever an earlier bind left, apart from the checkbox made visible
        // above.
        if (images != null && images.items != null && images.items.size() > position) {
            final ImageUtils.MediaItem item = images.items.get(position);

            if (item != null) {
                if (item.isVideo) {
                    v.durationFrame.setVisibility(View.VISIBLE);
                    // Treats duration as whole seconds and splits it into m:ss. For 125,
                    // durationMinute is 2 and the remainder is 5, which gives 2:05.
                    int durationMinute = item.duration / 60;
                    v.durationText.setText(String.format("%d:%02d", durationMinute, item.duration - (durationMinute * 60)));
                } else {
                    v.durationFrame.setVisibility(View.GONE);
                }

                // A null path falls back to fallbackPath. The placeholder drawable shows only when
                // both are null.
                final String path = item.path != null ? item.path : item.fallbackPath;

                if (path != null) {
                    ImageLoader2.with(AppController.getApp())
                            .asBitmap()
                            .load(Uri.parse("file://" + path))
                            .diskCacheStrategy(ImageOptions.AUTOMATIC)
                            .apply(ImageOptions.sizeOf(200))
                            .into(v.imageView);
                } else {
                    v.imageView.setImageResource(R.drawable.map_placeholder);
                }

                // The check mark is restored from the map on every bind, because this row view may
                // last have shown a different item.
                v.setChecked(selectedItems.containsKey(item.id), false);

                v.badgeFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Selection is checked at click time by item id. A selected item is
                        // removed; an unselected one is added only if it is within the size limit.
                        // A refused item leaves the map unchanged, but the listener is still
                        // called.
                        if (selectedItems.containsKey(item.id)) {
                            selectedItems.remove(item.id);
                            v.setChecked(false, true);
                        } else {
                            // files above 250 MB cannot be selected
                            if (item.fileSize <= 262144000L) {
                                // The time of selection is stamped on the item itself, so the map
                                // entry carries it.
                                item.addedTime = System.currentTimeMillis();
                                selectedItems.put(item.id, item);
                                v.setChecked(true, true);
                            } else {
                                Toast.makeText(view.getContext(), R.string.max_file_size, Toast.LENGTH_LONG).show();
                            }
                        }

                        if (listener != null)
                            listener.onSelectionChanged(selectedItems);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are switched off in the constructor, so this constant is not used to tell
        // rows apart.
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null album or null item list counts as empty. Each call reports the empty state to the
        // listener, whether or not it has changed since the last call.
        int count = images != null && images.items != null ? images.items.size() : 0;
        if (count == 0 && listener != null)
            listener.onEmptyStateChanged(true);
        else if (listener != null)
            listener.onEmptyStateChanged(false);
        return count;
    }

    /**
     * Empties the selection and rebinds all rows so their check marks clear. The listener is not
     * called from here.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(HashMap<Integer, ImageUtils.MediaItem> items);

        void onEmptyStateChanged(boolean isEmpty);
    }
}
