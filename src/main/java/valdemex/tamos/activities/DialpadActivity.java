package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.dialpad.SearchEditTextLayout;

import unnamed.AppUtils;
import unnamed.ContactPickerFragment;
import unnamed.SearchLayoutController;
import unnamed.ThemeColors;
import unnamed.ThemedActivity;

/**
 * The dialer: a number field, the 12-key pad and a call button, with the contacts whose number
 * matches the typed digits listed above (ContactPickerFragment; a tap on one calls it). Scrolling
 * the list hides the pad, and the search box of SearchLayoutController goes away while the pad is
 * up. "ACTION_OPEN_NUMBER" opens with the given number typed in.
 */
public class DialpadActivity extends ThemedActivity implements ContactPickerFragment.SlideStateProvider,
        ContactPickerFragment.OnScrollPositionListener, SearchLayoutController.ScrollHost {

    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    public EditText numberInput;
    public LinearLayout dialpadLayout;
    public SearchEditTextLayout searchLayout;
    public SearchLayoutController searchController;
    public ContactPickerFragment pickerFragment;
    public boolean dialpadShown = true;

    public static void start(Activity activity, String action, String number) {
        Intent intent = new Intent(activity, DialpadActivity.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_NUMBER", number);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.call), true);

        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        setContentView(parent);

        searchLayout = new SearchEditTextLayout(this);
        parent.addView(searchLayout, -1, -2);
        searchController = new SearchLayoutController(this, searchLayout);

        FrameLayout listContainer = new FrameLayout(this);
        listContainer.setId(View.generateViewId());
        parent.addView(listContainer, new LinearLayout.LayoutParams(-1, 0, 1f));

        dialpadLayout = new LinearLayout(this);
        dialpadLayout.setOrientation(LinearLayout.VERTICAL);
        dialpadLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));
        parent.addView(dialpadLayout, -1, -2);

        LinearLayout numberRow = new LinearLayout(this);
        numberRow.setGravity(Gravity.CENTER_VERTICAL);
        dialpadLayout.addView(numberRow, -1, AppController.scaleUp(64));

        numberInput = new EditText(this);
        numberInput.setBackgroundColor(0);
        numberInput.setGravity(Gravity.CENTER);
        numberInput.setSingleLine(true);
        numberInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        numberInput.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
        numberInput.setTypeface(AppUtils.getTypeface());
        // The pad is the keyboard: the field keeps its cursor but shows no soft input.
        numberInput.setShowSoftInputOnFocus(false);
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        numberRow.addView(numberInput, new LinearLayout.LayoutParams(0, -1, 1f));
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pickerFragment != null && pickerFragment.recyclerView != null) {
                    pickerFragment.setSearchQuery(s.toString());
                }
            }
        });

        ImageView backspace = new ImageView(this);
        backspace.setImageResource(R.drawable.emoji_backspace);
        backspace.setColorFilter(ThemeColors.getColor("key_greyColor"), PorterDuff.Mode.SRC_IN);
        backspace.setScaleType(ImageView.ScaleType.CENTER);
        numberRow.addView(backspace, AppController.scaleUp(56), -1);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int end = numberInput.getSelectionEnd();
                int start = numberInput.getSelectionStart();
                if (start != end) {
                    numberInput.getText().delete(Math.min(start, end), Math.max(start, end));
                } else if (end > 0) {
                    numberInput.getText().delete(end - 1, end);
                }
            }
        });
        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                numberInput.setText("");
                return true;
            }
        });

        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(this);
            dialpadLayout.addView(keyRow, -1, AppController.scaleUp(60));
            for (int column = 0; column < 3; column++) {
                final String key = KEYS[row * 3 + column];
                TextView keyView = new TextView(this);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                keyView.setTextColor(ThemeColors.getColor("key_rowTextBlack"));
                keyView.setTypeface(AppUtils.getTypeface());
                keyView.setClickable(true);
                keyRow.addView(keyView, new LinearLayout.LayoutParams(0, -1, 1f));
                keyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeKey(key);
                    }
                });
                if (key.equals("0")) {
                    // A long press on 0 types the international "+".
                    keyView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            typeKey("+");
                            return true;
                        }
                    });
                }
            }
        }

        ImageView callButton = new ImageView(this);
        callButton.setImageResource(R.drawable.ic_call_black_24dp);
        callButton.setColorFilter(ThemeColors.getColor("key_whiteColor"), PorterDuff.Mode.SRC_IN);
        callButton.setScaleType(ImageView.ScaleType.CENTER);
        callButton.setBackgroundColor(ThemeColors.getColor("key_tamosColor"));
        dialpadLayout.addView(callButton, -1, AppController.scaleUp(56));
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber();
            }
        });

        pickerFragment = new ContactPickerFragment();
        getSupportFragmentManager().beginTransaction().add(listContainer.getId(), pickerFragment, ContactPickerFragment.TAG).commitNow();

        String number = getIntent().getStringExtra("EXTRA_NUMBER");
        if ("ACTION_OPEN_NUMBER".equals(getIntent().getAction()) && number != null) {
            numberInput.setText(number);
            numberInput.setSelection(number.length());
        }
        searchController.hideSearch();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's list exists from here on.
        pickerFragment.setSearchQuery(numberInput.getText().toString());
    }

    public void typeKey(String key) {
        int start = Math.max(numberInput.getSelectionStart(), 0);
        int end = Math.max(numberInput.getSelectionEnd(), 0);
        numberInput.getText().replace(Math.min(start, end), Math.max(start, end), key);
    }

    /**
     * Calls the typed number through the app's call path; with an empty field the pad comes up
     * again instead.
     */
    public void callNumber() {
        String number = numberInput.getText().toString().trim();
        if (number.isEmpty()) {
            setDialpadShown(true);
            return;
        }
        if (AppUtils.checkNetworkOrShowError(this)) {
            AppUtils.startCall(this, number, false);
        }
    }

    public void setDialpadShown(boolean shown) {
        if (dialpadShown == shown) {
            return;
        }
        dialpadShown = shown;
        dialpadLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            searchController.hideSearch();
        } else {
            searchController.showSearch();
        }
    }

    @Override
    public void onBackPressed() {
        if (!dialpadShown) {
            setDialpadShown(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollPositionChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            setDialpadShown(false);
        }
    }

    @Override
    public boolean isShown() {
        return dialpadShown;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public int getContainerHeight() {
        return dialpadLayout.getHeight();
    }

    @Override
    public int getMaxOffset() {
        return searchLayout.getHeight();
    }

    @Override
    public void setScrollOffset(int offset) {
        searchLayout.setTranslationY(-offset);
    }

    @Override
    public boolean isListAtTop() {
        return pickerFragment.recyclerView == null || !pickerFragment.recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }
}
