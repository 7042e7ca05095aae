/*
 * Checks HomeActivity's grid of launchable apps: tap to block, select all and unselect all, and
 * the exit, settings, menu and permission paths. installApps registers three packages with a
 * launcher activity and makes the sms one the default SMS app. The tests expect only mail and maps
 * in the list. A visible block overlay in a row goes with a stored "1", and an invisible one with
 * "0".
 */
package com.jalberex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.jalberex.utils.SessionManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephony;

/** The app list of HomeActivity, its buttons and the phone permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    SessionManager sessmng = new SessionManager(RuntimeEnvironment.getApplication());

    @Before
    public void installApps() {
        // Adding each main activity with an ACTION_MAIN and CATEGORY_LAUNCHER filter makes the
        // package resolvable as a launcher entry.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[]{"com.example.mail", "com.example.maps", "com.example.sms"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        // Making com.example.sms the default SMS package lets the tests check that it is kept out
        // of the grid.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    }

    /**
     * Runs pending main-looper work, then measures and lays out the grid in a 1000 by 1000 box so
     * view holders exist. Without a layout, findViewHolderForAdapterPosition returns null. Returns
     * that row's block overlay.
     */
    static View overlay(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_home_block_rl);
    }

    @Test
    public void tapBlocksAndUnblocksAnApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.home_show_app_gridview);
        // Mail comes before maps, and sms is excluded, so position 0 is mail and position 1 is
        // maps.
        assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), home.app_name_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        View block = overlay(grid, 0);
        assertEquals(View.INVISIBLE, block.getVisibility());
        // A tap toggles the app: "0" becomes "1" and shows the overlay. A second tap stores "0"
        // and hides it as INVISIBLE, not GONE.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", sessmng.getStoreData("com.example.mail"));
        assertEquals(View.VISIBLE, block.getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("0", sessmng.getStoreData("com.example.mail"));
        assertEquals(View.INVISIBLE, block.getVisibility());
    }

    @Test
    public void selectAllStoresEveryAppAndSwapsButtons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.home_show_app_gridview);
        // Select all must store "1" for every listed app and hide its own button as GONE. Checking
        // the overlay at position 1 shows the grid was redrawn, not only the stored states.
        home.findViewById(R.id.home_selectall_btn).performClick();
        assertEquals("1", sessmng.getStoreData("com.example.mail"));
        assertEquals("1", sessmng.getStoreData("com.example.maps"));
        assertEquals(View.GONE, home.findViewById(R.id.home_selectall_btn).getVisibility());
        assertEquals(View.VISIBLE, overlay(grid, 1).getVisibility());
        home.findViewById(R.id.home_un_selectall_btn).performClick();
        assertEquals("0", sessmng.getStoreData("com.example.maps"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_selectall_btn).getVisibility());
        assertEquals(View.INVISIBLE, overlay(grid, 1).getVisibility());
    }

    @Test
    public void blockingTheLastAppShowsUnselectAll() {
        // With mail already blocked, one of two apps is blocked, so select all stays visible.
        // Tapping maps blocks the last one, which alone must swap the buttons.
        sessmng.setStoreData("com.example.mail", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.home_show_app_gridview);
        assertEquals(View.VISIBLE, overlay(grid, 0).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_selectall_btn).getVisibility());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, home.findViewById(R.id.home_selectall_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_un_selectall_btn).getVisibility());
    }

    @Test
    public void exitSettingsMenuAndPhonePermission() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Starting the activity requests READ_PHONE_STATE and nothing else.
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        home.onRequestPermissionsResult(4, new String[0], new int[0]); // a cancelled request
        // The exit row must open the home screen. The settings row must open SettingsActivity, and
        // the options menu must be accepted for a fresh PopupMenu's menu.
        home.findViewById(R.id.home_exit_btn_ll).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        home.findViewById(R.id.home_setting_ll).performClick();
        PasswordScreensTest.assertStarted(home, SettingsActivity.class);
        assertTrue(home.onCreateOptionsMenu(new PopupMenu(home, home.findViewById(R.id.fab)).getMenu()));
    }
}
