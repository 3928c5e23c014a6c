/*
 * Builds a search screen that filters contacts and chats as the user types. Each kind of result
 * gets its own header and list, with an empty-state panel and a centered progress spinner.
 * onCreate builds the whole view tree in code and asks for the options menu; the SearchView
 * created there is what produces queries. loadContacts takes a snapshot of the contacts and wires
 * both adapters. Each non-blank text change posts work to AppController.realmQueue, which filters
 * contacts in memory and then queries chats from a Realm, posting each result set back to the UI
 * thread. The adapters' empty-state callbacks toggle the sections, and tapping a result opens
 * contact details or the chat.
 */
package valdemex.tamos.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.realm.Case;
import io.realm.Sort;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.ContactItem;
import valdemex.tamos.data.chat.ContactsRepository;
import valdemex.tamos.widgets.RadialProgressView;

import unnamed.ChatDetailOptions;
import unnamed.ChatItemListener;
import unnamed.ChatListAdapter;
import unnamed.ChatMessage2;
import unnamed.Contact;
import unnamed.ContactsAdapter;
import unnamed.DividerDecoration;
import unnamed.EmptyStateListener;
import unnamed.PhoneNumber;
import unnamed.Realm;
import unnamed.RealmList;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;
import unnamed.ChatEntity;
import unnamed.AppUtils;

public class SearchActivity extends ThemedActivity {

    /**
     * Created in onCreateOptionsMenu, not in onCreate, so it stays null until the options menu has
     * been built.
     */
    public SearchView searchView;
    public RadialProgressView progressView;

    public RecyclerView contactsList;
    /**
     * Snapshot filled once by loadContacts; every query filters this list rather than reloading
     * contacts.
     */
    public ArrayList<ContactItem> contacts = new ArrayList<>();
    public ContactsAdapter contactsAdapter;

    public RecyclerView chatsList;
    public ChatListAdapter chatsAdapter;

    public TextView contactsHeader;
    public TextView chatsHeader;
    public LinearLayout emptyLayout;

