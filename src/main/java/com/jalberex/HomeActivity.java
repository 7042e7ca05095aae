/*
 * Lists each installed app that has a launch intent, except the package com.jalberex and the
 * default SMS app, in a four-column grid. Whether each package is selected is recorded by writing
 * "1" or "0" under its package name through SessionManager. getDataSet fills three lists in step:
 * results for the adapter, and app_name_list and myImageList, whose matching indexes the
 * select-all and deselect-all buttons use to rebuild results and rewrite every stored state.
 * setselectbutton reads the stored states to choose which of those two buttons shows. The activity
 * also requests phone state permission, can send the user to the launcher or SettingsActivity, and
 * opens CheckPasswordActivity after every restart.
 */
package com.jalberex;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalberex.handlers.AppList;
import com.jalberex.handlers.ShowAppAdapter;
import com.jalberex.models.App;
import com.jalberex.services.NotificationBlockUnblockService;
import com.jalberex.utils.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* Use : Get list of installed apps, allow user to select or unselect the apps.
*
* */

public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "HomeActivity";
    private final int REQUEST_CODE_ASK_PERMISSIONS_GET_TASK = 3;
    private final int REQUEST_CODE_ASK_PERMISSIONS_PHONE_CALLS = 4;
    ShowAppAdapter showAppAdapter;
    RelativeLayout home_exit, setting_ll , select_all_btn,un_select_all_btn;
    /**
     * Package name that getDataSet compares against, to leave the default SMS app out of the list.
     */
    String defaultSmsPackageName = "";
    SessionManager sessmng;
    /**
     * Parallel to myImageList: index i of both belongs to the same app, and the select buttons
     * rely on this when rebuilding results.
     */
    ArrayList<String> app_name_list;
    ArrayList<Drawable> myImageList ;
    /**
     * progress is used by loading(); pd is created and dismissed by showPDialog and hidePDialog.
     */
    ProgressDialog progress;
    ProgressDialog pd;


    ArrayList<App> mListData; //Array of the class type app
    FloatingActionButton fab;
    /*Vars*/
    ArrayList<AppList> results;

    //Show recyclerview
    private RecyclerView show_app_recy_view;
    private RecyclerView.Adapter show_app_adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private GridLayoutManager gridLayoutManagerVertical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = findViewById(R.id.fab);

