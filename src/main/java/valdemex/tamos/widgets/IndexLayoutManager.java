/*
 * Shows a sticky letter header over a RecyclerView of contact rows, driven by the scroll deltas
 * passed to updateHeader. The header text is the first letter of the first visible row's initial.
 * The header and the first two rows' initials swap visibility so that one copy of a letter shows
 * at a time, which lets a row's own letter scroll out when the next row starts a new letter. The
 * header is built by initHeader, from the one-argument constructor or from onFinishInflate;
 * hideHeader, showHeader and updateHeader check it for null first.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowContactItem;

import unnamed.AppUtils;
import unnamed.ThemeColors;

public class IndexLayoutManager extends FrameLayout {

    public Context context;
    public RecyclerView recyclerView;
    public RecyclerView.OnScrollListener scrollListener;
    public TextView headerView;

    /**
     * The XML constructors skip initHeader; onFinishInflate builds the header once inflation ends.
     */
    public IndexLayoutManager(Context context, AttributeSet attrs, int mystyle) {
        super(context, attrs, mystyle);
        this.context = context;
    }

    public IndexLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IndexLayoutManager(Context context) {
        super(context);
        this.context = context;
        initHeader();
    }

    @NonNull
    private RecyclerView.OnScrollListener getListener() {
        // onScrolled forwards each scroll delta to updateHeader, where the sign of dy chooses the
        // branch.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateHeader(recyclerView, dx, dy);
            }
        };
    }

    /**
     * Stores the list and runs updateHeader with zero deltas, which only sets the header text and
     * hides the first row's initial when the header shows.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        updateHeader(recyclerView, 0, 0);
    }

    /**
     * Throws on empty text, so callers check the length first.
     */
    public final char firstLetter(TextView textView){
        return textView.getText().charAt(0);
    }

    public void hideHeader() {
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public final void initHeader() {

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(headerView, param);

        headerView.setTextColor(ThemeColors.getColor("key_tamosColor"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int padding = AppController.scaleUp(20);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setVisibility(View.GONE);
        headerView.setTypeface(AppUtils.getOpenSansFont(), Typeface.BOLD);
    }

    /**
     * Returns false when either text is empty, so an empty initial never counts as a letter
     * change; otherwise compares the first characters ignoring case, so 'a' and 'A' match.
     */
    public final Boolean differentLetters(TextView v1, TextView v2) {
        if (v1.getText().length() > 0 && v2.getText().length() > 0){
            char v1Char = v1.getText().charAt(0);
            char v2Char = v2.getText().charAt(0);
            if(equalIgnoreCase(v1Char,v2Char)) {
                return false;
            }  else {
                return true;
            }
        } else {
            return false;
        }
    }

    public final Boolean equalIgnoreCase(char firstLetter, char secondLetter){
        if(Character.toLowerCase(firstLetter) == Character.toLowerCase(secondLetter)) {
            return true;
        }  else {
            return false;
        }
    }

    public void showHeader() {
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public void updateHeader(RecyclerView rv, float dx, float dy) {

        if (headerView != null) {
            // With two or fewer rows attached, the header is hidden and nothing else runs.
            if (recyclerView == null || recyclerView.getChildCount() <= 2) {
                hideHeader();
                return;
            }

            showHeader();
            // Re-anchors the first visible child at its current top offset through the layout
            // manager.
            scrollToFirstChild(rv);

            View view1 = recyclerView.getChildAt(0);

            View view2 = recyclerView.getChildAt(1);

            // Only RowContactItem rows carry an initial; the second child is cast without a check,
            // so both first children must be such rows.
            if (view1 instanceof RowContactItem) {
                TextView text1 = ((RowContactItem) view1).initialText;
                TextView text2 = ((RowContactItem) view2).initialText;

                int itemCount = recyclerView.getChildCount();
                int view1Position = recyclerView.getChildPosition(view1);
                int view2Position = view1Position + 1;
                int lastItemIndexOfScreen = view1Position + itemCount;

                // The header shows the first row's letter in uppercase, or nothing if that initial
                // is empty.
                headerView.setText(text1.getText().length() > 0 ? String.valueOf(firstLetter(text1)).toUpperCase() : "");
                headerView.setVisibility(View.VISIBLE);

                ViewCompat.setAlpha(text1, 1);
                // For dy > 0, if the first row ends its letter group (for example Anna then Bob),
                // the header hides and both rows show their own letters so Anna's A scrolls away;
                // if both share a letter, the first row's initial hides under the header.
                if (dy > 0) {
                    // scroll up
                    if (view2Position <= lastItemIndexOfScreen) {
                        if (differentLetters(text1, text2)) {

                            headerView.setVisibility(View.INVISIBLE);
                            text1.setVisibility(View.VISIBLE);
                            text2.setVisibility(VISIBLE);

                        } else {
                            text1.setVisibility(View.INVISIBLE);
                            headerView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (dy < 0) {
                    // scroll down
                    if (view2Position <= lastItemIndexOfScreen) {

                        // Scrolling the other way hides the first row's initial; the second row's
                        // initial hides too when it shares the letter, otherwise the header gives
                        // way to both rows' letters.
                        text1.setVisibility(View.INVISIBLE);

                        if (!differentLetters(text1, text2)) {

                            text2.setVisibility(View.INVISIBLE);

                        } else {
                            headerView.setVisibility(View.INVISIBLE);
                            text1.setVisibility(View.VISIBLE);
                            text2.setVisibility(VISIBLE);
                        }
                    }
                }

                // Whenever the header is left visible, the first row's initial hides so the letter
                // never shows twice; with dy 0, only this step and the text update apply.
                if (headerView.getVisibility() == VISIBLE) {
                    text1.setVisibility(View.INVISIBLE);
                }
            } else {
                return;
            }
        } else {
            hideHeader();
            return;
        }
    }

    /**
     * The child comes from rv but the layout manager comes from the recyclerView field, which must
     * hold a LinearLayoutManager.
     */
    public final void scrollToFirstChild(RecyclerView rv) {
        View firstChild = rv.getChildAt(0);
        int position = rv.getChildPosition(firstChild);
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        layout.scrollToPositionWithOffset(position, 0 + firstChild.getTop());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Creates the scroll listener and, for inflated views, the header.
        scrollListener = getListener();
        initHeader();
    }

}
