/*
 * Shows the chat list in a RecyclerView built in code, with a centered empty message and a
 * progress spinner. setupAdapter creates the adapter the first time the fragment becomes visible,
 * or later in onCreateView when visibility came first. The adapter's empty-state callbacks then
 * switch between list, empty text and spinner. A long press opens an ActionSheet whose choice
 * pins, mutes, clears or deletes the chat through ChatRepository. While resumed it observes two
 * NotificationCenter events: one patches visible rows for an incoming chat action and schedules a
 * refresh, the other scrolls to the top.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.RadialProgressView;
import valdemex.tamos.widgets.rows.RowChatItem;

public class ChatsFragment extends Fragment implements NotificationCenter.NotificationObserver {
    public RecyclerView chatList;
    public TextView emptyView;
    public ChatListAdapter adapter;
    public RadialProgressView progressView;
    public LinearLayoutManager layoutManager;
    /**
     * Becomes true on first visibility and stays true, so a view recreated later gets its adapter
     * straight from onCreateView.
     */
    public boolean hasLoaded = false;

    /**
     * Builds a fresh ChatListAdapter, wires its click, long-press and empty-state callbacks, and
     * attaches it to chatList. Each call replaces any earlier adapter.
     */
    public final void setupAdapter() {
        // Called from setUserVisibleHint, this can run before onCreateView has created chatList.
        // It then returns, and onCreateView calls it again because hasLoaded is already set.
        if (chatList == null) {
            return;
        }

        adapter = new ChatListAdapter(getActivity(), true);
        adapter.setItemListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int position, String _no) {
                // A tap opens the chat by its uuid with the open-chat action.
                ChatEntity chat = (ChatEntity) item;
                ChatActivity.launch(getActivity(), chat.readUuid(), ChatActivity.actionOpenChat);
            }

            @Override
            public void onItemLongClick(Object item, int position) {
                final ChatEntity chat = (ChatEntity) item;
                // A null item only logs an error and shows no sheet.
                if (chat != null) {
                    ArrayList<ActionItem> actionItems = new ArrayList<>();

                    // The order of items here fixes the indices 0 to 3 that onItemSelected switches on.
                    // Reordering them needs a matching change below.
                    if (!chat.isActive2()) {
                        // isActive2 picks pin or unpin here, and choice 0 sends its negation to
                        // setChatPinned, so the label and the call it triggers follow the same
                        // flag.
                        actionItems.add(new ActionItem(getString(R.string.pin), R.drawable.ic_pin));
                    } else {
                        actionItems.add(new ActionItem(getString(R.string.unpin), R.drawable.ic_unpin));
                    }

                    if (chat.isSelectable()) {
                        // The label joins two strings with a space and lowercases the second; for
                        // example "Disable" and "Notifications" give "Disable notifications".
                        // isSelectable picks the label here, and choice 1 sends its negation to
                        // setChatMute.
                        actionItems.add(new ActionItem(String.format("%s %s", getString(R.string.disable), getString(R.string.notification).toLowerCase()), R.drawable.ic_volume_off_black_24dp));
                    } else {
                        actionItems.add(new ActionItem(String.format("%s %s", getString(R.string.enable), getString(R.string.notification).toLowerCase()), R.drawable.ic_volume_up_black_24dp));
                    }

                    // Entries 2 and 3 are always added, so the sheet always holds four items.
                    actionItems.add(new ActionItem(getString(R.string.delete_chat_his), R.drawable.ic_clear_all_black_24dp));
                    actionItems.add(new ActionItem(getString(R.string.delete), R.drawable.ic_delete_black_24dp));

                    String title = null;

                    // Version 2 is treated as a group chat and uses its label. Otherwise the
                    // contact behind readUserId names the chat. With neither, title stays null.
                    if (chat.readVersion() == 2) {
                        title = chat.readLabel();
                        if (title == null) {
                            title = getResources().getString(R.string.group_chat);
                        }
                    } else if (chat.readUserId() != null) {
                        // Both a missing contact and a contact without a name fall through to the
                        // new-chat string.
                        Contact contact = ContactsRepository.getInstance().findContactByUserId(chat.readUserId());

                        if (contact != null) {
                            title = contact.getName();
                        }

                        if (title == null) {
                            title = getString(R.string.new_chat);
                        }
                    }

                    // The title is passed as null when the chat is not a group and has no user id.
                    ActionSheet actionSheet = new ActionSheet(getActivity(), title, actionItems);
                    actionSheet.show(new ActionSheet.ChoiceListener() {
                        @Override
                        public void onItemSelected(int which) {
                            // The sheet reports after the user picks, by which time the fragment
                            // may have lost its activity; the choice is then dropped.
                            if (getActivity() == null)
                              return;

                            final ChatEntity updChat = chat;

                            // A chat that no longer reports isValid is not touched.
                            if (updChat.isValid() == false)
                                return;

                            // Values of which above 3 match no branch and do nothing.
                            if (which == 0) {
                                ChatRepository.getInstance().setChatPinned(updChat.readUuid(), !updChat.isActive2());
                            } else if (which == 1) {
                                ChatRepository.getInstance().setChatMute(updChat.readUuid(), !updChat.isSelectable(), 0);
                            } else if (which == 2) {
                                ChatRepository.getInstance().clearChat(updChat.readUuid());
                            } else if (which == 3) {
                                // Deleting runs only when AppUtils.checkNetwork passes; otherwise
                                // the choice ends without any message.
                                if (AppUtils.checkNetwork(getActivity())) {
                                    // A group with a position id deletes by that id; otherwise it
                                    // falls back to deleting by uuid. A one-to-one chat is deleted
                                    // through its user id.
                                    if (updChat.readVersion() == 2) {
                                        if (updChat.readPosition() != null) {
                                            ChatRepository.getInstance().deleteChatUser(updChat.readPosition());
                                        } else {
                                            ChatRepository.getInstance().deleteChat(updChat.readUuid());
                                        }
                                    } else if (updChat.readUserId() != null) {
                                        ChatRepository.getInstance().deleteConversation(updChat.readUserId());
                                    } else {
                                        ChatRepository.getInstance().deleteChat(updChat.readUuid());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Log.e("ChatsFragment", "onItemLongClick: null");
                }
            }

            @Override
            public void onSelectionChanged(ArrayList objectIds, Object item, boolean isChecked) {

            }

            @Override
            public void onItemAction(Object item, int position) {

            }
        });

        // Every state hides progressView, so the spinner shows only until the adapter first
        // reports empty or not empty. emptyView and progressView exist by now because this method
        // only gets past its null check once onCreateView has set chatList.
        adapter.setEmptyStateListener(new EmptyStateListener() {
            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
                chatList.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                emptyView.setVisibility(View.GONE);
                chatList.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        });

        chatList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ChatsFragment", "onCreateView");

        // The whole layout is built in code: a full-size FrameLayout holding the list, the empty
        // text and the spinner, stacked in that order.
        FrameLayout view = new FrameLayout(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        chatList = new RecyclerView(getContext());
        // -1 for both sizes is MATCH_PARENT, so the list fills the frame.
        view.addView(chatList, -1, -1);
        chatList.setClipToPadding(false);
        chatList.setVerticalFadingEdgeEnabled(true);

        emptyView = new TextView(getContext());
        // These centered params are also given to progressView below, so the spinner and the empty
        // text share the center.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.addView(emptyView, layoutParams);
        emptyView.setTypeface(AppUtils.getTypeface());
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The larger bottom padding lifts the centered text above the true center of the frame.
        emptyView.setPadding(AppController.scaleUp(10.0F), 0, AppController.scaleUp(10.0F), AppController.scaleUp(50.0F));
        // The leading newline adds a blank line between the top icon set below and the text.
        emptyView.setText(String.format("\n%s", getString(R.string.no_chats_found)));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(ThemeColors.getColor("key_greyColor"));
        // Stays hidden until the adapter's empty-state callback reports an empty list.
        emptyView.setVisibility(View.GONE);

        progressView = new RadialProgressView(getContext());
        view.addView(progressView, layoutParams);
        progressView.setSize((int) AppUtils.dpToPx(40, getActivity()));

        try {
            AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
            Drawable drawable = drawableManager.getDrawable(getActivity(), R.drawable.ic_not_chats);
            TextView mTextView = emptyView;
            // getCompoundDrawables returns left, top, right and bottom, so only the top slot gets
            // the no-chats icon and the other three are kept. If loading fails, the trace is
            // printed and the text shows without an icon.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextView.getCompoundDrawables()[0], drawable, emptyView.getCompoundDrawables()[2], emptyView.getCompoundDrawables()[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        chatList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        chatList.setLayoutManager(layoutManager);
        chatList.addItemDecoration(new DividerDecoration(AppUtils.getDividerColor(), AppController.scaleUp(72.0F)));

        // setUserVisibleHint calls setupAdapter only once, so when that has already happened, even
        // before this view existed, the adapter is attached here.
        if (hasLoaded) {
            setupAdapter();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatList != null) {
            // Detaching the adapter stops the list from using it once the fragment is destroyed.
            chatList.setAdapter(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observers are added in onResume and removed here, so events posted while paused are
        // never seen and the list is not patched for them.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatActionReceived);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.scrollChatsToTop);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatActionReceived);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.scrollChatsToTop);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasLoaded is set before setupAdapter so that, when chatList does not exist yet,
        // onCreateView still attaches the adapter. Later visibility changes do nothing here.
        if (isVisibleToUser && !hasLoaded) {
            hasLoaded = true;
            setupAdapter();
        }
    }

    @Override
    public void onNotification(int id, Object... args) {
        if (id == NotificationCenter.chatActionReceived) {
            // Whoever posts chatActionReceived must pass chat id, sender id, message text and chat
            // type as args 0 to 3, typed Integer, Integer, String and Integer.
            int chatId = (Integer) args[0];
            int senderId = (Integer) args[1];
            String messageText = (String) args[2];
            int chatType = (Integer) args[3];

            // Only a list with an adapter, at least one item and a layout manager is patched;
            // otherwise the event is ignored.
            if (adapter != null && adapter.getItemCount() > 0 && layoutManager != null) {
                try {
                    // Only rows between the first and last visible positions are patched in place;
                    // rows off screen rely on the later full refresh.
                    int fVisible = layoutManager.findFirstVisibleItemPosition();
                    int lVisible = layoutManager.findLastVisibleItemPosition();

                    ChatEntity chat;
                    RecyclerView.ViewHolder holder;

                    for (int i = fVisible; i <= lVisible; i++) {
                        // A visible position can still have no holder, which the null check below
                        // skips.
                        holder = (ChatListAdapter.ChatViewHolder) chatList.findViewHolderForLayoutPosition(i);
                        if (holder != null) {

                            chat = adapter.getChat(holder.getAdapterPosition());

                            if (chat != null && chat.isValid()) {
                                // A row matches only when chatType equals the chat's readVersion.
                                // Type 2 also needs chatId equal to readPosition, and type 0 needs
                                // senderId equal to readUserId and clears the sender prefix. Other
                                // types change nothing.
                                if (chatType == chat.readVersion()) {
                                    if (chatType == 2 && chatId == chat.readPosition()) {
                                        Contact contact = ContactsRepository.getInstance().findContactByUserId(senderId);
                                        if (contact != null) {
                                            String senderName = contact.getName();
                                            // A sender whose contact name is exactly "#" leaves
                                            // the row as it was.
                                            if (!senderName.equals("#")) {
                                                // The group row shows the sender as a prefix and the
                                                // message lowercased: for a contact named N and text
                                                // "Hello", it shows "N: " and "hello".
                                                String senderNameText = String.format("%s: ", senderName);
                                                ((RowChatItem) holder.itemView).senderText.setText(senderNameText);
                                                messageText = messageText.toLowerCase();
                                                ((RowChatItem) holder.itemView).messageText.setText(messageText);
                                            }
                                        }
                                    } else if (chatType == 0 && senderId == chat.readUserId()) {
                                        ((RowChatItem) holder.itemView).messageText.setText(messageText);
                                        ((RowChatItem) holder.itemView).senderText.setText("");
                                    }
                                }
                            }

                            // One refresh is scheduled per visible holder, matched or not. So n
                            // visible rows cause n calls to notifyDataSetChanged 3000 ms later,
                            // each rebinding every row from the adapter's data.
                            AppController.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 3000);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while patching, including a failed cast, is printed and the
                    // remaining rows are skipped.
                    e.printStackTrace();
                }
            }
        } else if (id == NotificationCenter.scrollChatsToTop) {
            try {
                // Scrolling happens only with more than four items; with four or fewer the list
                // stays put. scrollToPosition jumps without animating.
                if (chatList != null && chatList.getAdapter() != null && chatList.getAdapter().getItemCount() > 4) {
                    chatList.scrollToPosition(0);
                }
            } catch (Exception e) {
                Log.e("ChatsFragment", "receivedNotification: " + e.getMessage());
            }
        }
    }
}
