/*
 * Opens a screen that only sets its action bar title to the plans string and adds no content view
 * or other behaviour beyond its themed base activity.
 */
package valdemex.tamos.activities;

import android.os.Bundle;

import valdemex.tamos.R;

import unnamed.ThemedActivity;

public class SettingPlanActivity extends ThemedActivity {

    public static final String settingPlanEditEmailName = EditEmailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Устанавливаем заголовок
        setActionBarTitle(getResources().getString(R.string.plans), true);
    }
}