    /**
     * The search type travels as the int extra "EXTRA_SEARCH_TYPE" on the explicit intent.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("EXTRA_SEARCH_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Only ACTION_SEARCH intents with a query that is not blank after trimming are used; anything
     * else is ignored.
     */
    private void handleSearchIntent(Intent intent) {
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if(query != null && query.trim().length() > 0) {
                // Setting the query text also fires onQueryTextChange, which is what actually runs
                // the search; the submit flag reaches onQueryTextSubmit, which does nothing.
                searchView.setQuery(query, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {

        super.onCreate(b);

        // The root FrameLayout holds the scrolling content and, as a later sibling, the progress
        // spinner, so the spinner draws over the lists; -1 is MATCH_PARENT and -2 is WRAP_CONTENT
        // throughout.
        FrameLayout contentView = new FrameLayout(this);
        setContentView(contentView, new ViewGroup.LayoutParams(-1, -1));

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        scrollView.setClipToPadding(true);
        contentView.addView(scrollView, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout holder = new LinearLayout(this);
        // Blocks focus for every descendant, so neither list nor its rows can take focus inside
        // the ScrollView.
        holder.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        scrollView.addView(holder, new FrameLayout.LayoutParams(-1, -1));

        setActionBarTitle("", true);

        // One padding value in pixels, scaled from 10, is shared by both section headers.
        int padding = AppController.scaleUp(10.0F);

        contactsHeader = new TextView(this);
        contactsHeader.setPadding(padding, padding, padding, padding);
        contactsHeader.setTextColor(ThemeColors.getColor("key_tamosColor"));
        // Headers start GONE; the empty-state callbacks use their visibility to tell whether a
        // section currently shows results.
        contactsHeader.setVisibility(View.GONE);
        contactsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contactsHeader.setBackgroundColor(ThemeColors.getColor("key_selectContactPanel"));
        contactsHeader.setText(R.string.tab_contacs);
        holder.addView(contactsHeader, -1, -2);
        contactsList = new RecyclerView(this);
        holder.addView(contactsList, -1, -1);
        contactsList.setHasFixedSize(false);
        contactsList.setNestedScrollingEnabled(true);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        contactsList.addItemDecoration(new DividerDecoration(AppUtils.getDivider(), AppController.scaleUp(AppController.getDimensionPx(R.dimen.row_divider_margin_right))));

        chatsHeader = new TextView(this);
        chatsHeader.setPadding(padding, padding, padding, padding);
        chatsHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        chatsHeader.setTextColor(ThemeColors.getColor("key_tamosColor"));
        chatsHeader.setVisibility(View.GONE);
        chatsHeader.setBackgroundColor(ThemeColors.getColor("key_selectContactPanel"));
        chatsHeader.setText(R.string.tab_chats);
        holder.addView(chatsHeader, -1, -2);

        chatsList = new RecyclerView(this);
        // Unlike the contacts list, the chats list wraps its height and has nested scrolling off,
        // so the outer ScrollView does the scrolling for it.
        holder.addView(chatsList, -1, -2);
        chatsList.setHasFixedSize(true);
        chatsList.setNestedScrollingEnabled(false);
        chatsList.setLayoutManager(new LinearLayoutManager(this));
        chatsList.addItemDecoration(new DividerDecoration(AppUtils.getDivider(), AppController.scaleUp(AppController.getDimensionPx(R.dimen.row_divider_margin_right))));

        // Hidden until a query starts; the search worker and every empty-state callback hide it
        // again.
        progressView = new RadialProgressView(this);
        progressView.setVisibility(View.GONE);
        contentView.addView(progressView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        progressView.setVisibility(View.GONE);
        progressView.setSize(AppController.scaleUp(40.0F));

        // The empty panel starts visible, since nothing sets it to GONE here, so the hint shows
        // before the first search.
        emptyLayout = new LinearLayout(this);
        holder.addView(emptyLayout, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setPadding(0, AppController.scaleUp(50.0F), 0, AppController.scaleUp(56.0F));

        ImageView srcImageView = new ImageView(this);
        emptyLayout.addView(srcImageView, AppController.getDimensionPx(R.dimen.img_not_found_size), AppController.getDimensionPx(R.dimen.img_not_found_size));
        srcImageView.setImageResource(R.drawable.ic_search_gray_24dp);

        TextView textView = new TextView(this);
        textView.setTypeface(AppUtils.getTypeface());
        emptyLayout.addView(textView, -2, -2);
        textView.setText(R.string.search_note);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ThemeColors.getColor("key_textContenColor"));

        // Rebuilds the options menu, which is what creates and expands the SearchView.
        invalidateOptionsMenu();

        loadContacts();
    }

    /**
     * Fills the contact snapshot and creates both adapters with their click and empty-state
     * listeners; it must run before any query, because the search worker reads contacts,
     * contactsAdapter and chatsAdapter.
     */
    private void loadContacts() {

        // Only TYPE_ONE_NUMBER items are loaded; this list is what onQueryTextChange filters.
        contacts = ContactsRepository.getInstance().getAllContactItems(ContactsRepository.ContactListType.TYPE_ONE_NUMBER);

        contactsAdapter = new ContactsAdapter(this, ContactsRepository.ContactListType.TYPE_ONE_NUMBER, null, false, new EmptyStateListener() {
            @Override
            public void onEmpty() {
                contactsHeader.setVisibility(View.GONE);
                contactsList.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);

                // The empty panel appears only when the chats section is hidden too; with chats
                // showing, an empty contact result just hides its own section.
                if(chatsHeader.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNotEmpty() {
                contactsHeader.setVisibility(View.VISIBLE);
                contactsList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        });
        contactsList.setAdapter(contactsAdapter);
        contactsAdapter.setSelectionListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int p, String target) {
                // Only PhoneNumber items react to a click; any other item type is ignored.
                if(item instanceof PhoneNumber) {
                    PhoneNumber phoneNumber = (PhoneNumber)item;
                    ContactDetailsActivity.start(SearchActivity.this, null, phoneNumber.readItems(), null);
                }
            }

            @Override
            public void onItemLongClick(Object item, int p) {

            }

            @Override
            public void onItemAction(Object item, int p) {

            }

            @Override
            public void onSelectionChanged(ArrayList selectedItems, Object lastSelected, boolean isSelect) {

            }
        });

        // The chats adapter gets no data here; it is first filled by a search.
        chatsAdapter = new ChatListAdapter(this);
        chatsList.setAdapter(chatsAdapter);
        chatsAdapter.setItemListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int p, String target) {
                // Only ChatEntity items open a chat, launched by their uuid with
                // ChatActivity.actionOpenChat.
                if(item instanceof ChatEntity) {
                    ChatEntity userRecord = (ChatEntity)item;
                    ChatActivity.launch(SearchActivity.this, userRecord.readUuid(), ChatActivity.actionOpenChat);
                }
            }

            @Override
            public void onItemLongClick(Object item, int p) {

            }

            @Override
            public void onItemAction(Object item, int p) {

            }

            @Override
            public void onSelectionChanged(ArrayList selectedItems, Object lastSelected, boolean isSelect) {

            }
        });
        chatsAdapter.setEmptyStateListener(new EmptyStateListener() {
            @Override
            public void onEmpty() {
                chatsHeader.setVisibility(View.GONE);
                chatsList.setVisibility(View.GONE);

                // Mirrors the contacts listener: the empty panel is shown only when the contacts
                // header is also GONE.
                if(contactsHeader.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                chatsHeader.setVisibility(View.VISIBLE);
                chatsList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the SearchView, the only input source on this screen, wires its listeners, themes its
     * inner views and adds it as menu item 555.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);

        searchView = new SearchView(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setQueryRefinementEnabled(true);
        searchView.setSubmitButtonEnabled(false);
        // Closing the search field leaves the screen through onBackPressed; returning false still
        // lets the SearchView run its default close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                onBackPressed();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks a submit as handled; results come from text changes alone.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String _newText) {

                // Null or whitespace-only text returns early, so the lists keep showing the
                // previous results.
                if(_newText == null || !(_newText.trim().length() > 0))
                    return false;

                progressView.setVisibility(View.VISIBLE);

                // Searches run off the UI thread; every view and adapter update below is sent back
                // through runOnUiThread.
                AppController.realmQueue.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            String searchText = _newText;

                            // Keeps only the digits of the query: "+1 (555) 12" gives "155512",
                            // while a query of letters only gives an empty string, which turns the
                            // number test off.
                            String phone = PhoneNumberUtil.normalizeDigitsOnly(searchText);

                            ArrayList<ContactItem> contactItems = new ArrayList<>();

                            for (ContactItem item : contacts) {

                                // The && binds tighter than ||, so an item matches on a
                                // case-insensitive name substring, or else on a non-empty digit
                                // string found in its number. For example, "abc" tests names only,
                                // and "555" also matches any number containing 555.
                                if(item.getFullName().toLowerCase().contains(searchText.toLowerCase())
                                        || !TextUtils.isEmpty(phone) && item.getNumber().contains(phone)) {
                                    contactItems.add(item);
                                }
                            }

                            // Contact results are posted first, so contacts can update before the
                            // chat queries finish; this also hides the spinner early.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.setVisibility(View.GONE);
                                    contactsAdapter.setContacts(contactItems);
                                }
                            });

                            // This Realm is opened on the worker thread and must be closed there,
                            // after all copying below is done.
                            Realm realm = Realm.j0();

                            RealmList<ChatEntity> userRecords = new RealmList<>();

                            ArrayList<ChatEntity> userRecords2 = new ArrayList<>();

                            // The first query passes kicked false, type 2 and chatTitle matched
                            // against the query wrapped in asterisks ("team" becomes "*team*")
                            // case-insensitively, with pinned and then timeStamp descending; these
                            // rows go first in userRecords.
                            userRecords.addAll(realm.r0(ChatEntity.class).c()
                                    .n("kicked", Boolean.FALSE)
                                    .o("type", 2)
                                    .l()
                                    .K("chatTitle", "*" + searchText + "*", Case.INSENSITIVE)
                                    .V("pinned", Sort.DESCENDING, "timeStamp", Sort.DESCENDING)
                                    .u());


                            // Entries with type 0 are not filtered by title; each one is checked
                            // through a Contact lookup instead and appended after the type 2
                            // results.
                            for (ChatEntity userRecord : realm.r0(ChatEntity.class)
                                    .n("kicked", Boolean.FALSE)
                                    .o("type", 0)
                                    .u()) {

                                // Entries without a user id are skipped, since the Contact lookup
                                // is keyed on it.
                                if(userRecord.readUserId() != null) {

                                    // The Contact is looked up by the entry's user id in
                                    // phoneNumbers.userId and by firstName against the same
                                    // asterisk-wrapped query; a non-null result keeps the entry.
                                    Contact contact = realm.r0(Contact.class)
                                            .o("phoneNumbers.userId", userRecord.readUserId())
                                            .K("firstName", "*" + searchText + "*", Case.INSENSITIVE)
                                            .w();

                                    if(contact != null) {
                                        userRecords.add(userRecord);
                                    }

                                }

                            }

                            // Detached copies, still usable after the realm is closed
                            for (ChatEntity userRecord : userRecords) {

                                // Copies the scalar fields into a new ChatEntity; userRecords2,
                                // not the Realm-backed userRecords, is what reaches the adapter.
                                ChatEntity fakeUserRecord = new ChatEntity();

                                fakeUserRecord.setUuid2(userRecord.readUuid());
                                fakeUserRecord.setPosition2(userRecord.readPosition());
                                fakeUserRecord.setSortOrder2(userRecord.readUserId());
                                fakeUserRecord.setIds2(userRecord.readIds());
                                fakeUserRecord.setLabel2(userRecord.readLabel());
                                fakeUserRecord.setVersion2(userRecord.readVersion());
                                fakeUserRecord.setTimestamp2(userRecord.readTimestamp());
                                fakeUserRecord.setSummary2(userRecord.readSummary());
                                fakeUserRecord.setTitle2(userRecord.readTitle());
                                fakeUserRecord.setCount(userRecord.readCount());
                                fakeUserRecord.setSelectable2(userRecord.readSelectable());
                                fakeUserRecord.setLastAccess2(userRecord.readLastAccess());

                                // At most one message per chat is taken, using type values 92, 97
                                // and 99 and timeStamp descending, to serve as the copy's preview.
                                ChatMessage2 chatMessage = userRecord.readItems()
                                        .x()
                                        .M()
                                        .A("type", new Integer[] {
                                                92,
                                                97,
                                                99
                                        })
                                        .U("timeStamp", Sort.DESCENDING)
                                        .w();

                                // A chat with no such message still gets its copy, with nothing
                                // added to its items.
                                if(chatMessage != null) {

                                    ChatMessage2 fakeChatMessage = new ChatMessage2();
                                    fakeChatMessage.setSenderId(chatMessage.readSenderId());
                                    fakeChatMessage.setMessageId(chatMessage.readMessageId());
                                    fakeChatMessage.setStatus(chatMessage.readStatus());
                                    fakeChatMessage.setText(chatMessage.readText());
                                    fakeChatMessage.setChatId(chatMessage.readChatId());
                                    fakeChatMessage.setType(chatMessage.readType());
                                    // The attachment is copied too: the realm closes below, and an
                                    // event's preview reads the member id it holds.
                                    if (chatMessage.readAttachment() != null) {
                                        ChatDetailOptions fakeAttachment = new ChatDetailOptions(chatMessage.readAttachment().getId());
                                        fakeAttachment.setUserId(chatMessage.readAttachment().getUserId());
                                        fakeChatMessage.setAttachment(fakeAttachment);
                                    }
                                    fakeChatMessage.setTimeStamp(chatMessage.readTimeStamp());

                                    fakeUserRecord.readItems().add(fakeChatMessage);

                                }

                                // userRecords2 keeps the order built above: type 2 results first,
                                // then the matched type 0 chats.
                                userRecords2.add(fakeUserRecord);

                            }

                            // Closed only after every copy is made, because the copying reads from
                            // Realm-backed objects.
                            realm.close();

                            // Chat results are posted second, replacing the chat list with the
                            // copies built above.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.setVisibility(View.GONE);
                                    chatsAdapter.setChats(userRecords2);
                                }
                            });

                        } catch (Exception e) {
                            // Any failure in the worker is only printed; results not yet posted
                            // are not delivered.
                            e.printStackTrace();
                        }
                    }
                });

                return false;
            }
        });
        // Expands the field at once, so the screen opens ready for typing.
        searchView.setIconified(false);

        // Themes the SearchView's inner text field and icons by their appcompat ids; if a lookup
        // or cast fails, the error is printed and the menu item is still added.
        try {

            EditText searchTextView = (EditText) searchView.findViewById(R.id.search_src_text);

            searchTextView.setTextColor(ThemeColors.getColor("key_actionBarText"));
            searchTextView.setHintTextColor(ThemeColors.getColor("key_textSecondaryColor"));

            ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            ImageView voiceButton = (ImageView) searchView.findViewById(R.id.search_voice_btn);
            ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_mag_icon);

            closeButton.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
            voiceButton.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);
            searchButton.setColorFilter(ThemeColors.getColor("key_actionBarText"), PorterDuff.Mode.SRC_IN);

        } catch(Exception e) {
            e.printStackTrace();
        }

        // The SearchView is the action view of menu item 555, shown in the action bar when there
        // is room.
        menu.add(0, 555, 0, R.string.search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    /**
     * A new search intent is handed to handleSearchIntent, which feeds its query into the existing
     * SearchView.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }
}
