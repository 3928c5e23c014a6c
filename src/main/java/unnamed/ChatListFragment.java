/*
 * Builds a chat list screen in code: a full-screen frame holds a RecyclerView and a hidden,
 * centered ProgressBar. The list data is loaded in onCreate and bound to a ChatListAdapter3 in
 * onCreateView. A change listener redraws the whole list on every change.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedCollectionChangeSet;

public class ChatListFragment extends Fragment {
    public RealmResults<ChatSummary> chatList;
    public ChatListAdapter3 adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate so the results exist before onCreateView creates the adapter.
        chatList=ChatRepository.getInstance().getStickerPacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout frame1 = new FrameLayout(getContext());
        frame1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame1.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);

        frame1.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame1.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adapter = new ChatListAdapter3(getActivity(), chatList);
        recyclerView.setAdapter(adapter);
        chatList.o(new CollectionChangeListener<RealmResults<ChatSummary>>() {
            @Override
            public void onChange(RealmResults<ChatSummary> collection, OrderedCollectionChangeSet changeSet) {
                // The change set is ignored and the whole list is redrawn. Reading the adapter
                // through getAdapter, with a null check, guards the call.
                if (getAdapter(ChatListFragment.this)!=null)
                    getAdapter(ChatListFragment.this).notifyDataSetChanged();
            }

        });

        return frame1;
    }



    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    @Override
    public void onDestroy() {
        if (chatList!=null)
            chatList.u();
        super.onDestroy();
    }

    /**
     * Static accessor that the change listener uses to reach the current adapter.
     */
    public static ChatListAdapter3 getAdapter(ChatListFragment chatListFragment) {
        return chatListFragment.adapter;
    }
}
