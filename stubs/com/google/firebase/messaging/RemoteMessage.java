/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a push's data map and its optional
 * notification body.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a push's data map (empty when given null) and a notification that, unlike Firebase's,
 * carries only a body and no title.
 */
public class RemoteMessage {

    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        mData = data == null ? new HashMap<String, String>() : data;
        mNotification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
