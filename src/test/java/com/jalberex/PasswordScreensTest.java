/*
 * Drives CheckPasswordActivity, CreatePasswordActivity and ChangePasswordActivity by typing into
 * their EditTexts and clicking their FABs. Results are read from SessionManager, the latest alert
 * dialog and the next started activity. The static helpers type, alert and assertStarted are
 * shared with HomeActivityTest and SettingsActivityTest. Case tables pair inputs with the string
 * resource of the alert each must show, which pins down the order in which each screen checks its
 * rules.
 */
package com.jalberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalberex.services.AppblockingService;
import com.jalberex.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The password screens, driven through their fields and FABs. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    SessionManager sessmng = new SessionManager(RuntimeEnvironment.getApplication());

    /**
     * Replaces a field's whole text. The cast requires the id to name an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the most recent AlertDialog, so after a click that shows an alert it returns that
     * alert's message.
     */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * starts in order.
     */
    static void assertStarted(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartOpensCreatePassword() {
        // A fresh store has no login flag, so onCreate starts the service, then
        // CreatePasswordActivity, and finishes.
        CheckPasswordActivity check = Robolectric.buildActivity(CheckPasswordActivity.class).setup().get();
        assertEquals(AppblockingService.class.getName(), shadowOf(check).getNextStartedService().getComponent().getClassName());
        assertStarted(check, CreatePasswordActivity.class);
        assertTrue(check.isFinishing());
    }

    @Test
    public void createPasswordStoresItAndOpensSettings() {
        ActivityController<CreatePasswordActivity> controller = Robolectric.buildActivity(CreatePasswordActivity.class).setup();
        CreatePasswordActivity create = controller.get();
        type(create, R.id.createpassword_new_pwd_et, "secret1");
        type(create, R.id.createpassword_conf_pwd_et, "secret1");
        create.findViewById(R.id.create_pwd_fab).performClick();
        assertTrue(sessmng.isLoggedIn());
        assertEquals("secret1", sessmng.getPassword());
        assertStarted(create, SettingsActivity.class);
        controller.pause().stop().destroy(); // app indexing ends on the stand-in
    }

    @Test
    public void createPasswordChecksEachRule() {
        CreatePasswordActivity create = Robolectric.buildActivity(CreatePasswordActivity.class).setup().get();
        // Each row breaks one rule. An empty new password comes first, then an empty confirmation,
        // then the length rule, and only then matching. "abc" fails length even when both fields
        // match, and secret1 with abc also reports length rather than a mismatch.
        Object[][] cases = {{"", "", R.string.enter_pwd}, {"secret1", "", R.string.enter_confr_pwd},
                {"abc", "abc", R.string.pwd_length}, {"secret1", "abc", R.string.pwd_length},
                {"secret1", "secret2", R.string.new_conf_pwd_checking}};
        for (Object[] c : cases) {
            type(create, R.id.createpassword_new_pwd_et, (String) c[0]);
            type(create, R.id.createpassword_conf_pwd_et, (String) c[1]);
            create.findViewById(R.id.create_pwd_fab).performClick();
            assertEquals(create.getString((Integer) c[2]), alert());
        }
        // No failing case may store a login or open a screen.
        assertFalse(sessmng.isLoggedIn());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void unlockAlertsThenOpensHome() {
        sessmng.setLoggedIn();
        sessmng.setPassword("secret1");
        CheckPasswordActivity check = Robolectric.buildActivity(CheckPasswordActivity.class).setup().get();
        // An empty field gives enter_pwd and a wrong password gives wrong_pwd. A back press in
        // between must not finish the screen.
        check.findViewById(R.id.check_pwd_fab).performClick();
        assertEquals(check.getString(R.string.enter_pwd), alert());
        type(check, R.id.checkpwd_pwd_et, "secret2");
        check.findViewById(R.id.check_pwd_fab).performClick();
        assertEquals(check.getString(R.string.wrong_pwd), alert());
        check.onBackPressed();
        assertFalse(check.isFinishing());
        type(check, R.id.checkpwd_pwd_et, "secret1");
        check.findViewById(R.id.check_pwd_fab).performClick();
        // This activity is the root of its task here, so the correct password opens HomeActivity
        // before finishing.
        assertStarted(check, HomeActivity.class);
        assertTrue(check.isFinishing());
    }

    @Test
    public void unlockOverAnotherScreenReturnsToIt() {
        sessmng.setLoggedIn();
        sessmng.setPassword("secret1");
        CheckPasswordActivity check = Robolectric.buildActivity(CheckPasswordActivity.class).setup().get();
        // Acting as if opened over another screen, a correct password must finish without starting
        // anything.
        shadowOf(check).setIsTaskRoot(false);
        type(check, R.id.checkpwd_pwd_et, "secret1");
        check.findViewById(R.id.check_pwd_fab).performClick();
        assertNull(shadowOf(check).getNextStartedActivity());
        assertTrue(check.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        sessmng.setPassword("secret1");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row leaves exactly one rule broken: empty old, empty new, empty confirmation, a
        // too-short new password, a wrong old password, then differing new and confirmation.
        Object[][] cases = {{"", "secret2", "secret2", R.string.enter_old_pwd},
                {"secret1", "", "secret2", R.string.enter_new_pwd}, {"secret1", "secret2", "", R.string.enter_confr_pwd},
                {"secret1", "abc", "abc", R.string.pwd_length}, {"wrong12", "secret2", "secret2", R.string.vali_old_pwd_toast},
                {"secret1", "secret2", "secret3", R.string.vali_pwd_toast}};
        for (Object[] c : cases) {
            type(change, R.id.changepwd_oldpwd_et, (String) c[0]);
            type(change, R.id.changepwd_newpwd_et, (String) c[1]);
            type(change, R.id.changepwd_confrmpwd_et, (String) c[2]);
            change.findViewById(R.id.change_pwd_fab).performClick();
            assertEquals(change.getString((Integer) c[3]), alert());
        }
        // No failing row changed the password. The fields still hold the last row (secret1,
        // secret2, secret3), so setting only the confirmation to secret2 makes a valid change.
        assertEquals("secret1", sessmng.getPassword());
        type(change, R.id.changepwd_confrmpwd_et, "secret2");
        change.findViewById(R.id.change_pwd_fab).performClick();
        assertEquals("secret2", sessmng.getPassword());
        assertStarted(change, SettingsActivity.class);
    }

    @Test
    public void layoutHandlersGoBackAndHideTheKeyboard() {
        Activity[] screens = {Robolectric.buildActivity(CreatePasswordActivity.class).setup().get(),
                Robolectric.buildActivity(ChangePasswordActivity.class).setup().get()};
        for (Activity screen : screens) {
            // The content frame's first child is the inflated layout root. The test takes its
            // child 1 as an input field and its child 0 as the way back.
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            View field = root.getChildAt(1);
            imm.showSoftInput(field, 0);
            // A click on the root must hide the keyboard just shown, and a click on the first
            // child must open SettingsActivity.
            root.performClick();
            assertFalse(shadowOf(imm).isSoftInputVisible());
            root.getChildAt(0).performClick();
            assertStarted(screen, SettingsActivity.class);
        }
    }
}
