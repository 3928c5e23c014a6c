package valdemex.tamos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import valdemex.tamos.R;

/**
 * The number change: the sign-in form for the new number (SendCode, then ValidCode, which with the
 * stored session's token moves the account to the new number). ProfileFragment opens it directly,
 * ChangeNumberInfoActivity after its intro.
 */
public class ChangeNumberActivity extends LoginActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeNumberActivity.class));
    }

    public static void startFrom(Activity activity) {
        start(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.number_change), true);
    }
}
