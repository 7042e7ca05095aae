/*
 * Wraps one private SharedPreferences file holding the login flag, password, call blocking state,
 * allowed numbers and per-app block states. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background, so a read right after a set sees the new value.
 * Missing keys fall back to false for the login flag, "" for the password and numbers, and "0" for
 * the call and app states.
 */
package com.jalberex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
* Use : Keep the password, the blocked apps, the allowed mobile numbers and the call blocking state
*
* */

public class SessionManager {
    private static final String PREF_NAME = "jalberex";
    private static final String IS_LOGGED_IN = "isLoggedIn";
    private static final String PASSWORD = "password";
    private static final String CALL_ACTIVATE_STATE = "callActivateState";
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLoggedIn() {
        pref.edit().putBoolean(IS_LOGGED_IN, true).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public void setPassword(String password) {
        pref.edit().putString(PASSWORD, password).apply();
    }

    public String getPassword() {
        return pref.getString(PASSWORD, "");
    }

    //State of an app, keyed by package name: "1" blocked, "0" not
    public void setStoreData(String packname, String state) {
        pref.edit().putString(packname, state).apply();
    }

    /**
     * Unknown packages read as "0", so both blocking services act only on apps explicitly stored
     * as "1".
     */
    public String getStoreData(String packname) {
        return pref.getString(packname, "0");
    }

    public void setStoreMobileno(String key, String mobileno) {
        pref.edit().putString(key, mobileno).apply();
    }

    public String getStoreMobileno(String key) {
        return pref.getString(key, "");
    }

    public void setCallActivateState(String state) {
        pref.edit().putString(CALL_ACTIVATE_STATE, state).apply();
    }

    public String getCallActivateState() {
        return pref.getString(CALL_ACTIVATE_STATE, "0");
    }
}
