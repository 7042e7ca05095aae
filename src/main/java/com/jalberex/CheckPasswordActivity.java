/*
 * Gates the app behind the stored password. onCreate starts AppblockingService every time it runs,
 * then sends a user with no login flag to CreatePasswordActivity and finishes. Only a logged-in
 * user gets the layout and the FAB. The FAB runs checkpwd, which compares the typed text with
 * SessionManager's password and either shows an alert or finishes. It opens HomeActivity first
 * only when this screen is the root of its task. The back key does nothing, so back cannot dismiss
 * the prompt.
 */
package com.jalberex;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.jalberex.services.AppblockingService;
import com.jalberex.utils.SessionManager;
import com.jalberex.utils.Show;

/*
* Use : Ask for the password when the app opens, or when a locked screen comes back
*
* */

public class CheckPasswordActivity extends AppCompatActivity {
    private static final String TAG = "CheckPasswordActivity";
    EditText pwd_et;
    SessionManager sessmng;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the login check, so blocking starts even on first launch. Starting a service
        // that is already running does not create a second instance.
        startService(new Intent(this, AppblockingService.class));
        sessmng = new SessionManager(this);

        //First time user: no password yet
        if (!sessmng.isLoggedIn()) {
            startActivity(new Intent(this, CreatePasswordActivity.class));
            finish();
            // The return stops onCreate before the lock layout is set, since this activity is
            // already finishing, so pwd_et and fab stay unset on this path.
            return;
        }
        setContentView(R.layout.activity_checkpwd);
        pwd_et = findViewById(R.id.checkpwd_pwd_et);
        fab = findViewById(R.id.check_pwd_fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkpwd();
                    }
                });
    }

    public void checkpwd() {
        String pwd_st = pwd_et.getText().toString();
        if (pwd_st.length() == 0) {
            Show.alertWithOk(CheckPasswordActivity.this, getString(R.string.enter_pwd));
        } else if (!pwd_st.equals(sessmng.getPassword())) {
            Log.e(TAG, "checkpwd: wrong password");
            Show.alertWithOk(CheckPasswordActivity.this, getString(R.string.wrong_pwd));
        } else {
            //Opened from the launcher: go on to the app list; else back to the screen that asked
            if (isTaskRoot()) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        }
    }

    /**
     * The empty body swallows back presses, so the prompt stays until a correct password finishes
     * it.
     */
    @Override
    public void onBackPressed() {

    }
}
