package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valdemex.tamos.app.AppController;

/**
 * Keeps AppController.screenOn up to date; the websocket's idle timeouts depend on it.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            AppController.screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppController.screenOn = false;
        }
    }
}
