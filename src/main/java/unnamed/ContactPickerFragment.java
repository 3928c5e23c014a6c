/*
 * Fragment that lists contacts of the one-number list type, filtered by a search query, and starts
 * a call when a phone-number row is tapped while the network check passes. It also forwards list
 * scroll-state changes to its host activity and slides its own view vertically using heights
 * supplied by the host. onAttach takes the scroll listener from the host, and onCreateView builds
 * the RecyclerView that setSearchQuery and setupAdapter rely on. onStart reads the slide state,
 * heights and durations that animateSlide needs, so animateSlide must run after onStart.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.chat.ContactsRepository;

public class ContactPickerFragment extends Fragment {

    public static final String TAG = ContactPickerFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach; stays null when the host does not implement the
     * interface, and every use checks for null first.
     */
    public OnScrollPositionListener scrollListener;
    /**
     * Assigned in onStart from the host activity; animateSlide reads it, so it is null until
     * onStart has run.
     */
    public SlideStateProvider scrollState;
    public RecyclerView recyclerView;
    public ContactsAdapter adapter;
    /**
     * Null means no filter; setSearchQuery turns empty strings into null so that both count as the
     * same state.
     */
    public String searchQuery;

    /**
     * Slide durations come from integer resources in onStart; the two heights below are in pixels.
     */
    public int slideInDuration;
    public int slideOutDuration;
    public int containerHeight;
    public int shadowHeight;

    public static OnScrollPositionListener getScrollListener(ContactPickerFragment fragment) {
        return fragment.scrollListener;
    }

    /**
     * Does nothing without read-contacts permission or when the normalized query equals the stored
     * one, so repeated calls with the same text never search again.
     */
    public void setSearchQuery(String query) {

        if (!AppUtils.hasReadContactsPermission(getActivity()))
            return;

        if (TextUtils.isEmpty(query)) {
            query = null;
        }

        // Example: the stored query is null and the new text is "", which becomes null here, so
        // the call returns without any search.
        if (searchQuery == null && query == null) {
            // nothing changed
            return;
        }

        if (searchQuery != null && searchQuery.equals(query)) {
            // nothing changed
            return;
        }

        // When the adapter is first created here, the new query is applied to it right after.
        searchQuery = query;
        // The adapter is created on first use and attaches itself to recyclerView, so this needs
        // onCreateView to have run already.
        if (adapter == null) {
            setupAdapter();
        }
        // A search runs only for a non-null query, asking the repository for matches of the
        // one-number type.
        if (searchQuery != null) {
            adapter.setContacts(ContactsRepository.getInstance().searchContactItems(
                    searchQuery, ContactsRepository.ContactListType.TYPE_ONE_NUMBER, true));
        }
    }

    /**
     * Creates the adapter, attaches it to the list and wires tap handling and scroll forwarding;
     * setSearchQuery calls it once, before the first search.
     */
    public final void setupAdapter() {

        adapter = new ContactsAdapter(getActivity(), ContactsRepository.ContactListType.TYPE_ONE_NUMBER,
                null, true, null);

        recyclerView.setAdapter(adapter);

        adapter.setSelectionListener(new ChatItemListener(){

            @Override
            public void onSelectionChanged(ArrayList list, Object data, boolean isAdded) {

            }

            @Override
            public void onItemSelected(Object data, int position) {

            }

            @Override
            public void onItemClick(Object data, int position, String tag) {

                // Only PhoneNumber rows dial. The raw number is tried before the formatted one,
                // and nothing happens when both are null or the network check fails.
                if (data instanceof PhoneNumber) {

                    PhoneNumber phoneNumber = (PhoneNumber)data;

                    if (AppUtils.checkNetworkOrShowError(getActivity())) {

                        if (phoneNumber.getNumber() != null) {
                            AppUtils.startCall(getActivity(), phoneNumber.getNumber(), false);
                        } else if (phoneNumber.getFormattedNumber() != null) {
                            AppUtils.startCall(getActivity(), phoneNumber.getFormattedNumber(), false);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(Object data, int position) {

            }
        });


        // Passes each RecyclerView scroll-state change to the host's listener, when one exists.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (getScrollListener(ContactPickerFragment.this) != null) {
                    getScrollListener(ContactPickerFragment.this).onScrollPositionChanged(newState);
                }
            }
        });
    }

    /**
     * Animate in or out, depending on current state
     * @param animate
     */
    public void animateSlide(boolean animate) {
        int translationYEnd;
        int translationYStart;

        // Example with containerHeight 800 and shadowHeight 20: when shown, the view starts at
        // 780, otherwise at -20.
        translationYStart = scrollState.isShown()? containerHeight - shadowHeight : -shadowHeight;

        // When animating in or out and not shown, the view ends at 780 in the example above.
        // Otherwise it ends at 0, so a shown view slides from 780 to 0 and a view that is not
        // shown slides from -20 to 780.
        if ((animate || scrollState.isAnimating()) && !scrollState.isShown()) {
            translationYEnd = containerHeight - shadowHeight;
        } else {
            translationYEnd = 0;
        }

        if (animate) {
            int duration;
            Interpolator interpolator;
            // A shown state uses the slide-in interpolator and duration; any other state uses the
            // slide-out ones.
            if (scrollState.isShown()) {
                interpolator = SlideInterpolators.SLIDE_IN;
                duration = slideInDuration;
            } else {
                interpolator = SlideInterpolators.SLIDE_OUT;
                duration = slideOutDuration;
            }

            // The start offset is set first, so each animation begins from a known position rather
            // than wherever the view was left.
            getView().setTranslationY(translationYStart);
            getView().animate().translationY(translationYEnd).setInterpolator(interpolator).
                    setDuration(duration);

        } else {

            // Without animation the view jumps straight to the end position.
            getView().setTranslationY(translationYEnd);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement OnScrollPositionListener throws ClassCastException, which
        // is caught and logged, leaving scrollListener null.
        try {
            scrollListener = (OnScrollPositionListener) activity;
        } catch (ClassCastException e) {
            Log.d(TAG, activity.toString() + " doesn't implement OnListFragmentScrolledListener. Ignoring.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same match-parent params object serves both the root FrameLayout and the
        // RecyclerView.
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setLayoutParams(rootViewParams);
        // Bottom padding combined with clipToPadding(false) below lets the last rows scroll up
        // into the padded area instead of being cut off.
        rootView.setPadding(0, 0, 0, AppController.getDimensionPx(R.dimen.search_box_close_icon_size));
        rootView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        recyclerView = new RecyclerView(getActivity());
        rootView.addView(recyclerView, rootViewParams);

        recyclerView.setClipToPadding(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.setScrollbarFadingEnabled(true);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);

        /* ItemDecoration */
        recyclerView.addItemDecoration(
                new DividerDecoration(
                        AppUtils.createDividerDrawable(),
                        AppController.scaleUp(AppController.getDimensionPx(R.dimen.row_divider_margin_right))));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The host activity is cast without a check, so it must implement SlideStateProvider.
        scrollState = (SlideStateProvider)getActivity();
        containerHeight = scrollState.getContainerHeight();
        Drawable shadow = getResources().getDrawable(R.drawable.search_shadow);
        // The shadow drawable's intrinsic height sets how far the view sits off screen in
        // animateSlide.
        shadowHeight = shadow.getIntrinsicHeight();
        slideInDuration = getResources().getInteger(R.integer.dialpad_slide_in_duration);
        slideOutDuration = getResources().getInteger(R.integer.dialpad_slide_out_duration);
    }

    public interface OnScrollPositionListener {
        void onScrollPositionChanged(int newState);
    }

    /**
     * Provided by the host activity, which reports visibility, whether a slide is in progress and
     * the container height in pixels.
     */
    public interface SlideStateProvider {
        boolean isShown();
        boolean isAnimating();
        int getContainerHeight();
    }
}
