/*
 * Tests the forgotten-password screen as reached from the login screen. openFromLogin types a name
 * on a fresh LoginActivity, clicks the forget link and takes the ForgetActivity that the click
 * leads to, so the test can check the name that was carried across. One test sends the email for a
 * known name and waits for the screen to finish. The other checks that an empty name raises a
 * dialog, and that an unknown name leaves the screen open with a popup list whose rows are read
 * through its adapter.
 */
package com.pririvia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririvia.AppTest;
import com.pririvia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The forgotten-password screen, opened from the login screen's link with the typed name. */
public class ForgetPasswordTest extends AppTest {

    /**
     * The screen is reached through the login screen rather than built directly, so the typed
     * name's trip into ForgetActivity is part of what gets checked.
     */
    private static ForgetActivity openFromLogin(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        login.findViewById(R.id.tv_forget_psw).performClick();
        return follow(login, ForgetActivity.class);
    }

    @Test
    public void aKnownNameGetsTheEmailAndTheScreenCloses() {
        ForgetActivity screen = openFromLogin("E1001");
        assertEquals("E1001", ((EditText) screen.findViewById(R.id.et_username)).getText().toString());
        screen.findViewById(R.id.tv_email).performClick();
        // The send finishes later than the click, so the toast is read only once the screen
        // reports it is finishing.
        waitFor(screen::isFinishing);
        assertEquals(str(R.string.ui_email_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNameGetsThePopupWithTheCustomerServicePhonesAndAnEmptyOneIsRefused() {
        ForgetActivity screen = openFromLogin("");
        screen.findViewById(R.id.tv_email).performClick();
        // An empty name is refused before anything is sent, and the refusal shows as the latest
        // alert dialog's message.
        assertEquals(str(R.string.please_inputname), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) screen.findViewById(R.id.et_username)).setText("E9999");
        screen.findViewById(R.id.tv_email).performClick();
        // The popup appears only after the server answers, so the test polls for it before reading
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv);
        ListAdapter rows = list.getAdapter();
        List<String> shown = new ArrayList<>();
        // Each row is rendered through getView with no recycled view, and the tv_msg texts are
        // collected in adapter order.
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_msg)).getText().toString());
        }
        // List equality is positional, so row order matters; the rows use a full-width space as
        // separator, and the first row ends with one after the not-found message.
        assertEquals(List.of(str(R.string.username_notfound) + "　", "24小时服务热线　400-800-0001",
                "境外紧急援助　+86-21-5000-0002", "预授权专线　400-800-0003"), shown);
        // Unlike a known name, the unknown name leaves the screen open.
        assertTrue(!screen.isFinishing());
    }
}
