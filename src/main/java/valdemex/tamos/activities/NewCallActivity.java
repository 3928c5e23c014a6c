/*
 * Builds a call screen with a draggable grid of member tiles and a bottom sheet holding call
 * toggles and the same members as a list. onCreate sets up a CoordinatorLayout root, then
 * setupMemberGrid fills members with nine placeholder names. It also measures the display into
 * size, sizes and adds the grid, and finally calls addBottomSheet, which needs both size and
 * mRootLayout. Both adapters read the shared members list, and GridAdapter sizes its tiles from
 * itemHeight, which is set before the grid adapter is created. Dragging a tile swaps entries in
 * members.
 */
package valdemex.tamos.activities;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.rows.RowContactItem;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class NewCallActivity extends ThemedActivity {

    public static final String TAG = NewCallActivity.class.getSimpleName();
    public CoordinatorLayout mRootLayout;

    /**
     * Shared by both adapters. It holds the member labels in display order, and dragging in the
     * grid reorders it.
     */
    public ArrayList<String> members = new ArrayList<>();
    public GridAdapter mGridAdapter;
    /**
     * Tile height in pixels, recomputed in setupMemberGrid before GridAdapter creates any views.
     */
    public int itemHeight = 200;
    public int spanCount = 2;
    /**
     * Display size filled by setupMemberGrid; addBottomSheet reads it, so it stays null until that
     * method has run.
     */
    public Point size;
    public CompoundButton videoToggle;
    public CompoundButton switchCameraToggle;
    public CompoundButton muteToggle;

    /**
     * The sheet holds a 90-unit control bar on top and, beneath it, a contact list that fills the
     * remaining height. It must run after size and mRootLayout are set.
     */
    public final void addBottomSheet() {

        FrameLayout bottomSheet = new FrameLayout(this);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);


        final BottomSheetBehavior REQUEST_ACTIVITY_RESULT_CODE = new BottomSheetBehavior();
        // The peek height equals the control bar's height, so when collapsed only the bar shows
        // above the bottom edge.
        REQUEST_ACTIVITY_RESULT_CODE.setPeekHeight(AppController.scaleUp(100 - 10));
        // Not hideable, so dragging down stops at the peek height and the controls stay reachable.
        REQUEST_ACTIVITY_RESULT_CODE.setHideable(false);

        REQUEST_ACTIVITY_RESULT_CODE.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e(TAG, "onStateChanged: " + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.e(TAG, "onSlide: " + slideOffset);
            }
        });


        LinearLayout mainBottomLayout = new LinearLayout(this);
        mainBottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomSheet.addView(mainBottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        FrameLayout bottomContainer = new FrameLayout(this);
        int radius = AppController.scaleUp(15);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Four x/y radius pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top two corners are rounded.
        gradientDrawable.setCornerRadii(
                new float[]{
                        radius, radius,
                        radius, radius,
                        0, 0,
                        0, 0});
        gradientDrawable.setColor(getResources().getColor(R.color.black_transparent));
        bottomContainer.setBackground(gradientDrawable);
        // Fixed at scaleUp(90) to match the peek height set on the behavior.
        mainBottomLayout.addView(bottomContainer, LinearLayout.LayoutParams.MATCH_PARENT, AppController.scaleUp(100 - 10));


        LinearLayout buttonListContainer = new LinearLayout(this);
        buttonListContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonListContainer.setGravity(Gravity.CENTER);
        bottomContainer.addView(buttonListContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        videoToggle = new ToggleButton(this, null, R.style.InCallCompoundButton);
        switchCameraToggle = new ToggleButton(this, null, R.style.InCallCompoundButton);
        muteToggle = new ToggleButton(this, null, R.style.InCallCompoundButton);

        videoToggle.setBackgroundResource(R.drawable.btn_compound_video_off);
        switchCameraToggle.setBackgroundResource(R.drawable.btn_compound_switch_video);
        muteToggle.setBackgroundResource(R.drawable.btn_compound_video_mute);

        videoToggle.setChecked(false);
        switchCameraToggle.setChecked(false);
        muteToggle.setChecked(false);


        // One 60-unit square with 12-unit side margins, shared by the three toggles and the
        // end-call container.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(AppController.scaleUp(60), AppController.scaleUp(60));
        buttonParams.setMargins(
                AppController.scaleUp(12),
                0,
                AppController.scaleUp(12),
                0
        );


        buttonListContainer.addView(videoToggle, buttonParams);
        buttonListContainer.addView(switchCameraToggle, buttonParams);
        buttonListContainer.addView(muteToggle, buttonParams);


        //end call button
        FrameLayout end_call_container = new FrameLayout(this);
        end_call_container.setBackground(AppUtils.createBackground(0xFFFC091A));
        buttonListContainer.addView(end_call_container, buttonParams);

        ImageButton endCallButton = new ImageButton(this);
        endCallButton.setBackgroundResource(R.drawable.bg_end_call_button);
        endCallButton.setScaleType(ImageView.ScaleType.CENTER);
        endCallButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        endCallButton.setImageResource(R.drawable.ic_call_end_black_24dp);

        endCallButton.setOnClickListener(v -> {
        });

        end_call_container.addView(endCallButton, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        ImageView upDownArrow = new ImageView(this);
        upDownArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        upDownArrow.setColorFilter(Color.WHITE);
        // Sits centered at the top of the bar above the buttons, since buttonListContainer fills
        // the same FrameLayout.
        bottomContainer.addView(upDownArrow, new FrameLayout.LayoutParams(AppController.scaleUp(25), AppController.scaleUp(25), Gravity.CENTER_HORIZONTAL));


        RecyclerView mListView = new RecyclerView(this);
        mListView.setBackgroundColor(ThemeColors.getColor("key_blockView"));
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 lets the list take whatever height of the sheet the control bar
        // leaves.
        mainBottomLayout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));


        mListView.setAdapter(new ContactAdapter());

        // The sheet is 80% of the display height; on a 2000-pixel display that is 1600 pixels. The
        // behavior takes effect only because the sheet sits directly in the CoordinatorLayout with
        // these params.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (size.y * 0.8));
        layoutParams.setBehavior(REQUEST_ACTIVITY_RESULT_CODE);
        mRootLayout.addView(bottomSheet, layoutParams);
    }

    public final void setupMemberGrid() {

        // Appends nine placeholder names, giving an odd count that leaves the last grid row with
        // one tile.
        for (int i = 1; i <= 9; i++) {
            members.add("Member " + i);
        }


        Display display = getWindowManager().getDefaultDisplay();
        size = new android.graphics.Point();
        display.getSize(size);

        RecyclerView recyclerView = new RecyclerView(this);

        // number of grid rows, at most 4 fit on the screen
        int lines = (members.size() + (spanCount - 1)) / spanCount;
        if (lines > 4) {
            lines = 4;
        }

        // The screen height, minus the status bar and 2 units per row for the 1-unit top and
        // bottom tile margins, is split across the rows. With 4 rows that is (size.y -
        // statusBarHeight - scaleUp(8)) / 4, so a fifth row scrolls into view.
        itemHeight = (size.y - ImageUtils.statusBarHeight - AppController.scaleUp(lines * 2)) / lines;

        LinearLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the last item, and only when the count does not divide evenly, takes 2
                // spans. With 9 members, position 8 spans the full two-column width and every
                // other tile takes one column.
                return (position + 1 == members.size() && (members.size() % spanCount != 0)) ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mGridAdapter = new GridAdapter());
        mRootLayout.addView(recyclerView, CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);


        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // Drag is allowed in all four directions; no swipe flags are set, so onSwiped
                // never has anything to handle.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);

            }

            // Called when a dragged item moves over another one.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                final int from = viewHolder.getAdapterPosition();
                final int to = target.getAdapterPosition();

                // The list is changed before notifyItemMoved so the adapter binds the new order
                // when the moved tiles are redrawn.
                Collections.swap(members, from, to);
                mGridAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });

        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // Runs last because it reads size, which was measured just above.
        addBottomSheet();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base activity builds no action bar for this full-screen
        // layout.
        hasActionBar = false;
        super.onCreate(savedInstanceState);


        mRootLayout = new CoordinatorLayout(this);
        mRootLayout.setFitsSystemWindows(true);
        mRootLayout.setBackgroundColor(Color.BLACK);
        // Animates views added to the root, such as the grid and the sheet.
        mRootLayout.setLayoutTransition(new LayoutTransition());


        setContentView(mRootLayout);


        setupMemberGrid();

    }

    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

        @Override
        @NonNull
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            RowContactItem rowItem = new RowContactItem(NewCallActivity.this);

            return new ContactViewHolder(rowItem);
        }

        /**
         * Every row gets the same avatar and a fixed "Disconnected" subtitle, and the initials
         * view is hidden.
         */
        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int i) {

            RowContactItem rowContactItem = (RowContactItem) contactViewHolder.itemView;

            rowContactItem.nameText.setText(members.get(i));
            rowContactItem.avatar.setImageResource(R.drawable.ic_avatar);
            rowContactItem.subtitleText.setText("Disconnected");
            rowContactItem.subtitleText.setVisibility(View.VISIBLE);
            rowContactItem.initialText.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {

            return members.size();

        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {

            public ContactViewHolder(View view) {
                super(view);
            }
        }
    }

    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

        @Override
        @NonNull
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


            TextView view = new TextView(NewCallActivity.this);
            view.setBackgroundResource(R.drawable.corner_bg);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);


            // The height is read when the view is created, so a later change to itemHeight reaches
            // only views created after it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,

                    itemHeight);

            // This 1-unit margin on each side is the 2 units per row that setupMemberGrid
            // subtracts when sizing tiles.
            int margin = AppController.scaleUp(1);
            layoutParams.setMargins(
                    margin,
                    margin,
                    margin,
                    margin);

            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(layoutParams);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder gridViewHolder, int i) {

            // The view holder's itemView is the TextView built in onCreateViewHolder, so only the
            // label changes on rebind.
            TextView textView = (TextView) gridViewHolder.itemView;
            textView.setText(members.get(i));

        }

        @Override
        public int getItemCount() {

            return members.size();
        }


        public class GridViewHolder extends RecyclerView.ViewHolder {

            public GridViewHolder(View itemView) {
                super(itemView);

            }
        }
    }
}
