/*
 * Binds call-log records to RowCallLogsItem rows, which are built in code, one row kind for every
 * position. Each bind reads the record from the Realm results held by BaseItemAdapter. It then
 * picks the row's icon, title and subtitle from the call type and the video flag, and fills in the
 * time. The stored context is used to build rows, resolve strings and format durations.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import valdemex.tamos.R;
import valdemex.tamos.widgets.rows.RowCallLogsItem;

/**
 * Items come from BaseItemAdapter through getItem, and rows are plain RowCallLogsItem views
 * wrapped in CallLogViewHolder.
 */
public class CallLogAdapter extends BaseItemAdapter<CallDetails, CallLogAdapter.CallLogViewHolder> {

    /**
     * Used to build each row view, to look up string resources and to format durations, so it must
     * outlive the adapter's views.
     */
    public Context context;

    public CallLogAdapter(Context context, RealmResults<CallDetails> items) {
        super(items);
        this.context = context;
        // With stable ids off, RecyclerView does not rely on getItemId when it animates or rebinds
        // rows.
        setHasStableIds(false);
    }

    /**
     * Rows are recycled, so every view that differs between call types is set again on each bind.
     */
    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {
        // When getItem returns null, none of the text or icon steps run, and only the divider and
        // click steps below are applied.
        CallDetails message = getItem(position);
        RowCallLogsItem rowItemMessage = (RowCallLogsItem) holder.itemView;
        if (message != null) {
            // The time is shown for every call type, before the type decides the rest.
            rowItemMessage.timeView.setText(TimeFormatter.formatMessageTime(message.getTimestamp()));

            // The duration is formatted once, up front; the incoming, outgoing and other branches
            // show it as the subtitle, and the missed branch does not use it.
            String duration = TimeFormatter.formatDuration(context, message.getDuration());
            // 3 = missed, 1 = incoming, 2 = outgoing, anything else = canceled
            if (message.getType() == 3) {
                rowItemMessage.iconView.setImageResource(R.drawable.ic_miss_call);
                // Clearing the subtitle stops a recycled row from keeping the duration of an
                // earlier call.
                rowItemMessage.subtitleView.setText("");
                if (message.isVideo()) {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.missed_video_call));
                } else {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.missed_call));
                }
                // Binding an unseen missed call writes to ChatRepository, so this write repeats on
                // every bind while isSeen stays false.
                if (!message.isSeen()) {
                    ChatRepository.getInstance().updateCallDetails(message.getCallId(), message.getTimestamp());
                }
            } else if (message.getType() == 1) {
                rowItemMessage.iconView.setImageResource(R.drawable.ic_in_call);
                if (message.isVideo()) {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.in_video_call));
                } else {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.in_call));
                }
                rowItemMessage.subtitleView.setText(duration);
            } else if (message.getType() == 2) {
                rowItemMessage.iconView.setImageResource(R.drawable.ic_out_call);
                if (message.isVideo()) {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.out_video_call));
                } else {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.out_call));
                }
                rowItemMessage.subtitleView.setText(duration);
            } else {
                // Any type other than 1, 2 or 3 uses the outgoing icon and the canceled title for
                // both video and voice calls.
                rowItemMessage.iconView.setImageResource(R.drawable.ic_out_call);
                if (message.isVideo()) {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.canceled));
                } else {
                    rowItemMessage.titleView.setText(context.getResources().getString(R.string.canceled));
                }
                rowItemMessage.subtitleView.setText(duration);
            }
        }

        // Only the last position hides its divider; with 4 items, the row at position 3 does.
        if (position == getItemCount() - 1) {
            rowItemMessage.divider.setVisibility(View.GONE);
        }
        rowItemMessage.contentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * viewType is ignored, so every row is a fresh RowCallLogsItem created with the stored
     * context.
     */
    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallLogViewHolder(new RowCallLogsItem(context));
    }

    /**
     * Adds no view references, so onBindViewHolder reaches the row's views by casting itemView.
     */
    public static final class CallLogViewHolder extends RecyclerView.ViewHolder {

        public CallLogViewHolder(View itemView) {
            super(itemView);
        }
    }
}
