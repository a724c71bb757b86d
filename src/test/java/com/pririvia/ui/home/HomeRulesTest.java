/*
 * Checks the rules under the home flows: which language of the notice and the update offer is
 * shown, that the update and notice dialogs each appear once, which screens the tiles start with
 * and without a logged-in user, and what happens when the stored login no longer works. A @Before
 * method stores the consent flag, so every test starts past the consent dialog. Counts of dialogs
 * come from Robolectric's list of every dialog shown in the test, whether or not it is still
 * showing, so a count of one proves that no second copy was opened.
 */
package com.pririvia.ui.home;

import static com.pririvia.ui.home.HomeTestSupport.dialogWith;
import static com.pririvia.ui.home.HomeTestSupport.forgetStarted;
import static com.pririvia.ui.home.HomeTestSupport.home;
import static com.pririvia.ui.home.HomeTestSupport.loadedHome;
import static com.pririvia.ui.home.HomeTestSupport.press;
import static com.pririvia.ui.home.HomeTestSupport.shownWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.AppVersion;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.LoginModel;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.authorization.AuthorizationActivity;
import com.pririvia.ui.claims.ClaimsListActivity;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.ui.information.InformationActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.ui.reservation.ReservationListActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The rules the home jobs rest on: the language split, the once-only dialogs, the login gate, the failure paths. */
public class HomeRulesTest extends AppTest {
    private static final String NOTICE_ZH = "您有未付清的自付账单，请尽快支付。";
    private static final String NOTICE_EN = "You have outstanding balances, please pay them soon.";
    /**
     * The order matters: tile i asks login for request code i + 2 and, for a member, opens
     * screens[i] in the tiles test.
     */
    private static final int[] TILES = {R.id.rl_member_information, R.id.rl_hospital_search, R.id.rl_claims_history,
            R.id.rl_per_authorization, R.id.rl_reservation_service};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PrefUtil.setPreferences(app, "isAgree", true);
    }

    @Test
    public void noticeTakesThePartOfTheAppLanguage() {
        PrefUtil.setPreferences(app, "locale", "en");
        login("E1001", "Abc12345");
        home();
        waitFor(() -> dialogWith(NOTICE_EN) != null);
        assertEquals(0, shownWith(NOTICE_ZH));
    }

    @Test
    public void updateShowsOnceWhileTheSwitchIsOn() {
        server.setVersion("6.1.0", "6.0.0");
        home();
        waitFor(() -> dialogWith("发现新版本 6.1.0，请更新。") != null);
        // Showing the offer turns update_switch off, and loadedHome waits until the version reply
        // has been answered too, so the count of one proves that the second home offered nothing.
        assertFalse(PrefUtil.getBooleanPreferences(app, "update_switch", true));
        loadedHome();
        assertEquals(1, shownWith("发现新版本 6.1.0，请更新。"));
    }

    @Test
    public void anEnglishUpdateMessageWithoutTheSeparatorIsShownWhole() {
        PrefUtil.setPreferences(app, "locale", "en");
        HomeActivity home = loadedHome();
        // The reply is built by hand and passed to onSuccess directly, so the English message can
        // hold no separator, which the server here does not produce.
        BaseModel<AppVersion> reply = new Gson().fromJson("{\"success\":\"t\",\"result\":{\"isupdate\":\"Y\","
                + "\"isForceUpdate\":\"N\",\"message\":\"Version 6.1.0 is available.\"}}",
                TypeToken.getParameterized(BaseModel.class, AppVersion.class).getType());
        // The request code tags the reply as the answer to the version request.
        reply.setRequest_code(InterfaceFinals.SYSVERSION);
        home.onSuccess(reply);
        assertNotNull(dialogWith("Version 6.1.0 is available."));
    }

    @Test
    public void cancelClosesHomeOnlyWhenTheUpdateIsForced() {
        server.setVersion("6.1.0", "6.0.0");
        HomeActivity home = home();
        waitFor(() -> dialogWith("发现新版本 6.1.0，请更新。") != null);
        press((AlertDialog) dialogWith("发现新版本 6.1.0，请更新。"), DialogInterface.BUTTON_NEGATIVE);
        // When the update is optional, Cancel only closes the dialog.
        assertFalse(home.isFinishing());

        // Equal versions make the update forced, and update_switch is set back on because the
        // first offer turned it off.
        server.setVersion("6.1.0", "6.1.0");
        PrefUtil.setPreferences(app, "update_switch", true);
        HomeActivity forced = home();
        waitFor(() -> dialogWith("发现新版本 6.1.0，请更新。") != null);
        press((AlertDialog) dialogWith("发现新版本 6.1.0，请更新。"), DialogInterface.BUTTON_NEGATIVE);
        // When the update is forced, Cancel closes home.
        assertTrue(forced.isFinishing());
    }

    @Test
    public void noticeShowsOncePerProcessUntilTheNextLogin() {
        login("E1001", "Abc12345");
        HomeActivity first = home();
        HomeActivity second = home();
        for (HomeActivity home : new HomeActivity[] {first, second}) {
            TextView title = (TextView) home.findViewById(R.id.tv_title);
            // Waiting for each home's title lets both finish loading before the notice dialogs are
            // counted.
            waitFor(() -> title.getText().toString().equals("示例科技有限公司"));
        }
        assertEquals(1, shownWith(NOTICE_ZH));

        // A new login allows the notice again, so the count goes up to two.
        login("E1001", "Abc12345");
        home();
        waitFor(() -> shownWith(NOTICE_ZH) == 2);
    }

    @Test
    public void tilesAskForALoginWithTheirTargetOnlyWithoutAUser() {
        HomeActivity home = loadedHome();
        for (int i = 0; i < TILES.length; i++) {
            home.findViewById(TILES[i]).performClick();
            ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // The extra holds the request code as a string; for example, the first tile sends "2"
            // with request code 2 and the reservation tile sends "6".
            assertEquals(String.valueOf(i + 2), login.intent.getSerializableExtra("data"));
            assertEquals(i + 2, login.requestCode);
        }
        forgetStarted();
        // The pharmacy tile shows a not-yet-open message and starts no screen, even with no user
        // logged in.
        home.findViewById(R.id.rl_pharmacy_payment).performClick();
        assertNotNull(dialogWith("药房直付服务暂未开通，敬请期待"));
        assertNull(shadowOf(home).getNextStartedActivity());

        login("E1002", "Pass2024x");
        forgetStarted();
        HomeActivity member = loadedHome();
        Class<?>[] screens = {InformationActivity.class, HospitalSearchActivity.class, ClaimsListActivity.class,
                AuthorizationActivity.class, ReservationListActivity.class};
        // The flag is set so the test can see the hospital-search tile clear it when a member
        // clicks it.
        HospitalSearchActivity.sIsGetCity = true;
        for (int i = 0; i < TILES.length; i++) {
            member.findViewById(TILES[i]).performClick();
            Intent next = shadowOf(member).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertFalse(HospitalSearchActivity.sIsGetCity);
    }

    @Test
    public void failedRenewalClearsTheUserAndStillLoadsThePage() {
        login("E1002", "Pass2024x");
        LoginModel changed = new LoginModel();
        changed.setName("E1002");
        changed.setPassword("an old password");
        PrefUtil.setPreferences(app, "login", changed);
        HomeActivity home = loadedHome();
        waitFor(() -> PrefUtil.getPreferences(app, "user") == null);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_advertisement)).getAdapter().getCount());
        assertEquals("会员服务", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }
}
