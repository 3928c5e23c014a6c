/*
 * Lists the sticker packs that the repository reports as downloaded, under a header row that opens
 * StickersActivity to find more packs. onCreate keeps the live query result in packs, and
 * PackAdapter reads that same field directly for its count and rows, so both always work from one
 * result set. A change listener on packs refreshes the adapter and sets dataLoaded, which
 * onBackPressed uses to decide whether to return RESULT_OK to the caller. onDestroy removes the
 * listener again.
 */
package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowStickerPackItem;

import unnamed.AppUtils;
import unnamed.ChatRepository;
import unnamed.ChatSummary;
import unnamed.ImageLoader2;
import unnamed.RealmResults;
import unnamed.ResultCallback;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

public class ShowAccauntStickersActivity extends ThemedActivity
{
    public ItemTouchHelper touchHelper;

    public static final void start(Activity activity)
    {
        Intent intent = new Intent(activity, ShowAccauntStickersActivity.class);
        // Request code 1001 is what the caller's onActivityResult receives back with the result
        // set in onBackPressed.
        activity.startActivityForResult(intent, 1001);
    }

    public PackAdapter adapter;
    public RealmResults<ChatSummary> packs;

    /**
     * Set only by the packs change listener, so it means the list changed at least once while this
     * screen was open.
     */
    public boolean dataLoaded = false;

    @Override
    public void onBackPressed()
    {
        // Without a change no result is set, so the caller gets the platform default result,
        // RESULT_CANCELED.
        if (dataLoaded)
        {
            // When this activity is embedded under a parent activity, the result has to go on the
            // parent for it to reach the original caller.
            if (getParent() == null)
                setResult(RESULT_OK, new Intent());
            else
                getParent().setResult(RESULT_OK, new Intent());
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        setActionBarTitle(getString(R.string.settings), true);

        {
            CardView cardView = new CardView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, AppController.scaleUp(5), 0, AppController.scaleUp(5));
            linearLayout.addView(cardView, layoutParams);
            cardView.setCardElevation(AppController.scaleUp(1));
            cardView.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

            {
                TextView textView = new TextView(this);
                cardView.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, AppController.scaleUp(40));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setClickable(true);
                textView.setTypeface(AppUtils.getTypeface());
                textView.setBackgroundResource(AppUtils.getSelectableBackground(this));
                textView.setGravity(Gravity.CENTER);
                textView.setText(R.string.more_stickers);
                textView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                textView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(ShowAccauntStickersActivity.this, StickersActivity.class);
                        startActivity(intent);
                    }
                });
            }

        }

        {
            CardView cardView = new CardView(this);
            linearLayout.addView(cardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardView.setCardElevation(AppController.scaleUp(1));
            cardView.setCardBackgroundColor(ThemeColors.getColor("key_blockView"));

            {
                RecyclerView recyclerView = new RecyclerView(this);
                cardView.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);

                // The query result is kept in a field because the adapter and the change listener
                // both read it later.
                packs = ChatRepository.getInstance().getDownloadedStickerPacks();

                // An empty list hides the whole card at start; the listener below only turns it
                // back on once packs exist.
                if (packs.size() == 0)
                    cardView.setVisibility(View.GONE);

                // The adapter field is assigned inside this expression, before the listener is
                // registered, so the listener's null check passes from its first callback on.
                recyclerView.setAdapter(adapter = new PackAdapter(ShowAccauntStickersActivity.this));

                packs.addChangeListener(new ResultCallback<RealmResults<ChatSummary>>()
                {
                    @Override
                    public void onResult(RealmResults<ChatSummary> result)
                    {
                        if (adapter != null)
                        {
                            dataLoaded = true;

                            adapter.notifyDataSetChanged();

                            if (packs.size() != 0)
                                cardView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    public class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * The inflater is stored but rows are built in code as RowStickerPackItem, not inflated.
         */
        public LayoutInflater inflater;
        public Context context;

        public PackAdapter(Activity activity)
        {
            this.inflater = activity.getLayoutInflater();
            // The application context is used for creating rows and loading images, so neither
            // holds on to the activity.
            this.context = AppController.getApp();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new PackViewHolder(new RowStickerPackItem(context));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            RowStickerPackItem itemView = (RowStickerPackItem) holder.itemView;

            // This screen only shows packs that are already downloaded, so the add button is
            // always hidden here.
            itemView.addButton.setVisibility(View.GONE);

            // The delete icon appears only while more than one pack is listed, so the last
            // downloaded pack cannot be removed here; with 1 pack it is hidden, with 2 both rows
            // show it.
            if (packs.size() > 1)
                itemView.deleteIcon.setVisibility(View.VISIBLE);
            else
                itemView.deleteIcon.setVisibility(View.GONE);

            // Hides the divider under the final row only; with 3 packs, position 2 gets no
            // divider.
            if (position == packs.size() - 1)
                itemView.divider.setVisibility(View.GONE);
            else
                itemView.divider.setVisibility(View.VISIBLE);

            final ChatSummary pack = packs.get(position);

            if (pack != null)
            {
                itemView.title.setText(pack.getTitle());

                // Builds a subtitle such as "12 stickers" from the sticker count and the localized
                // word, using the device locale for the number.
                itemView.subtitle.setText(String.format(Locale.getDefault(), "%d %s", pack.getStickers().size(), context.getString(R.string.stickers)));

                ImageLoader2.forContext(context).asBitmap().load(pack.getCoverPath()).into(itemView.icon);

                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ShowStickersActivity.start(ShowAccauntStickersActivity.this, pack.getPackageId());
                    }
                });

                itemView.deleteIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only the repository is changed here; the list itself is refreshed by the
                        // packs change listener set in onCreate.
                        ChatRepository.getInstance().markStickerPackNotDownloaded(pack.getPackageId());
                    }
                });

                // On finger lift this starts a drag of the row, but only once touchHelper has been
                // assigned; returning false leaves the event to the normal click handling.
                itemView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent event)
                    {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP && touchHelper != null)
                        {
                            touchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return packs.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder)
        {
            super.onViewRecycled(holder);
            // Cancels any image load still bound to the recycled row's icon so a late bitmap from
            // its old pack cannot appear in its next row.
            ImageLoader2.forContext(context).clear(((RowStickerPackItem) holder.itemView).icon);
        }

        public class PackViewHolder extends RecyclerView.ViewHolder
        {
            public PackViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Removing the listeners stops repository changes from calling into this activity's
        // adapter and views after it is destroyed.
        if (packs != null)
            packs.removeChangeListeners();

        super.onDestroy();
    }
}
