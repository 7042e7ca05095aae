/*
 * Lets the user replace the stored password. onCreate binds the three password fields and a
 * SessionManager, and the floating button runs changepwd. changepwd reads all three fields, walks
 * a fixed chain of checks and shows one alert for the first check that fails. Only when every
 * check passes is the new password written through SessionManager, SettingsActivity started and
 * this screen finished. Coming back from the stopped state opens CheckPasswordActivity.
 */
package com.jalberex;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalberex.utils.SessionManager;
import com.jalberex.utils.Show;

/*
* Use : Change the current password to new password
*
* */

public class ChangePasswordActivity extends AppCompatActivity {
    private static final String TAG = "ChangePasswordActivity";
    EditText old_pwd_et, new_pwd_et, confr_pwd_et;
    SessionManager sessmng;
    /**
     * Snapshots of the field texts, taken at the start of each changepwd call and read only inside
     * that call.
     */
    String old_st, new_st, confr_st;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);

        fab = findViewById(R.id.change_pwd_fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changepwd();
                    }
                });
        old_pwd_et = findViewById(R.id.changepwd_oldpwd_et);
        new_pwd_et = findViewById(R.id.changepwd_newpwd_et);
        confr_pwd_et = findViewById(R.id.changepwd_confrmpwd_et);
        // Created after the views and before any click can reach changepwd, which both reads and
        // writes the password through it.
        sessmng = new SessionManager(this);
    }

    public void back(View view) {
        // Starts SettingsActivity and finishes this one, so this screen is not left beneath it in
        // the back stack.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }


    public void changepwd() {

        //Get the password from edittext

        old_st = old_pwd_et.getText().toString();
        new_st = new_pwd_et.getText().toString();
        confr_st = confr_pwd_et.getText().toString();

        Log.e(TAG, "changepwd: ");

        //Validate the password

        if (old_st.length() == 0) {
            Log.e(TAG, "changepwd: 1");
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.enter_old_pwd));
        } else if (new_st.length() == 0) {
            Log.e(TAG, "changepwd: 2");
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.enter_new_pwd));
        } else if (confr_st.length() == 0) {
            Log.e(TAG, "changepwd: 3");
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.enter_confr_pwd));
        } else if (old_st.length() < 6) {
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.pwd_length));
        } else if (new_st.length() < 6) {
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.pwd_length));
        } else if (confr_st.length() < 6) {
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.pwd_length));
        }

        //Check the old password correct or not

        else if (!old_st.equals(sessmng.getPassword())) {
            Log.e(TAG, "changepwd: old password mismatch");
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.vali_old_pwd_toast));
        } else if (!new_st.equals(confr_st)) {
            Log.e(TAG, "changepwd: 4");
            Show.alertWithOk(ChangePasswordActivity.this, getString(R.string.vali_pwd_toast));
        } else {
            Log.e(TAG, "changepwd: 5 Success");

            //Set the new password

            sessmng.setPassword(confr_st);
            gotosettings();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state opens the password check screen on top, so coming
        // back to this screen asks for the password again.
        Intent in = new Intent(getApplicationContext(), CheckPasswordActivity.class);
        startActivity(in);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and gotosettings then starts SettingsActivity in its
        // place.
        super.onBackPressed();
        gotosettings();
    }

    public void gotosettings() {
        Intent in = new Intent(this, SettingsActivity.class);
        startActivity(in);
        finish();
    }

    public void changepwdhidekeyoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the clicked view; flags 0 put no condition on the hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
