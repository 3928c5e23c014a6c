package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.activities.ChatActivity;
import valdemex.tamos.activities.ContactDetailsActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.IndexLayoutManager;
import valdemex.tamos.widgets.RecyclerViewFastScroller;

/**
 * The contacts tab: the stored contacts by first name, with a search box, the sticky letter
 * header and the fast scroller. A tap offers a chat (registered numbers only), a call and the
 * contact's details. Like the other tabs, the list is built when the tab is first shown.
 */
public class ContactsFragment extends Fragment implements NotificationCenter.NotificationObserver {
    public RecyclerView contactList;
    public EditText searchView;
    public TextView emptyView;
    public IndexLayoutManager indexLayout;
    public RecyclerViewFastScroller fastScroller;
    public ContactsAdapter adapter;
    public String searchQuery;
    public boolean hasLoaded = false;

    public final void setupAdapter() {
        if (contactList == null) {
            return;
        }

        adapter = new ContactsAdapter(getActivity(), ContactsRepository.ContactListType.TYPE_CONTACT_LIST, null, true, new EmptyStateListener() {
            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
                contactList.setVisibility(View.GONE);
                fastScroller.setVisibility(View.GONE);
                indexLayout.hideHeader();
            }

            @Override
            public void onNotEmpty() {
                emptyView.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.VISIBLE);
            }
        });
        adapter.setSelectionListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int position, String name) {
                if (item instanceof PhoneNumber) {
                    showContactActions((PhoneNumber) item, name);
                }
            }
        });
        contactList.setAdapter(adapter);
        if (!TextUtils.isEmpty(searchQuery)) {
            search(searchQuery);
        }
    }

    /**
     * An empty query lists every contact again.
     */
    public void search(String query) {
        searchQuery = query;
        if (adapter != null) {
            adapter.setContacts(ContactsRepository.getInstance().searchContactItems(query, ContactsRepository.ContactListType.TYPE_CONTACT_LIST, false));
        }
    }

    public final void showContactActions(final PhoneNumber phone, String name) {
        final ArrayList<ActionItem> actionItems = new ArrayList<>();
        final ArrayList<Integer> actions = new ArrayList<>();
        // 0 chat, 1 call, 2 details; a chat needs a registered number with a user id.
        if (phone.isRegistered() && phone.getUserId() != null) {
            actionItems.add(new ActionItem(getString(R.string.send_message), R.drawable.ic_buble_chat_24dp));
            actions.add(0);
        }
        actionItems.add(new ActionItem(getString(R.string.call), R.drawable.ic_call_black_24dp));
        actions.add(1);
        actionItems.add(new ActionItem(getString(R.string.contact_info), R.drawable.ic_info__black_24dp));
        actions.add(2);

        ActionSheet actionSheet = new ActionSheet(getActivity(), name, actionItems);
        actionSheet.show(new ActionSheet.ChoiceListener() {
            @Override
            public void onItemSelected(int position) {
                if (getActivity() == null || !phone.isValid()) {
                    return;
                }
                int action = actions.get(position);
                if (action == 0) {
                    ChatRepository.getInstance().createNewChat(phone.getUserId(), new ChatActivity.PhoneResolvedCallback() {
                        @Override
                        public void onPhoneResolved(String chatId) {
                            if (chatId != null && getActivity() != null) {
                                ChatActivity.launch(getActivity(), chatId, ChatActivity.actionOpenChat);
                            }
                        }
                    });
                } else if (action == 1) {
                    if (AppUtils.checkNetworkOrShowError(getActivity())) {
                        AppUtils.startCall(getActivity(), phone.getNumber(), false);
                    }
                } else {
                    ContactDetailsActivity.start(getActivity(), phone.getUserId(), phone.getId(), null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ContactsFragment", "onCreateView");

        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        searchView = new EditText(getContext());
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(AppController.scaleUp(10f), AppController.scaleUp(5f), AppController.scaleUp(10f), 0);
        view.addView(searchView, searchParams);
        searchView.setSingleLine(true);
        searchView.setHint(R.string.search_contacts);
        searchView.setTypeface(AppUtils.getTypeface());
        searchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        searchView.setHintTextColor(ThemeColors.getColor("key_greyColor"));
        searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray_24dp, 0, 0, 0);
        searchView.setCompoundDrawablePadding(AppController.scaleUp(10f));
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        FrameLayout listFrame = new FrameLayout(getContext());
        view.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        contactList = new RecyclerView(getContext());
        listFrame.addView(contactList, -1, -1);
        contactList.setClipToPadding(false);
        contactList.setVerticalFadingEdgeEnabled(true);
        contactList.setHasFixedSize(true);
        contactList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The sticky letter sits over the rows' letter column, the scroller along the right edge.
        indexLayout = new IndexLayoutManager(getContext());
        listFrame.addView(indexLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        indexLayout.setRecyclerView(contactList);
        contactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                indexLayout.updateHeader(recyclerView, dx, dy);
            }
        });

        fastScroller = new RecyclerViewFastScroller(getContext());
        listFrame.addView(fastScroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        fastScroller.setViewsToUse(R.layout.fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        fastScroller.setRecyclerView(contactList);

        emptyView = new TextView(getContext());
        listFrame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView.setTypeface(AppUtils.getTypeface());
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(AppController.scaleUp(10.0F), 0, AppController.scaleUp(10.0F), AppController.scaleUp(50.0F));
        emptyView.setText(String.format("\n%s", getString(R.string.no_contacts_found)));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(ThemeColors.getColor("key_greyColor"));
        emptyView.setVisibility(View.GONE);

        try {
            Drawable drawable = AppCompatDrawableManager.get().getDrawable(getActivity(), R.drawable.ic_phone_book);
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hasLoaded) {
            setupAdapter();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactList != null) {
            contactList.setAdapter(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsUpdated);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.contactsSync);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsUpdated);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.contactsSync);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            hasLoaded = true;
            setupAdapter();
        }
    }

    /**
     * contactsUpdated carries the changed phone id, or "" when the whole book changed; a finished
     * sync reloads everything. While a search is typed, the search runs again instead.
     */
    @Override
    public void onNotification(int id, Object... args) {
        if (adapter == null) {
            return;
        }
        String phoneId = null;
        if (id == NotificationCenter.contactsUpdated) {
            phoneId = args.length > 0 ? (String) args[0] : "";
        } else if (id == NotificationCenter.contactsSync && args.length > 0 && "loaded".equals(args[0])) {
            phoneId = "";
        }
        if (phoneId != null) {
            if (TextUtils.isEmpty(searchQuery)) {
                adapter.refreshItemByPhoneId(phoneId);
            } else {
                search(searchQuery);
            }
        }
    }
}
