/*
 * Starts AppblockingService on any broadcast this receiver gets, without checking the intent's
 * action, and then writes marker lines to the error log.
 */
package com.jalberex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalberex.services.AppblockingService;

public class BootReciever extends BroadcastReceiver {

private static final String TAG = "BootReciever";

@Override
    public void onReceive(Context context, Intent intent)
    {
        // This intent names the service class directly. If the service is already running,
        // startService delivers the intent to that same instance.
        Intent blockService=new Intent(context, AppblockingService.class);
        context.startService(blockService);
        Log.e(TAG, "onReceive: ---------------" );
        Log.e(TAG, "onReceive: ---------------blockService" );
        Log.e(TAG, "onReceive: ---------------" );
        Log.e(TAG, "onReceive: ---------------blockService" );
        Log.e(TAG, "onReceive: ---------------" );
        Log.e(TAG, "onReceive: ---------------blockService" );
    }
}
