/*
 * Stand-in: a declaration of Android's hidden telephony interface, with only the method that
 * BlockCallReceiver calls, so that it compiles. On a phone, and under Robolectric, the platform's own
 * interface is loaded in its place.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {
    boolean endCall() throws RemoteException;
}
