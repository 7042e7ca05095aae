/*
 * Cancels each posted notification whose package SessionManager stores as "1" and leaves the
 * others alone. A SessionManager is built for each notification, so every check reads the block
 * state stored at that moment.
 */
package com.jalberex.services;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.jalberex.utils.SessionManager;

/*
* Use : Cancel the notifications of blocked apps
*
* */

public class NotificationBlockUnblockService extends NotificationListenerService {
    private static final String TAG = "NotificationBlockUnblockService";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (new SessionManager(this).getStoreData(sbn.getPackageName()).equals("1")) {
            Log.e(TAG, "onNotificationPosted: cancel " + sbn.getPackageName());
            cancelNotification(sbn.getKey());
        }
    }
}
