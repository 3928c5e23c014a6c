package unnamed;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.rows.RowPassportItem;

/**
 * The registration page before the camera page: the user picks the identity document to take
 * photos of. Type 1 is the international passport (one photo), 3 the national passport (the photo
 * page and the address page), 4 both of them.
 */
public class AddressFragment extends Fragment {

    public AddressListener listener;

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppController.scaleUp(10);
        layout.setPadding(padding, padding, padding, padding);
        scrollView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView hintView = new TextView(getContext());
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hintView.setTextColor(ThemeColors.getColor("key_textContenColor"));
        hintView.setGravity(Gravity.CENTER);
        hintView.setTypeface(AppUtils.getDefaultTypeface());
        hintView.setPadding(0, padding, 0, padding);
        hintView.setText(R.string.doc_type_hint);
        layout.addView(hintView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.addView(createDocumentRow(1, R.string.doc_type_international, R.string.doc_type_international_desc));
        layout.addView(createDocumentRow(3, R.string.doc_type_national, R.string.doc_type_national_desc));
        layout.addView(createDocumentRow(4, R.string.doc_type_both, R.string.doc_type_both_desc));
        return scrollView;
    }

    public final RowPassportItem createDocumentRow(final int type, int title, int subtitle) {
        RowPassportItem row = new RowPassportItem(getContext());
        row.iconView.setImageResource(R.drawable.ic_account_circle_black_24dp);
        row.iconView.setColorFilter(ThemeColors.getColor("key_tamosColor"), PorterDuff.Mode.SRC_IN);
        row.titleView.setText(title);
        row.subtitleView.setText(subtitle);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other pages, a fragment recreated without its listener ignores taps.
                if (listener != null) {
                    listener.onDocumentTypeChosen(type);
                }
            }
        });
        return row;
    }

    public interface AddressListener {
        void onDocumentTypeChosen(int type);
    }
}
