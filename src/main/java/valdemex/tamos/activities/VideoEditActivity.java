/*
 * Opens a themed screen whose only setup is the action bar title "Video Edit".
 */
package valdemex.tamos.activities;

import android.os.Bundle;

import unnamed.ThemedActivity;

public class VideoEditActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("Video Edit", true);

    }
}
