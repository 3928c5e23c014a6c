/*
 * Shows a list of free DIDs fetched from the server, layering an empty-state text, the list and a
 * progress spinner in one FrameLayout. onCreateView builds the views and starts the request. The
 * reply arrives through onNotification, which fills the shared dids list that the adapter reads
 * and then refreshes it. The fragment receives notifications from onStart until onDestroy. Tapping
 * a row hands its Did to whatever listener was passed to setListener.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valdemex.tamos.R;
import valdemex.tamos.data.Did;
import valdemex.tamos.widgets.RadialProgressView;

public class FreeDidsFragment extends Fragment implements NotificationCenter.NotificationObserver {
    public RecyclerView recyclerView;
    public DidAdapter adapter;
    /**
     * The adapter is given this same list instance, so results are written into it in place
     * (clear, then add) and announced with notifyDataSetChanged. Assigning a new list here would
     * leave the adapter showing the old one.
     */
    public ArrayList<Did> dids = new ArrayList<>();
    public RadialProgressView progressView;
    public TextView emptyView;
    /**
     * May be null, in which case row taps do nothing.
     */
    public OnDidSelectedListener listener;
    public void setListener(OnDidSelectedListener listener) {
        this.listener = listener;
    }
    public interface OnDidSelectedListener {
        void onDidSelected(Did did);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        Log.d("NgnListFragment", "onCreateView");
        // The order of the addView calls sets the drawing order: emptyView at the bottom, the
        // RecyclerView over it, and the progress spinner on top.
        FrameLayout fm = new FrameLayout(getContext());
        fm.setLayoutParams(new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        fm.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        emptyView = new TextView(getContext());
        emptyView.setText(R.string.not_free_dids);
        emptyView.setTypeface(AppUtils.getTypeface());
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emptyView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        fm.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));


        recyclerView = new RecyclerView(getContext());
        fm.addView(recyclerView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        recyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DidAdapter(dids);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object data, int pos, String action) {
                // The cast relies on the adapter passing the row's Did as the click data.
                final Did did = (Did) data;
                if (listener != null) {
                    listener.onDidSelected(did);
                }
            }

            @Override
            public void onItemLongClick(Object data, int pos) {

            }

            @Override
            public void onSelectionChanged(ArrayList selectedMessages, Object user, boolean longClick) {

            }

            @Override
            public void onItemAction(Object query, int action) {

            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressView = new RadialProgressView(getContext());
        progressView.setVisibility(View.GONE);
        fm.addView(progressView, layoutParams);
        // The spinner is 40 dp, converted to pixels for this activity's display.
        progressView.setSize((int) AppUtils.dpToPx(40, getActivity()));
        fetchFreeDids();
        return fm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the RecyclerView no longer holds it once the fragment is
        // destroyed.
        recyclerView.setAdapter(null);
        // Because removal happens here and not in onStop, replies that arrive while the fragment
        // is stopped are still handled.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.listFreeDids);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.listFreeDids);
    }

    public final void fetchFreeDids() {
        // A request is sent only when online and nothing is loaded yet. If dids already holds
        // entries when the view is rebuilt, those are shown again without a new request.
        if (AppUtils.isOnline(getActivity()) && dids.size() == 0) {
            emptyView.setVisibility(View.GONE);
            // The result comes back through onNotification under the listFreeDids id. The observer is added
            // in onStart, so a response delivered before then is not seen here.
            ApiRequest.send(NotificationCenter.listFreeDids, Urls.getApiBaseUrl() + "ListFreeDIDs", true, null);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotification(int id, Object... args) {
        // args carries three values: [0] is false when the request failed at the network level,
        // [1] is the server's success flag, and [2] is the JSON body.
        if (id == NotificationCenter.listFreeDids) {
            progressView.setVisibility(View.GONE);
            boolean status = (Boolean) args[0];
            boolean success = (Boolean) args[1];
            if (status) {
                if (success) {
                    // The list is cleared before parsing, so a reply without usable entries falls
                    // through to the empty-state text.
                    dids.clear();
                    try {
                        JSONObject jsonResp = (JSONObject) args[2];
                        if (jsonResp != null) {
                            int count = jsonResp.getInt("count");
                            if (count > 0) {
                                JSONObject didObj = jsonResp.getJSONObject("did_numbers");
                                // Only the array stored under the key "1" inside did_numbers is
                                // read.
                                JSONArray obj = didObj.getJSONArray("1");
                                if (obj != null && obj.length() > 0) {
                                    // Each field is required. If, for example, the third entry
                                    // lacks "class", getInt throws, the two entries already added
                                    // stay in dids, and control goes to the catch and then on to
                                    // the empty-state text.
                                    for (int i = 0; i < obj.length(); i++) {
                                        JSONObject did = obj.getJSONObject(i);
                                        Did did1 = new Did();
                                        did1.setCurrency(did.getString("currency"));
                                        did1.setSetup_cost(did.getDouble("setup_cost"));
                                        did1.setClassa(did.getInt("class"));
                                        did1.setMonthly_cost(did.getDouble("monthly_cost"));
                                        did1.setNumber(did.getString("number"));
                                        did1.setId(did.getInt("id"));
                                        dids.add(did1);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Returning here keeps emptyView hidden once at least one
                                    // entry has been parsed.
                                    return;
                                }
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reached when success is false, the body is null, count is 0 or less, the array
                // is empty, or parsing threw.
                emptyView.setVisibility(View.VISIBLE);

            } else {
                // On a network-level failure only an alert is shown, and emptyView keeps its
                // current visibility.
                AppUtils.showAlert(getActivity(), "", getResources().getString(R.string.network_error), false);

            }
        }
    }

}
