/*
 * Walks a logout from end to end. A logged-in user opens HomeActivity, whose left icon starts
 * MoreActivity for a result; More's logout row asks for confirmation in an alert dialog, clears
 * the stored user and login, and finishes with RESULT_OK. The result is then handed back to Home
 * by hand and Home is resumed. After that, Home's title falls back to the default and a tile click
 * starts LoginActivity instead. The Home controller is paused while More runs, so resuming it
 * later replays the lifecycle of a real return.
 */
package com.pririvia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.more.MoreActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging out on More's row, back to Home's logged-out page. */
public class LogOutTest extends AppTest {

    @Test
    public void logOutClearsTheUserAndHomeShowsTheLoggedOutPage() {
        login("E1002", "Pass2024x");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView title = (TextView) home.findViewById(R.id.tv_title);
        // Home fills its title only after its data arrives, so the test waits for the logged-in
        // title before going on.
        waitFor(() -> "示例咨询有限公司".equals(title.getText().toString()));

        home.findViewById(R.id.iv_left).performClick();
        // Home starts More for a result; the intent recorded here is reused both to build More and
        // to route the result back.
        IntentForResult toMore = shadowOf(home).getNextStartedActivityForResult();
        controller.pause();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore.intent).setup().get();
        // ll_login being visible shows that More saw the stored user before the logout.
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_login).getVisibility());
        more.findViewById(R.id.tv_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.ui_more_logout_confirm), String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(more::isFinishing);
        assertNull(PrefUtil.getPreferences(more, "user"));
        assertNull(PrefUtil.getPreferences(more, "login"));
        assertEquals(str(R.string.ui_more_logout_success), ShadowToast.getTextOfLatestToast());
        // After logout, More shows its ll_unlogin panel instead.
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());

        // Home and More are built separately, so More's result code and intent are passed to Home
        // through its shadow before Home is resumed.
        shadowOf(home).receiveResult(toMore.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        controller.resume();
        waitFor(() -> str(R.string.ui_default_title).equals(title.getText().toString()));
        // a tile now asks for the login first
        home.findViewById(R.id.rl_member_information).performClick();
        IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The tile's number travels as the text extra "data", here "2" for the member-information
        // tile.
        assertEquals("2", toLogin.intent.getSerializableExtra("data"));
    }
}
