package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.RecyclerViewFastScroller;
import valdemex.tamos.widgets.rows.RowChatItem;

/**
 * Adapter for the chat list rows. It also supplies the first-letter section labels shown by the
 * fast scroller. Built with loadData, it lists the stored chats itself (pinned first, then by last
 * message) and follows their changes; otherwise it shows what setChats hands it.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> implements RecyclerViewFastScroller.SectionNameProvider {
    public Context context;
    public List<ChatEntity> items = new ArrayList<>();
    public ChatItemListener itemClickListener;
    public EmptyStateListener emptyListener;

    public ChatListAdapter(Context context) {
        this.context = context;
        // Stable ids are off, so notifyDataSetChanged in setChats rebinds every visible row with
        // no identity matching.
        setHasStableIds(false);
    }

    public ChatListAdapter(Activity activity, boolean loadData) {
        this(activity);
        if (loadData) {
            RealmResults<ChatEntity> chats = ChatRepository.getInstance().getChats(false);
            items = chats;
            chats.addChangeListener((CollectionChangeListener<RealmResults<ChatEntity>>) (results, changeSet) -> {
                notifyDataSetChanged();
                updateEmptyState();
            });
        }
    }

    public void setEmptyStateListener(EmptyStateListener emptyListener) {
        this.emptyListener = emptyListener;
        updateEmptyState();
    }

    public void updateEmptyState() {
        if (emptyListener != null) {
            if (items.size() > 0) {
                emptyListener.onNotEmpty();
            } else {
                emptyListener.onEmpty();
            }
        }
    }

    public ChatEntity getChat(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Messages of others not yet seen (status 3 is seen), counted as getUnseenCounts counts them.
     * Detached copies, such as search results, carry no live list and count none.
     */
    public int getUnreadCount(ChatEntity chat) {
        if (!chat.readItems().isManaged()) {
            return 0;
        }
        return chat.readItems().where().notEqualTo("status", 3).beginGroup()
                .notEqualTo("fromUser", ChatRepository.getInstance().getCurrentUserId()).endGroup().findAll().size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowChatItem view = new RowChatItem(context);
        return new ChatViewHolder(view);
    }

    @Override
    public void onViewRecycled(ChatViewHolder holder) {
        // Rows are reused, so the old chat's avatar and status image are cleared here. Otherwise
        // they would show on the next chat until its own images are set.
        RowChatItem view = (RowChatItem) holder.itemView;
        view.statusIcon.setImageDrawable(null);
        view.avatar.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {
        final ChatEntity chat = items.get(position);
        RowChatItem view = (RowChatItem) holder.itemView;
        // Every text is reset before binding because the row view is reused. A null chat leaves
        // the row blank.
        view.unreadBadge.setVisibility(View.GONE);
        view.messageText.setText("");
        view.titleText.setText("");
        view.timeText.setText("");
        view.unreadBadge.setText("");
        String title = null;
        String detail = null;
        if (chat != null) {
            // type 2 is a group chat
            if (chat.readVersion() == 2) {
                view.setGroup(true);
                title = chat.readLabel() != null ? chat.readLabel() : context.getString(R.string.group_chat);
                if (chat.readSummary() != null) {
                    detail = chat.readSummary();
                } else {
                    detail = chat.readTitle();
                }
            } else {
                view.setGroup(false);
                Integer contactId = chat.readUserId();
                Contact contact = ContactsRepository.getInstance().findContactByUserId(contactId);
                if (contact != null) {
                    title = contact.getFullName();
                    // Detail falls back in order: the number's small avatar, then its full
                    // avatar, then the contact's address-book photo.
                    PhoneNumber number = contact.readItemsOrNull().x().o("userId", contactId).w();
                    if (number != null) {
                        if (number.getAvatarSmallPath() != null) {
                            detail = number.getAvatarSmallPath();
                        } else {
                            detail = number.getAvatarPath();
                        }
                    }
                    if (detail == null) {
                        detail = contact.getPhotoUri();
                    }
                }
                // A name of "#" is treated like a missing name.
                if (title == null || title.equals("#")) {
                    title = context.getResources().getString(R.string.new_chat);
                }
            }
            view.titleText.setText(title);

            view.setNotify(ChatRepository.getInstance().checkChatExpired(chat));

            // Detail, not title, is the source given to the image request. Title only feeds the
            // initials drawable.
            ImageLoader2.with(AppController.getApp()).asBitmap()
                    .load(detail)
                    .diskCacheStrategy(ImageOptions.AUTOMATIC)
                    .circleCrop()
                    .placeholder(ImageUtils.createInitialsDrawable(title))
                    .into(view.avatar);

            int unread = getUnreadCount(chat);
            if (unread > 0) {
                view.unreadBadge.setText(String.valueOf(unread));
                view.unreadBadge.setVisibility(View.VISIBLE);
            }

            view.pinIcon.setVisibility(chat.isActive2() ? View.VISIBLE : View.GONE);

            view.timeText.setText(TimeFormatter.getRelativeTime(chat.readTimestamp()));

            // The preview is the newest message. A detached copy (search) holds only that one; a
            // stored chat's items run oldest first, so it is picked as SearchActivity picks it.
            if (chat.readItems().size() > 0) {
                ChatMessage2 message = !chat.readItems().isManaged() ? chat.readItems().get(0) : chat.readItems().where().not()
                        .in("type", new Integer[]{92, 97, 99}).sort("timeStamp", Sort.DESCENDING).findFirst();
                if (message != null) {
                    // The sender stays as the "you" string when readSenderId is null or is the current
                    // user.
                    String sender = context.getString(R.string.you);
                    if (message.readSenderId() != null) {
                        if (message.readSenderId().equals(ChatRepository.getInstance().getCurrentUserId())) {
                            view.statusIcon.setVisibility(View.VISIBLE);
                            // For own messages: 1 gives a grey delivered icon, 2 a grey seen icon,
                            // 3 or 4 a seen icon in the accent colour, and any other value no
                            // image.
                            if (message.readStatus() == 1) {
                                view.statusIcon.setImageResource(R.drawable.ic_status_delivered);
                                view.statusIcon.setColorFilter(ThemeColors.getColor("key_greyColor"));
                            } else if (message.readStatus() == 2) {
                                view.statusIcon.setImageResource(R.drawable.ic_status_seen);
                                view.statusIcon.setColorFilter(ThemeColors.getColor("key_greyColor"));
                            } else if (message.readStatus() == 3 || message.readStatus() == 4) {
                                view.statusIcon.setImageResource(R.drawable.ic_status_seen);
                                view.statusIcon.setColorFilter(ThemeColors.getColor("key_tamosColor"));
                            } else {
                                view.statusIcon.setImageDrawable(null);
                            }
                        } else {
                            sender = ContactsRepository.getInstance().getContactName(message.readSenderId());
                            view.statusIcon.setVisibility(View.GONE);
                        }
                    }

                    // The "Name: " prefix is left out for a "#" name and for version 0 chats.
                    if (sender.equals("#") || chat.readVersion() == 0) {
                        view.senderText.setText("");
                    } else {
                        view.senderText.setText(String.format("%s: ", sender));
                    }
                    view.messageText.setText(AppUtils.getMessagePreview(context, message));
                } else {
                    view.senderText.setText("");
                    view.messageText.setText(R.string.no_message);
                }
            } else {
                view.senderText.setText("");
                view.messageText.setText(R.string.no_message);
            }
        }

        // Copied into a local so the listeners can capture it. It is null when chat is null.
        String finalTitle = title;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not bind time, so it reflects later inserts
                // and moves. -1 (NO_POSITION) means the item is gone or awaiting layout, and then
                // the click is dropped.
                if (itemClickListener != null && holder.getAdapterPosition() != -1) {
                    itemClickListener.onItemClick(chat, holder.getAdapterPosition(), finalTitle);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null && holder.getAdapterPosition() != -1) {
                    itemClickListener.onItemLongClick(chat, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so releasing the touch fires no click.
                return true;
            }
        });
    }

    public void setItemListener(ChatItemListener chatItemClickListener) {
        this.itemClickListener = chatItemClickListener;
    }

    /**
     * A null list keeps the current items and still triggers a full refresh. The empty or
     * not-empty callback fires only for a non-null list.
     */
    public void setChats(ArrayList<ChatEntity> items) {
        if (items != null) {
            // The caller's list is kept by reference, so later changes to it reach the adapter
            // without a notify.
            this.items = items;
            if (emptyListener != null) {
                if (items.size() > 0) {
                    emptyListener.onNotEmpty();
                } else {
                    emptyListener.onEmpty();
                }
            }
        }
        notifyDataSetChanged();
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public String getSectionName(int itemPosition) {
        // Position 0 always gets an empty label. Other rows get the uppercased first letter of the
        // chat name, e.g. "group" gives "G".
        if (getItemCount() > 0) {
            if (itemPosition > 0) {
                ChatEntity chat = items.get(itemPosition);
                if (chat != null) {
                    String sender = null;
                    if (chat.readVersion() == 2) {
                        sender = chat.readLabel();
                        if (sender == null) {
                            sender = context.getString(R.string.group_chat);
                        }
                    } else {
                        if (chat.readUserId() != null) {
                            sender = ContactsRepository.getInstance().getContactName(chat.readUserId());
                        }
                        if (sender == null || sender.equals("#")) {
                            sender = context.getResources().getString(R.string.new_chat);
                        }
                    }
                    return String.valueOf(sender.charAt(0)).toUpperCase();
                }
            }
        }
        return "";
    }

    @Override
    public boolean onFailedToRecycleView(ChatViewHolder holder) {
        // Returning true tells RecyclerView to recycle the holder even when transient state kept
        // it from recycling normally.
        return true;
    }
}