// For select all button and de- select all button

        select_all_btn = findViewById(R.id.home_selectall_btn);
        un_select_all_btn = findViewById(R.id.home_un_selectall_btn);

        app_name_list = new ArrayList<String>();

        myImageList = new ArrayList<Drawable>();
        home_exit= findViewById(R.id.home_exit_btn_ll);
        setting_ll= findViewById(R.id.home_setting_ll);
        progress = new ProgressDialog(HomeActivity.this);


        mListData = new ArrayList<App>();

        // Writes one state per entry of mListData, "1" when isState() is true and "0" otherwise;
        // an empty mListData stores nothing. sessmng is only read on click, after onCreate has
        // assigned it below.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListData.size()>0) {
                    for (int i = 0; i < mListData.size(); i++) {
                        App model = mListData.get(i);

                        if (model.isState()) {
                            sessmng.setStoreData(model.getName(),"1");
                        }else{
                            sessmng.setStoreData(model.getName(),"0");
                        }
                    }
                }
            }
        });

        sessmng = new SessionManager(HomeActivity.this);

        show_app_recy_view=findViewById(R.id.home_show_app_gridview);
        show_app_recy_view.setHasFixedSize(false);
        // A non-null list is needed first, because getDataSet clears results before refilling it
        // and then returns that same list.
        results = new ArrayList<AppList>();
        results = getDataSet();


        mLayoutManager = new GridLayoutManager(HomeActivity.this, 1);
        show_app_adapter = new ShowAppAdapter(HomeActivity.this, results);

        // Four columns, scrolling vertically, not reversed; this is the layout manager the grid is
        // actually given.
        gridLayoutManagerVertical =   new GridLayoutManager(HomeActivity.this,4,GridLayoutManager.VERTICAL,false);
        show_app_recy_view.setAdapter(show_app_adapter);
        show_app_recy_view.setLayoutManager(gridLayoutManagerVertical);

        select_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_all_btn.setVisibility(View.GONE);
                un_select_all_btn.setVisibility(View.VISIBLE);
                // The adapter is detached before results is cleared and reattached after it is
                // refilled, so the grid does not bind rows while the list is being rebuilt.
                show_app_recy_view.setAdapter(null);
                results.clear();
                // Rebuilds a row for every app from the parallel lists and stores "1" for each
                // package, so all apps count as selected the next time setselectbutton runs.
                for (int i=0;i<app_name_list.size();i++){

                    String appName = app_name_list.get(i);

                    Drawable icon = myImageList.get(i);

                    results.add(new AppList(icon,appName,"0"));
                    sessmng.setStoreData(appName,"1");
                }
                show_app_recy_view.setAdapter(show_app_adapter);
                show_app_adapter.notifyDataSetChanged();
            }
        });

        un_select_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                un_select_all_btn.setVisibility(View.GONE);
                select_all_btn.setVisibility(View.VISIBLE);
                show_app_recy_view.setAdapter(null);
                results.clear();
                // Same rebuild as select-all, but stores "0" for each package.
                for (int i=0;i<app_name_list.size();i++){

                    String appName = app_name_list.get(i);

                    Drawable icon = myImageList.get(i);

                    results.add(new AppList(icon,appName,"0"));
                    sessmng.setStoreData(appName,"0");
                }
                show_app_recy_view.setAdapter(show_app_adapter);
                show_app_adapter.notifyDataSetChanged();
            }
        });

        /*
        Use: Press the exit button on home page will go to home screen
        * */

        home_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_MAIN with CATEGORY_HOME starts the launcher; this activity is not
                // finished, only moved behind it.
                Intent intent=new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        /*
        * Use: When user click on setting on the home page,
        * will go to seeting activity
        * */
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings();
            }
        });
        // Runs once per creation of the activity.
        getPhoneStatePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state opens the password check screen on top of this one.
        Intent in = new Intent(getApplicationContext(), CheckPasswordActivity.class);
        startActivity(in);

    }

    //Check is our service is running
    private boolean isNLServiceRunning() {
        // Scans the running services for one whose class name equals
        // NotificationBlockUnblockService; any exception is printed and counted as not running.
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                if (NotificationBlockUnblockService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /*
    * Use: Get list of installed apps
    *
    *Note: This app itself and the default SMS app are not shown
    **/
    private ArrayList<AppList> getDataSet()
    {


        app_name_list.clear();
        myImageList.clear();

        results.clear();
        // Telephony.Sms.getDefaultSmsPackage exists only from KitKat on, and older versions get a
        // fixed string instead. If the call returns null, String.equals(null) is false, so no app
        // is skipped by the SMS check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // At least KitKat
            defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(HomeActivity.this);
        }
        else {
            defaultSmsPackageName="vnd.android-dir/mms-sms";
        }

        Log.e(TAG, "getDataSet: "+defaultSmsPackageName);


        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            // Only packages with a launch intent are listed, so apps without a launcher entry are
            // left out.
            if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                // apps only


                String appName =packageInfo.packageName;
                Drawable icon =packageManager.getApplicationIcon(packageInfo);

                // Skips com.jalberex and the default SMS package. Every other package is added to
                // all three lists together, which keeps their indexes aligned.
                if(appName.equals("com.jalberex")){
                  continue;
                }else if(appName.equals(defaultSmsPackageName)){
                    continue;
                }else {


                    results.add(new AppList(icon, appName, "0"));
                    app_name_list.add(appName);
                    myImageList.add(icon);
                }
            }
        }
        // if all apps have state = 1, then set select button as hide and show deselect button

        setselectbutton();

        return results;
    }
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // True when the FLAG_SYSTEM bit is set in the application's flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /*
    * Use: Go to settings page
    *
    * */

    public void settings(){
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    public void showSelectbutton(){
        // showSelectbutton and hideSelectbutton each leave exactly one of the two buttons visible.
        select_all_btn.setVisibility(View.VISIBLE);
        un_select_all_btn.setVisibility(View.GONE);
    }
    public void hideSelectbutton(){
        select_all_btn.setVisibility(View.GONE);
        un_select_all_btn.setVisibility(View.VISIBLE);
    }
    public void getPhoneStatePermission()
    {
        // When READ_PHONE_STATE is not granted it is requested with code 4 on both branches, so
        // the rationale answer does not change the request; when already granted, nothing happens.
        int phoneStatePermission = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this,
                    Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(
                        HomeActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_PERMISSIONS_PHONE_CALLS
                );
            } else {
                ActivityCompat.requestPermissions(
                        HomeActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_PERMISSIONS_PHONE_CALLS
                );
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {


        // Code 4 is consumed here with no action on either grant or denial; any other code goes to
        // the superclass.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_PHONE_CALLS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /*

    * For select button
    */
    public void setselectbutton(){
        // Counts packages stored as "1" and re-decides after each one, so the final pass wins.
        // With 3 apps all "1", the count reaches 3 on the last pass and the deselect button shows;
        // with any "0", the final count stays below 3 and the select button shows. With no apps
        // the loop never runs and neither button changes.
        int selected_apps = 0;
        for(int i=0;i<app_name_list.size();i++){
            if(sessmng.getStoreData(app_name_list.get(i)).equals("1")){
                selected_apps = selected_apps+1;
            }
            if(selected_apps == app_name_list.size())
            {
                hideSelectbutton();
            }else {
                showSelectbutton();
            }
        }
    }
    public void loading(){
        // Uses the shared progress dialog, which cannot be dismissed by a touch outside it or by
        // the back key.
        progress.setMessage("Loading");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.show();
    }
    /**
     * onPreExecute shows a loader, doInBackground reruns getDataSet, and onPostExecute dismisses
     * the loader and gives the grid a new adapter over the refreshed list.
     */
    public class loadPackName extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPDialog();
        }
        @Override
        protected Void doInBackground(Void... params) {


            results  = getDataSet();

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidePDialog();

            // A new adapter and a new four-column layout manager replace the ones set in onCreate.
            mLayoutManager = new GridLayoutManager(HomeActivity.this, 1);
            show_app_adapter = new ShowAppAdapter(HomeActivity.this, results);

            gridLayoutManagerVertical =   new GridLayoutManager(HomeActivity.this,4,GridLayoutManager.VERTICAL,false);
            show_app_recy_view.setLayoutManager(gridLayoutManagerVertical);
            show_app_recy_view.setAdapter(show_app_adapter);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loader that is still showing when the activity is destroyed, so its window
        // is not left attached to a destroyed activity.
        hidePDialog();
    }


    /*****
     * Method to show the progress loader
     *
     */
    private void showPDialog() {

        pd = new ProgressDialog(HomeActivity.this);
        pd.setMessage("Loading...");
        // Not cancelable, so the loader stays up until hidePDialog dismisses it.
        pd.setCancelable(false);
        pd.show();

    }


    /*****
     * Method to hide the progress loader
     *
     */
    private void hidePDialog() {
        // The null check plus the reset make any later call, such as onDestroy after
        // onPostExecute, do nothing once the dialog is gone.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }
}
