package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.rows.RowCallsItem;

/**
 * The call history of the Calls tab: one RowCallsItem per stored call, newest first, following
 * every change of the stored calls. A tap opens the details, the row's call button calls back
 * (action 0, the plain call), a long press asks for the menu. While a selection list is set,
 * the rows show check boxes and a tap adds or removes the call's uuid.
 */
public class CallsAdapter extends BaseItemAdapter<Call3, CallsAdapter.CallViewHolder> {

    public Activity activity;
    public ArrayList<String> selectedItems;

    public CallsAdapter(Activity activity) {
        super(ChatRepository.getInstance().getCallDetailsList());
        this.activity = activity;
        setHasStableIds(false);
    }

    /**
     * A null list leaves selection mode. The list is kept by reference, so the screen and the rows
     * share one selection.
     */
    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallViewHolder(new RowCallsItem(activity));
    }

    @Override
    public void onBindViewHolder(final CallViewHolder holder, int position) {
        final Call3 call = getItem(position);
        final RowCallsItem row = (RowCallsItem) holder.itemView;
        if (call == null) {
            return;
        }

        Contact contact = call.getContact();
        String name = contact != null ? contact.getFullName() : null;
        if (name == null) {
            name = call.getDestinition() != null ? call.getDestinition() : "#";
        }
        row.nameText.setText(name);
        // The newest entry of the call decides the type and the time shown: 3 missed, 1 incoming,
        // 2 outgoing, anything else cancelled, as in the contact's call log.
        CallDetails details = call.getCallDetails() != null && call.getCallDetails().size() > 0 ? call.getCallDetails().last() : null;
        row.subtitleText.setText(TimeFormatter.getRelativeTime(details != null ? details.getTimeStamp() : call.getTimeStamp()));

        String icon = contact != null ? contact.getPhotoUri() : null;
        ImageLoader2.with(AppController.getApp()).asBitmap()
                .load(icon)
                .circleCrop()
                .placeholder(ImageUtils.createInitialsDrawable(name))
                .into(row.avatarView);

        if (details != null) {
            if (details.getType() == 3) {
                row.callTypeIcon.setImageResource(R.drawable.ic_miss_call);
                row.callTypeText.setText(details.isVideo() ? R.string.missed_video_call : R.string.missed_call);
            } else if (details.getType() == 1) {
                row.callTypeIcon.setImageResource(R.drawable.ic_in_call);
                row.callTypeText.setText(details.isVideo() ? R.string.in_video_call : R.string.in_call);
            } else if (details.getType() == 2) {
                row.callTypeIcon.setImageResource(R.drawable.ic_out_call);
                row.callTypeText.setText(details.isVideo() ? R.string.out_video_call : R.string.out_call);
            } else {
                row.callTypeIcon.setImageResource(R.drawable.ic_out_call);
                row.callTypeText.setText(R.string.canceled);
            }
        } else {
            row.callTypeIcon.setImageDrawable(null);
            row.callTypeText.setText("");
        }

        if (selectedItems != null) {
            row.checkBox.setVisibility(View.VISIBLE);
            row.checkBox.setChecked(selectedItems.contains(call.getCallId()), false);
        } else {
            row.checkBox.setVisibility(View.GONE);
            row.checkBox.setChecked(false, false);
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectedItems != null) {
                    boolean checked = !selectedItems.contains(call.getCallId());
                    if (checked) {
                        selectedItems.add(call.getCallId());
                    } else {
                        selectedItems.remove(call.getCallId());
                    }
                    row.checkBox.setChecked(checked, true);
                    listener.onSelectionChanged(selectedItems, call, checked);
                } else {
                    listener.onItemClick(call, holder.getAdapterPosition(), null);
                }
            }
        });

        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && selectedItems == null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(call, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });

        row.didIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(call, 0);
                }
            }
        });
    }

    public static final class CallViewHolder extends RecyclerView.ViewHolder {
        public CallViewHolder(View itemView) {
            super(itemView);
        }
    }
}
