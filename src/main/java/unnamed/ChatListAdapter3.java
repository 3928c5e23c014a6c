package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.activities.ShowStickersActivity;
import valdemex.tamos.widgets.rows.RowStickerPackItem;

/**
 * The sticker store's list of packs (all packs, or the trending ones): one RowStickerPackItem per
 * pack. A pack not yet added shows its size and an add button; an added pack shows a delete icon
 * while another added pack remains, as on the pack's own screen. A tap opens the pack.
 */
public class ChatListAdapter3 extends BaseItemAdapter<ChatSummary, ChatListAdapter3.PackViewHolder> {

    public Activity activity;

    public ChatListAdapter3(Activity activity, RealmResults<ChatSummary> packs) {
        super(packs);
        this.activity = activity;
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackViewHolder(new RowStickerPackItem(activity));
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, int position) {
        RowStickerPackItem row = (RowStickerPackItem) holder.itemView;
        final ChatSummary pack = getItem(position);
        row.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        if (pack == null) {
            return;
        }

        row.title.setText(pack.getTitle());
        if (pack.isDownloaded()) {
            row.subtitle.setText(String.format(Locale.getDefault(), "%d %s", pack.getStickers().size(), activity.getString(R.string.stickers)));
            row.addButton.setVisibility(View.GONE);
            row.deleteIcon.setVisibility(ChatRepository.getInstance().getDownloadedStickerPacks().size() > 1 ? View.VISIBLE : View.GONE);
            ImageLoader2.forContext(activity).asBitmap().load(pack.getCoverPath()).into(row.icon);
        } else {
            row.subtitle.setText(String.format(Locale.getDefault(), "%d %s, %s", pack.getStickers().size(), activity.getString(R.string.stickers), AppUtils.formatSize(pack.getSize())));
            row.addButton.setVisibility(View.VISIBLE);
            row.deleteIcon.setVisibility(View.GONE);
            ImageLoader2.forContext(activity).asBitmap().load(pack.getCoverUrl()).into(row.icon);
        }

        row.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRepository.getInstance().markStickerPackDownloaded(pack.getPackageId());
            }
        });

        row.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRepository.getInstance().markStickerPackNotDownloaded(pack.getPackageId());
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowStickersActivity.start(activity, pack.getPackageId());
            }
        });
    }

    public static final class PackViewHolder extends RecyclerView.ViewHolder {
        public PackViewHolder(View itemView) {
            super(itemView);
        }
    }
}
