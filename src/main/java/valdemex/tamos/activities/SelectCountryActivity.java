package valdemex.tamos.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.data.Country;

import unnamed.AppUtils;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * Lists the countries libphonenumber knows, with their dialling codes, filtered by the search
 * field. The chosen Country is returned as the serializable extra "object".
 */
public class SelectCountryActivity extends ThemedActivity {

    public ArrayList<Country> countries = new ArrayList<>();
    public ArrayList<Country> shown = new ArrayList<>();
    public CountryAdapter adapter;
    public EditText searchInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int margin = AppController.scaleUp(10);

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        if (!ThemeColors.getThemeName().equals("default")) {
            parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        }
        setContentView(parent);
        setActionBarTitle(getString(R.string.select_country), true);

        searchInput = new EditText(this);
        parent.addView(searchInput, -1, -2);
        searchInput.setHint(R.string.search_country);
        searchInput.setSingleLine(true);
        searchInput.setPadding(margin, margin, margin, margin);
        searchInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        searchInput.setTypeface(AppUtils.getTypeface());
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            countries.add(new Country(region, new Locale("", region).getDisplayCountry(), "+" + util.getCountryCodeForRegion(region)));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.getName(), b.getName());
            }
        });

        ListView listView = new ListView(this);
        parent.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        listView.setAdapter(adapter = new CountryAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("object", shown.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        filter("");
    }

    /**
     * Keeps the countries whose name starts with the text (any case), or whose dialling code
     * contains its digits.
     */
    public void filter(String text) {
        String query = text.trim().toLowerCase();
        String digits = PhoneNumberUtil.normalizeDigitsOnly(query);
        shown.clear();
        for (Country country : countries) {
            if (query.isEmpty() || country.getName().toLowerCase().startsWith(query)
                    || (!digits.isEmpty() && country.getNumberCode().contains(digits))) {
                shown.add(country);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Country getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(SelectCountryActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinimumHeight(AppController.scaleUp(48));
                int padding = AppController.scaleUp(15);
                row.setPadding(padding, 0, padding, 0);
                Typeface qf = AppUtils.getTypeface();
                TextView name = new TextView(SelectCountryActivity.this);
                row.addView(name, new LinearLayout.LayoutParams(0, -2, 1f));
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                name.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                name.setTypeface(qf);
                TextView code = new TextView(SelectCountryActivity.this);
                row.addView(code, -2, -2);
                code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                code.setTextColor(ThemeColors.getColor("key_tamosColor"));
                code.setTypeface(qf);
            }
            Country country = shown.get(position);
            ((TextView) row.getChildAt(0)).setText(country.getName());
            ((TextView) row.getChildAt(1)).setText(country.getNumberCode());
            return row;
        }
    }
}
