/*
 * Shows a bottom-sheet dialog with an optional title above a scrolling list of ActionItem rows,
 * and reports which row was tapped. The constructor builds the whole layout at once, and the list
 * adapter reads the `items` and `listener` fields of the enclosing sheet whenever a row is bound
 * or clicked. Callers should open it through show(ChoiceListener) so that a tap reaches them; the
 * sheet then dismisses itself after every tap.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowBottomSheetItem;

public class ActionSheet extends BottomSheetDialog {
    public static final String TAG = ActionSheet.class.getSimpleName();
    /**
     * The list the adapter reads directly, with no copy, so it must not be null: getItemCount
     * calls size() on it.
     */
    public ArrayList<ActionItem> items;
    public String title;
    /**
     * Set by show(ChoiceListener); while it is null, a tap only dismisses the sheet.
     */
    public ChoiceListener listener;

    public interface ChoiceListener {
        void onItemSelected(int position);
    }

    public ActionSheet(Context context, String title, ArrayList<ActionItem> items) {
        super(context);
        this.items = items;
        this.title = title;
        buildLayout(context);
    }

    public void dismissSheet() {
        dismiss();
    }

    public void buildLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ThemeColors.getColor("key_blockView"));
        TextView titleView = new TextView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the sheet width and is
        // as tall as its text.
        layout.addView(titleView, -1, -2);
        titleView.setTypeface(AppUtils.getOpenSansFont());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        int padding = AppController.scaleUp(10);
        titleView.setPadding(padding, padding, padding, padding);
        // The title starts hidden and is shown only for a non-null title; an empty string still
        // shows an empty, padded bar.
        titleView.setVisibility(View.GONE);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        RecyclerView itemList = new RecyclerView(context);
        layout.addView(itemList, -1, -2);
        itemList.setLayoutManager(new LinearLayoutManager(context));
        itemList.setAdapter(new ItemAdapter());
        // The divider decoration separates the rows the adapter creates; the list itself wraps its
        // content height inside the vertical layout.
        itemList.addItemDecoration(new DividerDecoration(AppUtils.createDividerDrawable(), 0));
    }

    /**
     * The listener is stored before the dialog opens, so the first tap already reaches it; the
     * plain show() leaves any earlier listener in place.
     */
    public void show(ChoiceListener listener) {
        this.listener = listener;
        show();
    }
    /**
     * Inner (non-static) adapter, so every bind and click reads the sheet's current items and
     * listener rather than a snapshot.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowBottomSheetItem view = new RowBottomSheetItem(parent.getContext());
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            RowBottomSheetItem itemView = (RowBottomSheetItem) holder.itemView;
            ActionItem item = items.get(position);
            Integer iconRes = item.iconRes;
            // Each branch sets visibility explicitly because row views are recycled, and a reused
            // row would otherwise keep the icon or check mark of the item it showed before.
            if (iconRes != null) {
                itemView.iconView.setImageResource(iconRes);
                itemView.iconView.setVisibility(View.VISIBLE);
            } else {
                itemView.iconView.setVisibility(View.GONE);
            }
            if (item.highlighted) {
                itemView.checkView.setVisibility(View.VISIBLE);
            } else {
                itemView.checkView.setVisibility(View.GONE);
            }
            itemView.titleView.setText(item.label);
            // The click handler captures the position from bind time and forwards it to the
            // listener before dismissing, so the listener runs while the sheet is still open.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                    dismissSheet();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
