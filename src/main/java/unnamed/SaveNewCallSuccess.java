/*
 * Success callback for storing a new call. It logs, shows a missed-call notification only when
 * showMissed is set and the duration is zero, and then posts NewCallNotifyTask. That task reads
 * the number, duration, name, isVideo and notify fields, which are package-visible for it, while
 * showMissed is read only here.
 */
package unnamed;

import android.util.Log;

import valdemex.tamos.app.AppController;

class SaveNewCallSuccess implements Realm.Transaction.SuccessCallback {

    final ChatRepository callHistory;
    private final boolean showMissed;
    final long duration;
    final String number;
    final String name;
    final boolean isVideo;
    final boolean notify;

    public SaveNewCallSuccess(ChatRepository callHistory, boolean showMissed, long duration, String number, String name, boolean isVideo, boolean notify) {
        this.callHistory = callHistory;
        this.showMissed = showMissed;
        this.duration = duration;
        this.number = number;
        this.name = name;
        this.isVideo = isVideo;
        this.notify = notify;
    }

    @Override
    public void a() {
        Log.d(ChatRepository.getTag(), "saveNewCall: Success");
        if (showMissed && duration == 0) {
            callHistory.showMissedCallNotification();
        }
        AppController.post(new NewCallNotifyTask(this));
    }
}
