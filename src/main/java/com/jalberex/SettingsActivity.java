/*
 * Edits the three allowed mobile numbers and the call blocking switch, and links to the app list
 * and to changing the password. onCreate fills the fields from SessionManager. Nothing is written
 * until the FAB runs savesettings, which stores all four values together. Every return to this
 * screen after it was stopped opens CheckPasswordActivity on top of it again.
 */
package com.jalberex;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.jalberex.utils.AppUtils;
import com.jalberex.utils.SessionManager;
import com.jalberex.utils.Show;

/*
* Use : Allowed mobile numbers, call blocking on or off, and the way to the app list and to change password
*
* */

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = "SettingsActivity";
    EditText mobileno1_et, mobileno2_et, mobileno3_et;
    Switch call_switch;
    SessionManager sessmng;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sessmng = new SessionManager(this);

        mobileno1_et = findViewById(R.id.settings_mobileno1_et);
        mobileno2_et = findViewById(R.id.settings_mobileno2_et);
        mobileno3_et = findViewById(R.id.settings_mobileno3_et);
        call_switch = findViewById(R.id.settings_call_switch);
        mobileno1_et.setText(sessmng.getStoreMobileno(AppUtils.StoreMobileno1));
        mobileno2_et.setText(sessmng.getStoreMobileno(AppUtils.StoreMobileno2));
        mobileno3_et.setText(sessmng.getStoreMobileno(AppUtils.StoreMobileno3));
        // getCallActivateState defaults to "0", so a fresh install shows the switch off. Any
        // stored value other than exactly "1" also shows as off.
        call_switch.setChecked(sessmng.getCallActivateState().equals("1"));

        fab = findViewById(R.id.settings_fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savesettings();
                    }
                });
        findViewById(R.id.settings_applist_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.settings_changepwd_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    /**
     * Writes every field, unchanged or not. Clearing a number stores "" under its key, which is
     * also what getStoreMobileno returns for a key never set, so cleared and never-set numbers
     * read the same. The switch maps only to "1" or "0".
     */
    public void savesettings() {
        Log.e(TAG, "savesettings: ");
        sessmng.setStoreMobileno(AppUtils.StoreMobileno1, mobileno1_et.getText().toString());
        sessmng.setStoreMobileno(AppUtils.StoreMobileno2, mobileno2_et.getText().toString());
        sessmng.setStoreMobileno(AppUtils.StoreMobileno3, mobileno3_et.getText().toString());
        sessmng.setCallActivateState(call_switch.isChecked() ? "1" : "0");
        Show.alertWithOk(SettingsActivity.this, getString(R.string.settings_saved));
    }

    /**
     * onRestart runs when the activity comes back from stopped, for example after pressing home
     * and returning. So the password is asked again over this screen. When it is not the root of
     * its task, CheckPasswordActivity just finishes on a correct password, which returns here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent in = new Intent(getApplicationContext(), CheckPasswordActivity.class);
        startActivity(in);

    }
}
