/*
 * Handles replies typed or spoken into a notification's remote input. A non-empty reply that
 * carries both a chat id and a max id extra is sent as a text message to that chat. The chat is
 * then marked seen at the current time. Anything else is ignored.
 */
package valdemex.tamos.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.RemoteInput;

import unnamed.ChatRepository;

public class AppWearReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AppWearReplyReceiver", "onReceive: ");
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput == null) {
            return;
        }
        CharSequence message = remoteInput.getCharSequence("EXTRA_VOICE_REPLY");
        if (message == null || message.length() == 0) {
            return;
        }
        String id = intent.getStringExtra("EXTRA_CHAT_ID");
        // EXTRA_MAX_ID is only checked for presence; its value is not used.
        String lastTime = intent.getStringExtra("EXTRA_MAX_ID");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(lastTime)) {
            ChatRepository.getInstance().sendTextMessage(message.toString(), id);
            ChatRepository.getInstance().updateChatDetailsStatusSeen(id, System.currentTimeMillis());
        }
    }
}
