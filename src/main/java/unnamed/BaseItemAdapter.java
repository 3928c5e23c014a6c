package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over stored items. When the items are live query results, the list follows
 * every change to them, and tells its empty-state listener whether any rows are left.
 */
public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items;
    public ChatItemListener listener;
    public EmptyStateListener emptyStateListener;

    public BaseItemAdapter(List<T> items) {
        this.items = items;
        if (items instanceof RealmResults) {
            ((RealmResults<T>) items).addChangeListener((CollectionChangeListener<RealmResults<T>>) (results, changeSet) -> {
                notifyDataSetChanged();
                updateEmptyState();
            });
        }
    }

    public T getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItemListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
        updateEmptyState();
    }

    public void updateEmptyState() {
        if (emptyStateListener == null) {
            return;
        }
        if (getItemCount() == 0) {
            emptyStateListener.onEmpty();
        } else {
            emptyStateListener.onNotEmpty();
        }
    }
}
