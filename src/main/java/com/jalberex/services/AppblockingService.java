/*
 * Polls the foreground task once a second on the main looper and sends the user to the home screen
 * whenever the top package is stored as "1". onCreate builds the SessionManager before posting the
 * first check, because the Runnable reads it. Each run reposts itself, so onDestroy's
 * removeCallbacks is what ends the loop. Binding returns no interface.
 */
package com.jalberex.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalberex.utils.SessionManager;

import java.util.List;

/*
* Use : While running, check the app on top every second and send the user home when it is blocked
*
* */

public class AppblockingService extends Service {
    private static final String TAG = "AppblockingService";
    SessionManager sessmng;
    Handler handler = new Handler();

    Runnable checkTopApp = new Runnable() {
        @Override
        public void run() {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            // getStoreData defaults to "0", so packages never stored are never blocked. The
            // isEmpty check keeps get(0) from failing on an empty task list.
            if (!tasks.isEmpty() && sessmng.getStoreData(tasks.get(0).topActivity.getPackageName()).equals("1")) {
                Log.e(TAG, "run: blocked " + tasks.get(0).topActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Reposted on every run, blocked or not. For example, a blocked app reopened half a
            // second later is caught at the next tick.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sessmng = new SessionManager(this);
        handler.post(checkTopApp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkTopApp);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
