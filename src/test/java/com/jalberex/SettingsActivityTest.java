/*
 * Walks SettingsActivity end to end. It preloads a number and blocking on and checks the fields
 * show them. Then it edits the third number, turns the switch off and saves, follows both rows,
 * and finally stops and restarts the activity. Typing, alert reading and start checks reuse the
 * helpers of PasswordScreensTest.
 */
package com.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.jalberex.utils.AppUtils;
import com.jalberex.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings: the allowed numbers and call blocking, saved by the FAB; the rows and the lock on restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    SessionManager sessmng = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void settingsLoadSaveAndLead() {
        sessmng.setStoreMobileno(AppUtils.StoreMobileno1, "9876543210");
        sessmng.setCallActivateState("1");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertEquals("9876543210", ((EditText) settings.findViewById(R.id.settings_mobileno1_et)).getText().toString());
        Switch callSwitch = settings.findViewById(R.id.settings_call_switch);
        assertTrue(callSwitch.isChecked());

        PasswordScreensTest.type(settings, R.id.settings_mobileno3_et, "5550001");
        callSwitch.setChecked(false);
        settings.findViewById(R.id.settings_fab).performClick();
        assertEquals("5550001", sessmng.getStoreMobileno(AppUtils.StoreMobileno3));
        // Saving writes every field, so number 1 keeps its loaded value, and turning the switch
        // off stores "0".
        assertEquals("9876543210", sessmng.getStoreMobileno(AppUtils.StoreMobileno1));
        assertEquals("0", sessmng.getCallActivateState());
        assertEquals(settings.getString(R.string.settings_saved), PasswordScreensTest.alert());

        settings.findViewById(R.id.settings_applist_tv).performClick();
        PasswordScreensTest.assertStarted(settings, HomeActivity.class);
        settings.findViewById(R.id.settings_changepwd_tv).performClick();
        PasswordScreensTest.assertStarted(settings, ChangePasswordActivity.class);
        // pause, stop and restart drive onRestart, which must start CheckPasswordActivity. The two
        // earlier starts were already taken by assertStarted, so this one is next.
        controller.pause().stop().restart();
        PasswordScreensTest.assertStarted(settings, CheckPasswordActivity.class);
    }
}
