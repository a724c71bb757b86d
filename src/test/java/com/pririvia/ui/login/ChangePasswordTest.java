/*
 * Robolectric tests of changing the password on ResetActivity against the replacement server.
 * openFromMore builds MoreActivity and follows its change-password link, and type fills the three
 * fields and taps confirm. tryLogin starts a fresh login with the sid cleared, to learn whether
 * the server accepts a name and password. The tests check that a change takes effect at the
 * server, that a trailing space in the new field is not set, and which inputs the screen or the
 * server refuses.
 */
package com.pririvia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.more.MoreActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Changing the password on ResetActivity, opened from More. */
public class ChangePasswordTest extends AppTest {

    private static ResetActivity openFromMore() {
        // MoreActivity receives an empty TelModel list under "data"; that is enough for it to
        // build and show the change-password link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("data", new ArrayList<TelModel>());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        more.findViewById(R.id.tv_change_password).performClick();
        return follow(more, ResetActivity.class);
    }

    private static void type(ResetActivity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.et_newpassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confrimnewpassword)).setText(again);
        screen.findViewById(R.id.tv_confirm).performClick();
    }

    /** The login screen's answer to a name and password: the sid of a new session, or "" with the toast. */
    private static String tryLogin(String name, String password) {
        // With the sid cleared first, a non-empty result can only come from this attempt.
        // Resetting the toasts makes the wait below see this attempt's toast.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "sid", "");
        ShadowToast.reset();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
        // Both outcomes end in a toast, so the wait ends on a refused login as well as on a
        // successful one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return PrefUtil.getStringPreferences(screen, "sid", "");
    }

    private static String latestMessage() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" while no dialog exists, so waitFor can poll it without failing;
        // String.valueOf turns a null message into "null".
        return latest == null ? "" : String.valueOf(shadowOf(latest).getMessage());
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        login("E1002", "Pass2024x");
        ResetActivity screen = openFromMore();
        type(screen, "Pass2024x", "NewPass2025", "NewPass2025");
        // The success dialog's positive button closes the screen, which is awaited before the
        // logins.
        waitFor(() -> latestMessage().equals(str(R.string.ui_update_successed)));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);

        // After the change, the old password yields no sid and the server's error toast, while the
        // new one yields a sid.
        assertEquals("", tryLogin("E1002", "Pass2024x"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!tryLogin("E1002", "NewPass2025").isEmpty());
    }

    /** The new password is taken as the confirmation and the login screen take it: without a trailing space. */
    @Test
    public void aTrailingSpaceInTheNewFieldIsNotSetOnTheServer() {
        login("E1002", "Pass2024x");
        ResetActivity screen = openFromMore();
        // The new field has a trailing space and the confirmation has none; the screen accepts the
        // pair, and the login without the space succeeds.
        type(screen, "Pass2024x", "NewPass2025 ", "NewPass2025");
        waitFor(() -> latestMessage().equals(str(R.string.ui_update_successed)));
        assertTrue(!tryLogin("E1002", "NewPass2025").isEmpty());
    }

    @Test
    public void theScreenRefusesBadInputAndAWrongOldPassword() {
        login("E1002", "Pass2024x");
        ResetActivity screen = openFromMore();
        // Each row is old, new and confirmation, then the dialog expected. Empty fields are
        // refused one by one. 7 characters (Abc1234) and 16 (Abcd123456789012) fail the rule, and
        // so do letters only and digits only. A 15-character new password with a different
        // confirmation gets the mismatch message, so 15 passes the rule.
        String[][] refused = {
                {"", "Abcd1234", "Abcd1234", str(R.string.ui_inputOldPasswordMention)},
                {"Pass2024x", "", "Abcd1234", str(R.string.ui_inputnewPasswordMention)},
                {"Pass2024x", "Abcd1234", "", str(R.string.ui_inputconfirmNewPasswordMention)},
                {"Pass2024x", "Abc1234", "Abc1234", str(R.string.ui_inputNewPasswordMention)},
                {"Pass2024x", "Abcd12345678901", "Abcd12345678901x", str(R.string.ui_newPasswordNotSame)},
                {"Pass2024x", "Abcd123456789012", "Abcd123456789012", str(R.string.ui_inputNewPasswordMention)},
                {"Pass2024x", "abcdefgh", "abcdefgh", str(R.string.ui_inputNewPasswordMention)},
                {"Pass2024x", "12345678", "12345678", str(R.string.ui_inputNewPasswordMention)},
                {"Pass2024x", "Abcd1234", "Abcd1235", str(R.string.ui_newPasswordNotSame)},
        };
        for (String[] r : refused) {
            type(screen, r[0], r[1], r[2]);
            // The assertion message "new/confirm" identifies which row failed.
            assertEquals(r[1] + "/" + r[2], r[3], latestMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // 8 and 15 characters pass the screen; a wrong old password is then refused by the server
        ShadowToast.reset();
        // A valid new password with the wrong old one passes the screen's checks; the server
        // refuses it with a toast and the screen stays open.
        type(screen, "Pass2024y", "Abcd1234", "Abcd1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(str(R.string.username_orpassword_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        ShadowToast.reset();
        // With the right old password, a 15-character new password is accepted by the server.
        type(screen, "Pass2024x", "Abcd12345678901", "Abcd12345678901");
        waitFor(() -> latestMessage().equals(str(R.string.ui_update_successed)));
    }
}
