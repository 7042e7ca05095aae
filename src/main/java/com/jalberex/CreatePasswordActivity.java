/*
 * Sets the first password. The floating button runs submitPwd, which checks the two fields in
 * order and shows an alert for the first problem. On success submitPwd marks the session as logged
 * in, stores the password through SessionManager and opens SettingsActivity. Alongside this, a
 * GoogleApiClient for the App Indexing API is built in onCreate. onStart connects it and starts a
 * view action, and onStop ends that action and then disconnects the client.
 */
package com.jalberex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalberex.utils.SessionManager;
import com.jalberex.utils.Show;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

/*
* Use : Create new password for first time user
*
* */

public class CreatePasswordActivity extends AppCompatActivity {
    private static final String TAG = "CreatePasswordActivity";

    EditText new_pwd,confr_pwd;
    SessionManager sessmng;
    FloatingActionButton fab;
    String create_pwd_str,confr_pwd_str;
    /**
     * Built once in onCreate; onStart and onStop connect and disconnect it around each visible
     * period.
     */
    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpassword);
        fab = findViewById(R.id.create_pwd_fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitPwd();
                    }
        });
        // Must exist before onStart runs, since onStart connects it straight away.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        //Assign The Id
        new_pwd = findViewById(R.id.createpassword_new_pwd_et);
        confr_pwd = findViewById(R.id.createpassword_conf_pwd_et);
        sessmng = new SessionManager(this);
    }
    public void back(View view){
        // SettingsActivity is started without finishing, so this screen stays beneath it in the
        // back stack.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        // Uses the same title and URIs as the action ended in onStop, so the start and end calls
        // describe one viewing.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "CreatePasswordActivity Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.jalberex/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "CreatePasswordActivity Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.jalberex/http/host/path")
        );
        // The action is ended first, while the client is still connected, and only then is the
        // client disconnected.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
    public void submitPwd(){
        create_pwd_str = new_pwd.getText().toString();
        confr_pwd_str = confr_pwd.getText().toString();

        Log.e(TAG, "submitPwd: " );
        Log.e(TAG, "submitPwd: " );

        // Order: empty password, empty confirmation, either value shorter than 6, then mismatch.
        // For example, "secret1" and "secret2" pass every length check and fail only at the
        // equality test.
        if (create_pwd_str.length() == 0) {
            Log.e(TAG, "submitPwd: Empty" );
            Show.alertWithOk(CreatePasswordActivity.this, getString(R.string.enter_pwd));
        }else if(confr_pwd_str.length() == 0) {
            Log.e(TAG, "submitPwd: ");
            Show.alertWithOk(CreatePasswordActivity.this, getString(R.string.enter_confr_pwd));
        }else if(create_pwd_str.length() < 6 ){
            Show.alertWithOk(CreatePasswordActivity.this,getString(R.string.pwd_length));
        }else if(confr_pwd.length() < 6){
            // EditText.length() is the length of the field's current text, so this matches the
            // length of confr_pwd_str read above.
            Show.alertWithOk(CreatePasswordActivity.this,getString(R.string.pwd_length));
        }else if (!create_pwd_str.equals(confr_pwd_str)) {
            Log.e(TAG, "submitPwd: "+"new_conf_pwd_checking");
            Log.e(TAG, "submitPwd: "+"new_conf_pwd_checking");
            Show.alertWithOk(CreatePasswordActivity.this, getString(R.string.new_conf_pwd_checking));
        } else {
            Log.e(TAG, "submitPwd: Success" );
            // The logged-in flag is set before the password is stored; SettingsActivity is then
            // started while this activity stays in the back stack.
            sessmng.setLoggedIn();
            sessmng.setPassword(create_pwd_str);
            Intent in = new Intent(this, SettingsActivity.class);
            startActivity(in);
        }
    }

    public void createpwdhidekeyoard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the clicked view's window token, with flags 0.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
