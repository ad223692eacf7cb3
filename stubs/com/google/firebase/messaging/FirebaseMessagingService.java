/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which is not served here.
 * It is a plain Service; whoever delivers a push calls onMessageReceived on it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
