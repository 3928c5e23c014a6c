package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import valdemex.tamos.data.Did;
import valdemex.tamos.widgets.rows.RowNumbersList;

/**
 * Lists free local numbers: the number, and under it its monthly cost. A tap hands the number to
 * the item listener.
 */
public class DidAdapter extends BaseItemAdapter<Did, DidAdapter.DidViewHolder> {

    public DidAdapter(List<Did> dids) {
        super(dids);
    }

    @NonNull
    @Override
    public DidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DidViewHolder(new RowNumbersList(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull final DidViewHolder holder, int position) {
        final Did did = getItem(position);
        RowNumbersList row = (RowNumbersList) holder.itemView;
        row.titleView.setText(Decoder.decode(did.getNumber()));
        row.subtitleView.setText(did.getMonthly_cost() == null ? ""
                : String.format("%.2f %s", did.getMonthly_cost(), did.getCurrency() == null ? "" : did.getCurrency()));
        row.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(did, holder.getAdapterPosition(), did.getNumber());
            }
        });
    }

    public static class DidViewHolder extends RecyclerView.ViewHolder {
        public DidViewHolder(RowNumbersList itemView) {
            super(itemView);
        }
    }
}
