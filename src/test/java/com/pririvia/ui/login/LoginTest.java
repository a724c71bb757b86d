/*
 * Tests LoginActivity's login against the server and what follows from it. The areas covered are
 * the stored user and credentials, the string preferences the login writes, and the choice between
 * gesture set-up, the target named by the "data" extra, or Home. It also covers the refusal of
 * empty fields and wrong passwords, Home's re-login with the stored credentials, and the wait for
 * runtime permissions. open builds the screen from an Intent, type fills both fields and clicks,
 * and login grants the permissions, blanks "sid" and waits for it to be refilled as the sign that
 * the login completed. Later steps in a test rely on preferences that earlier steps wrote.
 */
package com.pririvia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.LoginModel;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.claims.ClaimsListActivity;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.ui.more.GesturesActivitythree;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in on LoginActivity against the replacement server. */
public class LoginTest extends AppTest {

    /** LoginActivity as a Home tile opens it: extra "data" is the tile's number as text, or absent. */
    private static LoginActivity open(String data) {
        // An explicit Intent is needed so the tile's extra can be attached, as a Home tile does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Null leaves the extra out entirely, as when the screen is not opened from a tile.
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        // The click does not wait; callers that need the outcome poll for their own condition.
        screen.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void logInStoresTheUserThenSetsUpTheGestureAndPrefillsTheNameNextTime() {
        LoginActivity screen = login("E1001", "Abc12345");
        UserObj user = (UserObj) PrefUtil.getPreferences(screen, "user");
        assertEquals("E1001", user.getEmployeeid());
        assertTrue(user.isFirstLogin());
        LoginModel stored = (LoginModel) PrefUtil.getPreferences(screen, "login");
        assertEquals("E1001", stored.getName());
        // The login preference keeps the password as typed, and Home's re-login reads it back from
        // there.
        assertEquals("Abc12345", stored.getPassword());
        assertEquals("E1001", PrefUtil.getStringPreferences(screen, "logname"));
        // "sid" mirrors the user's session id, which is the value the login helper waits on.
        assertEquals(user.getSid(), PrefUtil.getStringPreferences(screen, "sid"));
        assertEquals("C1001", PrefUtil.getStringPreferences(screen, "customid"));
        assertEquals("张伟", PrefUtil.getStringPreferences(screen, "customname"));
        assertEquals(str(R.string.ui_login_success), ShadowToast.getTextOfLatestToast());
        // no gesture stored and need_gesures_key unset (on): the gesture set-up comes next
        assertEquals(GesturesActivitythree.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A second screen with no extra prefills the name from the "logname" preference written by
        // the first login.
        LoginActivity again = open(null);
        assertEquals("E1001", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        // The help icon shows a popup card; its image is compared pixel for pixel with
        // ic_member_card through Bitmap.sameAs.
        again.findViewById(R.id.iv_help).performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        ImageView image = (ImageView) card.getContentView().findViewById(R.id.image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(again.getResources(), R.drawable.ic_member_card)));
    }

    @Test
    public void withoutGestureSetUpTheTargetOfTheDataExtraOpensElseHome() {
        // With need_gesures_key off, the gesture set-up is skipped and the login goes straight to
        // its target.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "need_gesures_key", false);
        // Tile "3" leads to HospitalSearchActivity here, and tile "4" leads to ClaimsListActivity
        // further down.
        LoginActivity hospital = open("3");
        login(hospital, "E1001", "Abc12345");
        assertEquals(HospitalSearchActivity.class.getName(), shadowOf(hospital).getNextStartedActivity().getComponent().getClassName());
        // The login screen closes itself after starting the target.
        assertTrue(hospital.isFinishing());

        LoginActivity plain = open(null);
        login(plain, "E1001", "Abc12345");
        assertEquals(HomeActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // opened from More's gesture row: the set-up all the same
        LoginActivity fromMore = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("fromMore", true)).setup().get();
        // The fromMore extra leads to the set-up even though need_gesures_key is off.
        login(fromMore, "E1001", "Abc12345");
        assertEquals(GesturesActivitythree.class.getName(),
                shadowOf(fromMore).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a gesture stored and a user kept: straight to the target; the user gone: the gesture check first
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "need_gesures_key", true);
        // A stored gesture and need_gesures_key turned back on; since the user from the earlier
        // logins is still stored, the target opens without a gesture step.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "gestures_key", "0124");
        LoginActivity claims = open("4");
        login(claims, "E1001", "Abc12345");
        assertEquals(ClaimsListActivity.class.getName(), shadowOf(claims).getNextStartedActivity().getComponent().getClassName());

        // With the user cleared, the next login goes through the gesture check, started for a
        // result with request code 10.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", null);
        LoginActivity locked = open("4");
        login(locked, "E1001", "Abc12345");
        IntentForResult started = shadowOf(locked).getNextStartedActivityForResult();
        assertEquals(GesturesActivitythree.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Permissions are granted first, so the click is not held up by a permission request.
        grantAll();
        LoginActivity screen = open(null);
        type(screen, "E1001", "");
        assertEquals(str(R.string.ui_please_input_username_password), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A name of a single space is treated as empty, so the name is trimmed before the check.
        type(screen, " ", "Abc12345");
        assertEquals(str(R.string.ui_please_input_username_password), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The password has one extra character; the server's error text shows as a toast and
        // nothing is stored.
        type(screen, "E1001", "Abc123456");
        // The refusal comes back from the server, so the test waits for the toast to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PrefUtil.getPreferences(screen, "user"));
        assertNull(PrefUtil.getPreferences(screen, "login"));
    }

    /** Home logs in again with the stored name and password, encrypted anew; stale ones drop the user. */
    @Test
    public void homeLogsInAgainWithTheStoredCredentialsAndDropsTheUserWhenTheyNoLongerMatch() {
        // Home's re-login gets a new sid, so a changed sid proves the re-login happened.
        LoginActivity screen = login("E1002", "Pass2024x");
        String firstSid = ((UserObj) PrefUtil.getPreferences(screen, "user")).getSid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !firstSid.equals(((UserObj) PrefUtil.getPreferences(home, "user")).getSid()));

        LoginModel stale = (LoginModel) PrefUtil.getPreferences(home, "login");
        // Changing only the stored password makes the next re-login fail, after which Home drops
        // the user and shows the default title.
        stale.setPassword("Pass2024y");
        PrefUtil.setPreferences(home, "login", stale);
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> PrefUtil.getPreferences(later, "user") == null);
        TextView title = (TextView) later.findViewById(R.id.tv_title);
        waitFor(() -> str(R.string.ui_default_title).equals(title.getText().toString()));
    }

    /** A name and password typed with trailing spaces are stored as the login sent them, so Home's re-login keeps the user. */
    @Test
    public void homeLogsInAgainAfterALoginTypedWithTrailingSpaces() {
        // Both fields are typed with a trailing space.
        LoginActivity screen = login("E1002 ", "Pass2024x ");
        String firstSid = ((UserObj) PrefUtil.getPreferences(screen, "user")).getSid();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for either outcome of the re-login, user dropped or sid renewed, and then requires
        // that the user was kept.
        waitFor(() -> PrefUtil.getPreferences(home, "user") == null
                || !firstSid.equals(((UserObj) PrefUtil.getPreferences(home, "user")).getSid()));
        assertTrue(PrefUtil.getPreferences(home, "user") != null);
    }

    @Test
    public void theLoginWaitsForThePermissionsAndStopsWhenOneIsDenied() {
        // No permissions are granted here, so the click asks for four and holds the login until
        // they are answered.
        LoginActivity screen = open(null);
        type(screen, "E1001", "Abc12345");
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The answer goes straight to the activity; one denial among the four stops the login, and
        // the looper is drained so any queued work has run before the test checks that nothing was
        // stored.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PrefUtil.getPreferences(screen, "user"));

        // A second click asks again; this time every result is 0, which is PERMISSION_GRANTED, and
        // the login completes.
        type(screen, "E1001", "Abc12345");
        grantAll();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[] {0, 0, 0, 0});
        waitFor(() -> PrefUtil.getPreferences(screen, "user") != null);
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private static void login(LoginActivity screen, String name, String password) {
        grantAll();
        // Blanking "sid" first means the wait below ends only when this login writes a new one; a
        // sid left from an earlier login would otherwise end it at once.
        PrefUtil.setPreferences(screen, "sid", "");
        type(screen, name, password);
        // The "" default makes a missing key count as not yet logged in as well.
        waitFor(() -> !PrefUtil.getStringPreferences(screen, "sid", "").isEmpty());
    }
}
