/*
 * Reacts to phone state broadcasts by registering a call state listener. On ringing or idle, that
 * listener checks the number against three stored numbers and ends the call through reflection
 * when call blocking is on. Control runs from onReceive, which sets the context and
 * SessionManager, to the listener, then to blockCallButton, then to stopCall. The listener is held
 * in a static field, so it outlives the receiver instance that created it.
 */
package com.jalberex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.jalberex.utils.AppUtils;
import com.jalberex.utils.SessionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * On each phone state broadcast, registers a listener that ends calls from numbers matching none
 * of up to three stored ones, in place of the last one. This only happens while call blocking is on.
 */
@SuppressWarnings("deprecation")

public class BlockCallReceiver extends BroadcastReceiver {

    private static final String TAG = "BlockCallReceiver";
    /**
     * Holds the last number given to the listener and is overwritten on every call state change.
     */
    String incoming="";
    /**
     * Each of the three fields takes a stored number only when that number is non-empty. An empty
     * stored value leaves the field as it was, either the "mobile" default or a number read on an
     * earlier check.
     */
    String mobile1="mobile";
    String mobile2="mobile";
    String mobile3="mobile";
    Context ctx;
    SessionManager sessmng;
    /**
     * Shared by all receiver instances, so a later broadcast can unregister the earlier listener
     * with LISTEN_NONE before it registers a new one.
     */
    static PhoneStateListener PhoneListener;


    @Override
    public void onReceive(Context context, Intent intent) {

        // These must be set before the listener fires, since blockCallButton and stopCall read
        // them through this receiver instance.
        ctx=context;
        sessmng= new SessionManager(context);

        Log.e(TAG, "onReceive: RECEIVED CAll -----@@@@@@@@@-------------------" );
        Log.e(TAG, "onReceive: Incoming "+intent.getAction() );

        // Every such broadcast replaces the listener of the last one. An exception while
        // registering it is logged.
        if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){

            try {

                TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PhoneListener != null) tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_NONE);
                PhoneListener = new MyPhoneStateListener();
                tmgr.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

            }

            catch (Exception e) {
                Log.e(TAG, "onReceive: ", e);
            }
        }
    }

    /**
     * As an inner class, it reads and writes the fields of the receiver instance that created it.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        public void onCallStateChanged(int state, String incomingNumber) {
            incoming=incomingNumber;
            // Ringing and idle both run the check, and every other state is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    blockCallButton(incoming);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    blockCallButton(incoming);
                    break;
                default:
                    break;
            }
        }
    }


    // Ends the current call through the hidden ITelephony interface
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void stopCall() {
        try {

            TelephonyManager tm = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
            // Resolves tm's runtime class. getDeclaredMethod searches only that class, and
            // setAccessible allows the method to be called even when it is not public.
            Class cs = Class.forName(tm.getClass().getName());

            Method getITelephony = cs.getDeclaredMethod("getITelephony");

            getITelephony.setAccessible(true);
            ITelephony itelephony = (ITelephony) getITelephony.invoke(tm);

            // These reflection and remote failures are printed and not rethrown, so the caller
            // cannot tell whether the call ended.
            try {
                itelephony.endCall();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    public void blockCallButton(String incomingnumber){

        if(!sessmng.getStoreMobileno(AppUtils.StoreMobileno1).equals(""))
        {
            mobile1=sessmng.getStoreMobileno(AppUtils.StoreMobileno1);

        }

        if(!sessmng.getStoreMobileno(AppUtils.StoreMobileno2).equals(""))
        {
            mobile2=sessmng.getStoreMobileno(AppUtils.StoreMobileno2);

        }

        if(!sessmng.getStoreMobileno(AppUtils.StoreMobileno3).equals(""))
        {
            mobile3=sessmng.getStoreMobileno(AppUtils.StoreMobileno3);

        }

        // The call is ended only when the number neither contains nor equals any of the three
        // values and the stored activation state is exactly "1". For example, with mobile1 set to
        // "5551234", an incoming "+15551234" contains it and is left alone. Inside this branch no
        // value is contained in the number, so the inner else is the path taken.
        if(!incomingnumber.contains(mobile1)&&!incomingnumber.contains(mobile2)&&!incomingnumber.contains(mobile3)&&!incomingnumber.equals(mobile1)
                &&!incomingnumber.equals(mobile2)&&!incomingnumber.equals(mobile3))
        {
            if(sessmng.getCallActivateState().equals("1"))
            {
                if (incomingnumber.contains(mobile1) || incomingnumber.contains(mobile2) || incomingnumber.contains(mobile3)) {

                    Log.e(TAG, "blockCallButton: Call received");

                } else {

                    Log.e(TAG, "blockCallButton: Call Rejected");
                    stopCall();
                }
            }
        }

    }
}
