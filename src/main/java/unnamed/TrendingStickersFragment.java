package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedCollectionChangeSet;

/**
 * Shows a list backed by live results and redraws it whenever they change.
 */
public class TrendingStickersFragment extends Fragment {
    public ChatListAdapter3 adapter;
    public RealmResults<ChatSummary> items;

    public static ChatListAdapter3 getAdapter(TrendingStickersFragment itemListFragment){
        return itemListFragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results are fetched in onCreate so they exist before onCreateView hands them to the
        // adapter.
        this.items = ChatRepository.getInstance().getTrendingStickerPacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout containerView = new FrameLayout(getContext());
        // -1 is MATCH_PARENT on both axes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        containerView.setLayoutParams(params);
        containerView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        RecyclerView chatList2 = new RecyclerView(getContext());
        chatList2.setLayoutManager(new LinearLayoutManager(getContext()));
        containerView.addView(chatList2, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar progressStub = new ProgressBar(getContext());
        progressStub.setVisibility(View.GONE);
        // Hidden spinner, wrap-content (-2) on both axes and centered (17 is Gravity.CENTER).
        containerView.addView(progressStub, new FrameLayout.LayoutParams(-2, -2, 17));
        ChatListAdapter3 chatListAdapter = new ChatListAdapter3(getActivity(), TrendingStickersFragment.this.items);
        this.adapter = chatListAdapter;
        chatList2.setAdapter(chatListAdapter);
        // Any change redraws the whole list; the change set is not used.
        this.items.addChangeListener(new CollectionChangeListener<RealmResults<ChatSummary>>() {
            @Override
            public void onChange(RealmResults<ChatSummary> collection, OrderedCollectionChangeSet changeSet) {
                if (TrendingStickersFragment.getAdapter(TrendingStickersFragment.this) != null) {
                    TrendingStickersFragment.getAdapter(TrendingStickersFragment.this).notifyDataSetChanged();
                }
            }
        });
        return containerView;
    }

    @Override
    public void onDestroy() {
        // Removes every listener on items, including the one added by each onCreateView.
        if (this.items != null) {
            this.items.removeAllChangeListeners();
        }
        super.onDestroy();
    }

    @Override
    public void setRetainInstance(boolean value) {
        super.setRetainInstance(value);
    }
}
