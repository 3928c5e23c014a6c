/*
 * Runnable posted by the conversation-sync success callback. It sets the boolean preference
 * pref_synced to true through the app object.
 */
package unnamed;

import valdemex.tamos.app.AppController;

public class SavePrefSyncedRunnable implements Runnable {
    public final SaveConversationsSuccess success;

    public SavePrefSyncedRunnable(SaveConversationsSuccess success) {
        this.success = success;
    }

    @Override
    public void run() {
        AppController.getApp().setBooleanPref("pref_synced", true);
    }
}
