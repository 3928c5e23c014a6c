/*
 * Shows the call history in a RecyclerView built in code, over a centred empty-state text and a
 * progress spinner. The adapter is created once, the first time the fragment becomes visible, or
 * in onCreateView if that has already happened. Item callbacks open contact details, start calls,
 * and offer copy and delete from a long-press sheet. Deleting can switch the hosting TamosActivity
 * into a selection mode whose callbacks share selectedIds. The fragment listens for CALLS_UPDATED
 * from onResume until onDestroy and scrolls to the top on updates.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.activities.ContactDetailsActivity;
import valdemex.tamos.activities.TamosActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.RadialProgressView;

public class CallsFragment extends Fragment implements NotificationCenter.NotificationObserver {

    /**
     * Set once, on the first visible hint, and never reset. onCreateView checks it so that a
     * rebuilt view gets its adapter again.
     */
    public boolean loaded = false;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public RadialProgressView progressView;

    /**
     * UUIDs of the calls marked for deletion. The selection callbacks, the select-all handler and
     * the delete paths all read and change this list, and onSelectionChanged may replace it with
     * the adapter's list.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("CallsFragment", "onCreateView");

        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(lp);
        frameLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        recyclerView = new RecyclerView(getContext());
        // -1 and -1 are MATCH_PARENT for width and height, so the list fills the frame.
        frameLayout.addView(recyclerView, -1, -1);
        // With clipping off, rows can draw into the list's padding.
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalFadingEdgeEnabled(true);

        emptyView = new TextView(getContext());
        // These centred, wrap-content params are reused for the progress view, so both sit in the
        // middle of the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameLayout.addView(emptyView, params);
        emptyView.setTypeface(AppUtils.getOpenSansFont());
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The bottom padding is larger than the side padding, which lifts the centred text above
        // the true middle.
        emptyView.setPadding(AppController.scaleUp(10f), 0, AppController.scaleUp(10f), AppController.scaleUp(50f));
        // The leading newline adds a blank line between the icon set as the top drawable and the
        // message.
        emptyView.setText(String.format("\n%s", getString(R.string.no_calls_found)));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(ThemeColors.getColor("key_greyColor"));
        // Stays hidden until the adapter's empty-state listener reports an empty list.
        emptyView.setVisibility(View.GONE);

        progressView = new RadialProgressView(getContext());
        frameLayout.addView(progressView, params);
        progressView.setSize((int) AppUtils.dpToPx(40f, getActivity()));

        // If the icon cannot be loaded, the stack trace is printed and the empty view keeps its
        // text without an icon.
        try {
            AppCompatDrawableManager avd = AppCompatDrawableManager.get();
            // getCompoundDrawables returns left, top, right and bottom. Only the top slot is
            // replaced, and the other three are passed back unchanged.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(emptyView.getCompoundDrawables()[0],
                    avd.getDrawable(getActivity(), R.drawable.ic_not_calls),
                    emptyView.getCompoundDrawables()[2],
                    emptyView.getCompoundDrawables()[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
                false));
        recyclerView.addItemDecoration(new DividerDecoration(AppUtils.createDividerDrawable(),
                AppController.scaleUp(72f)));

        // Covers the case where the fragment became visible before this view was created, or where
        // the view is being rebuilt.
        if(loaded) {
            setupAdapter();
        }

        return frameLayout;
    }

    public final void setupAdapter() {
        // setUserVisibleHint can run before onCreateView, when there is no list yet. In that case
        // loaded is already true, so onCreateView builds the adapter later.
        if(recyclerView == null) return;

        final CallsAdapter adapter = new CallsAdapter(getActivity());

        adapter.setItemListener(new ChatItemListener() {
            @Override
            public void onItemClick(Object item, int position, String extra) {
                Call3 call = (Call3) item;
                Contact contactDetails = call.getOwner();

                // Details open only when the owner has at least one item and the first is
                // non-null. That item's phone id and the call's UUID are passed on.
                if(contactDetails.getItemList().size() > 0 && contactDetails.getItemList().get
                        (0) != null) {
                    ContactDetailsActivity.start(getActivity(), null,
                            contactDetails.getItemList().get(0).getPhoneId(), call.getUuid());
                }
            }

            @Override
            public void onItemAction(Object item, int position) {
                Call3 call = (Call3) item;
                // When the connection check fails, the handler returns without starting a call.
                if(!AppUtils.checkServerConnectedOrShowError(getActivity())) {
                    return;
                }
                String number;
                CallDetails details;
                // The number is chosen in this order: the call's label, then the first item's
                // name, then its alternate name, then "". For example, with no label and a null
                // name but an alternate name, the alternate name is dialled.
                if (call.getLabel() != null) {
                    number = call.getLabel();
                } else {
                    Contact userDetails = call.getOwner();
                    if (userDetails.getItemList().size() > 0 && userDetails.getItemList().get(0) != null) {
                        PhoneNumber phone = userDetails.getItemList().first();
                        if (phone.getName() != null) {
                            number = phone.getName();
                        } else if (phone.getAltName() != null) {
                            number = phone.getAltName();
                        } else {
                            number = "";
                        }
                    } else {
                        number = "";
                    }
                }
                // A call starts only when the number is non-empty and the call has a details entry
                // at the head of its items.
                details = call.getItems().peek();

                if(!TextUtils.isEmpty(number) && details != null) {
                    // Position 0 passes true as the third argument of startCall; any other
                    // position passes false.
                    if(position == 0) {
                        AppUtils.startCall(getActivity(), number, true);
                    } else {
                        AppUtils.startCall(getActivity(), number, false);
                    }
                }
            }

            @Override
            public void onSelectionChanged(ArrayList arrayList, Object item, boolean openContact) {
                // A null list is ignored. An empty list clears the adapter selection and leaves
                // selection mode; otherwise the title shows the count, for example the
                // selected_calls text followed by ": 3".
                if(arrayList != null) {
                    selectedIds = arrayList;
                    if(selectedIds.size() == 0) {
                        adapter.setSelectedItems(null);
                        ((TamosActivity) getActivity()).setSelectionMode(false, null, false);
                    } else {
                        getActivity().setTitle(String.format(Locale.getDefault(), "%s: %d",
                                getString(R.string.selected_calls), selectedIds.size()));
                    }
                }
            }

            @Override
            public void onItemLongClick(Object object, int card) {
                final Call3 call = (Call3) object;
                final ArrayList<ActionItem> list = new ArrayList<>();
                list.add(new ActionItem(getString(R.string.copy_number), R.drawable.ic_content_copy_black_24dp));
                list.add(new ActionItem(getString(R.string.delete_call_his), R.drawable.ic_delete_black_24dp));

                Contact userDetails = call.getOwner();

                // The sheet title falls back from the owner's full name to the call's label, then
                // to "#".
                String title = userDetails.getFullName() != null ? userDetails.getFullName():
                        call.getLabel() != null ? call.getLabel() : "#";

                ActionSheet menu = new ActionSheet(getActivity(), title, list);
                menu.show(new ActionSheet.ChoiceListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The choice is dropped if the call is no longer valid by the time it is
                        // picked.
                        if(!call.isValid()) return;
                        if(position == 0) { // copy
                            // Copy does nothing when the call has no label. The clip is labelled
                            // with the app name, and a null clipboard service is skipped.
                            if(call.getLabel() != null) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(getString(R.string.app_name),
                                        call.getLabel());
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip);
                                }
                            }
                        } else if(position == 1) { // delete
                            // With more than one item, delete enters selection mode with this call
                            // added to the selection, so more can be chosen. With one item or
                            // fewer, it deletes straight away.
                            if(adapter.getItemCount() > 1) {
                                selectedIds.add(call.getUuid());
                                adapter.setSelectedItems(selectedIds);
                                getActivity().setTitle(String.format(Locale.getDefault(), "%s: %d",
                                        getString(R.string.selected_calls), selectedIds.size()));

                                ((TamosActivity) getActivity()).setSelectionMode(true,
                                        new TamosActivity.SelectionListener() {
                                    @Override
                                    public void onSelectAll() {
                                        // Select-all toggles. When every item is already selected,
                                        // it clears the selection and leaves selection mode.
                                        // Otherwise it adds each call UUID from the repository
                                        // that is not yet in the list, so no UUID is added twice.
                                        if(selectedIds.size() == adapter.getItemCount()) {
                                            adapter.setSelectedItems(null);
                                            selectedIds.clear();
                                            ((TamosActivity) getActivity()).setSelectionMode(false,
                                                    null, false);
                                        } else {
                                            for(Call3 call : ChatRepository.getInstance().getCallDetailsList()) {
                                                if(!selectedIds.contains(call.getUuid())) {
                                                    selectedIds.add(call.getUuid());
                                                }
                                            }
                                            adapter.setSelectedItems(selectedIds);
                                            getActivity().setTitle(String.format(Locale.getDefault
                                                            (), "%s: %d", getString(R.string.selected_calls),
                                                    selectedIds.size()));
                                        }
                                    }

                                    @Override
                                    public void onDelete() {
                                        // Deletes every UUID in selectedIds through the
                                        // repository, then clears the adapter's highlighted
                                        // selection.
                                        ChatRepository.getInstance().deleteCalls(selectedIds);

                                        adapter.setSelectedItems(null);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancel clears the adapter selection and the list only
                                        // when something was selected.
                                        if (selectedIds.size() > 0) {
                                            adapter.setSelectedItems(null);
                                            selectedIds.clear();
                                        }
                                    }
                                }, false);
                            } else {
                                // Adds this call to selectedIds and passes the whole list to
                                // deleteCalls, so any UUIDs already in it are deleted as well.
                                selectedIds.add(call.getUuid());
                                ChatRepository.getInstance().deleteCalls(selectedIds);
                            }
                        }
                    }
                });
            }
        });

        // Once the adapter reports, the progress view is hidden in both cases, and exactly one of
        // the empty text and the list is shown.
        adapter.setEmptyStateListener(new EmptyStateListener() {
            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer that onResume registers for CALLS_UPDATED.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.CALLS_UPDATED);
        if(recyclerView != null) {
            // Detaching the adapter here means the list stops referring to it once the fragment is
            // destroyed.
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.CALLS_UPDATED);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // loaded is set before setupAdapter runs, so the adapter is built only on the first
        // visible hint. Later visibility changes do not rebuild it.
        if(isVisibleToUser && !loaded) {
            loaded = true;
            setupAdapter();
        }
    }

    @Override
    public void onNotification(int key, Object... args) {
        // Scrolls to the top only when the list has more than 4 items: 5 items scroll and 4 do
        // not. Any exception is logged with its message rather than thrown.
        if(key == NotificationCenter.CALLS_UPDATED) {
            try {
                if (recyclerView != null && recyclerView.getAdapter() != null &&
                        recyclerView.getAdapter().getItemCount() > 4) {
                    recyclerView.scrollToPosition(0);
                }
            } catch (Exception e) {
                Log.e(CallsFragment.class.getSimpleName(), "receivedNotification: " +
                        e.getMessage());
            }
        }
    }
}
