/*
 * The adapter binds each list record into a RowMyNgnNumber view. A numeric status from readSize()
 * picks two strings: a short status label shown in the row, and a longer explanation kept for a
 * dialog. The formatted number fills a text field and also chooses which logo is shown. A tap on
 * the content area goes to the listener inherited from BaseItemAdapter, and a tap on the info icon
 * opens the explanation dialog. The one Context field serves string and colour lookups, row
 * construction and the dialog builder.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import valdemex.tamos.R;
import valdemex.tamos.widgets.rows.RowMyNgnNumber;

/**
 * Lists RecordRealmProxy entries as RowMyNgnNumber rows, with status text and colour taken from
 * readSize().
 */
public class NgnNumberAdapter extends BaseItemAdapter<RecordRealmProxy, NgnNumberAdapter.NgnNumberViewHolder> {

    /**
     * The static getContext accessor reads this field for the info-icon dialog, and every resource
     * lookup during binding uses it too.
     */
    public Context context;

    public NgnNumberAdapter(Context context, RealmList<RecordRealmProxy> list) {
        super(list);
        this.context = context;
    }

    @Override
    public NgnNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code from the stored context rather than inflated from a layout, so
        // parent and viewType play no part.
        return new NgnNumberViewHolder(new RowMyNgnNumber(context));
    }

    @Override
    public void onBindViewHolder(NgnNumberViewHolder holder, final int position) {
        RowMyNgnNumber row = (RowMyNgnNumber) holder.itemView;

        // Holders are recycled, so the error text is hidden again on each bind; only status 1
        // makes it visible below.
        row.errorText.setVisibility(View.GONE);
        // When this is null the method does nothing more, and a recycled row keeps the texts,
        // colour and click listeners from its previous binding.
        final RecordRealmProxy record = (RecordRealmProxy) getItem(position);
        // An array is used because the anonymous click listener below must read messages[1] after
        // binding, and a captured local has to be effectively final. Index 0 is the row's status
        // label and index 1 is the dialog text; a status outside 0 to 3 leaves both at their
        // initial values and keeps the previous text colour.
        final String[] messages = {"", ""};

        if (record != null) {
            final int state = record.readSize();

            // Statuses 1 and 3 get the same texts and red colour, and only 1 also shows errorText.
            // Status 0 reads its colour through getResources().getColor while the rest use
            // ContextCompat.
            switch (state) {
                case 0:
                    messages[0] = context.getString(R.string.did_doc_aproved);
                    messages[1] = context.getString(R.string.did_desc_active);
                    row.contentText.setTextColor(context.getResources().getColor(R.color.main_color_green));
                    break;
                case 1:
                    messages[0] = context.getString(R.string.did_doc_denied);
                    messages[1] = context.getString(R.string.did_desc_decline);
                    row.contentText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                    row.errorText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    messages[0] = context.getString(R.string.did_doc_review);
                    messages[1] = context.getString(R.string.did_desc_pending);
                    row.contentText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
                    break;
                case 3:
                    messages[0] = context.getString(R.string.did_doc_denied);
                    messages[1] = context.getString(R.string.did_desc_decline);
                    row.contentText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                    break;
            }

            row.primaryText.setText(record.readLabel());
            row.secondaryText.setText(record.readTitle());

            // The formatted number is shown and also tested below to pick the logo.
            String number = Decoder.formatNumber(record.readName(), record.readIcon());
            row.tertiaryText.setText(number);
            // Only the first ten characters of readTag() are shown after the "registered" label,
            // so the tag must hold at least ten characters, or substring throws.
            row.linkText.setText(String.format("%s: %s", context.getString(R.string.registered), record.readTag().substring(0, 10)));
            row.contentText.setText(messages[0]);

            // The choice depends only on the formatted text's prefix: for example "99211234567"
            // shows o_mobile, while "99201234567" shows ic_ttk.
            if (number.startsWith("9922") || number.startsWith("9921")) {
                row.ttkLogo.setImageResource(R.drawable.o_mobile);
            } else {
                row.ttkLogo.setImageResource(R.drawable.ic_ttk);
            }


            // position is the adapter position captured at bind time, and it is passed to the
            // listener together with the record.
            row.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(record, position, null);
                }
            });

            row.infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog shows the explanation picked by the status switch, and its only
                    // button just dismisses it.
                    AlertDialog.Builder builder = AppUtils.createAlertBuilder(getContext(NgnNumberAdapter.this));
                    builder.setMessage(messages[1]);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * This static accessor returns the given adapter's context, and the info-icon listener uses it
     * to reach the outer instance's field.
     */
    public static Context getContext(NgnNumberAdapter ngnNumberAdapter) {
        return ngnNumberAdapter.context;
    }

    /**
     * The holder adds no fields of its own, and binding reaches the row by casting
     * holder.itemView.
     */
    public class NgnNumberViewHolder extends RecyclerView.ViewHolder {
        public NgnNumberViewHolder(View itemView) {
            super(itemView);
        }
    }
}
