// Stand-in for Firebase Cloud Messaging's service base class (firebase-messaging is not served).
// Push is a service that can't be had: a run or a test hands messages and tokens to the
// app's subclass, as the platform would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
