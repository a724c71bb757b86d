/*
 * Drives HomeActivity through Robolectric from a fresh start, the way a user meets it. The screens
 * covered are privacy consent, the version offer, banners, the call sheet, the login-gated tiles,
 * the outstanding-balance notice and back-to-exit. Each test first writes the application
 * preferences the screen reads, such as the consent flag, the locale or the gesture switch, and
 * only then builds the screen. Screens started from home are read back from the shadow
 * application's record of started activities, so a test that logs in first clears that record
 * before it checks what home starts.
 */
package com.pririvia.ui.home;

import static com.pririvia.ui.home.HomeTestSupport.dialogWith;
import static com.pririvia.ui.home.HomeTestSupport.home;
import static com.pririvia.ui.home.HomeTestSupport.forgetStarted;
import static com.pririvia.ui.home.HomeTestSupport.loadedHome;
import static com.pririvia.ui.home.HomeTestSupport.press;
import static com.pririvia.ui.home.HomeTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.AppTest;
import com.pririvia.MySever;
import com.pririvia.R;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.dialog.PrivacyProtocolDialog;
import com.pririvia.ui.information.OutStandingBalanceActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.ui.more.MoreActivity;
import com.pririvia.ui.more.MorePrivacyProtectionStatementActivity;
import com.pririvia.ui.more.NewsDetailsActivity;
import com.pririvia.ui.reservation.ReservationListActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start-up and home jobs, each from its start, through the real screens and the replacement server. */
public class HomeJobsTest extends AppTest {
    /**
     * The application whose shared preferences the tests seed before building a screen and read
     * back afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the same flag that the consent dialog's commit button is shown to set below, so a
     * test calling this before home() starts past the consent dialog.
     */
    private void agreed() {
        PrefUtil.setPreferences(app, "isAgree", true);
    }

    @Test
    public void privacyConsentLinksOpenTheStatementAndAgreeAsksForTheVersion() {
        // With the second version older than the first, the offer is optional; the rules tests
        // show that equal versions make Cancel close home.
        server.setVersion("6.1.0", "6.0.0");
        HomeActivity home = home();
        PrivacyProtocolDialog consent = shown(PrivacyProtocolDialog.class);
        assertTrue(consent.isShowing());
        TextView content = (TextView) consent.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each link click starts a screen, and getNextStartedActivity takes it off the record, so
        // each of the two spans must open the statement on its own.
        for (ClickableSpan link : links) {
            link.onClick(content);
            assertEquals(MorePrivacyProtectionStatementActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Commit must both hide the dialog and store the flag; the update offer only appears
        // afterwards.
        consent.findViewById(R.id.btn_commit).performClick();
        assertFalse(consent.isShowing());
        assertTrue(PrefUtil.getBooleanPreferences(app, "isAgree", false));
        // The offer arrives with a later reply, hence the wait; it is in Chinese because no locale
        // preference has been written.
        waitFor(() -> dialogWith("发现新版本 6.1.0，请更新。") != null);
    }

    @Test
    public void privacyDeclineClosesHome() {
        HomeActivity home = home();
        shown(PrivacyProtocolDialog.class).findViewById(R.id.btn_cancel).performClick();
        // Declining leaves the flag unset, so the next start asks for consent again.
        assertTrue(home.isFinishing());
        assertFalse(PrefUtil.getBooleanPreferences(app, "isAgree", false));
    }

    @Test
    public void versionCheckOffersTheUpdateInTheAppLanguageAndUpdateOpensTheLink() {
        server.setVersion("6.1.0", "6.0.0");
        agreed();
        PrefUtil.setPreferences(app, "locale", "en");
        HomeActivity home = home();
        waitFor(() -> dialogWith("Version 6.1.0 is available, please update.") != null);
        // The lambda above only tests for the dialog, so it is looked up once more to use it.
        AlertDialog update = (AlertDialog) dialogWith("Version 6.1.0 is available, please update.");
        assertEquals("New version", shadowOf(update).getTitle().toString());
        // The positive button hands the click on through the main looper; press idles it so the
        // browser intent is already recorded.
        press(update, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The update link is built on the server's base URL, so the test stays correct wherever
        // the server runs.
        assertEquals(server.getUrl() + "/apptest/upfile/uploadfile/app/update.txt", browser.getDataString());
    }

    @Test
    public void homePageLoggedOutShowsTheBannersAndLoggedInTheCompanyTitle() {
        agreed();
        HomeActivity home = loadedHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_advertisement);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(pager).containsAll(Arrays.asList("春季流感预防指南", "直付医院网络新增三家医院")));
        // The ll_count container holds as many children as there are banners in this data, two.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_count)).getChildCount());
        assertEquals("会员服务", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        login("E1002", "Pass2024x");
        // A freshly built home after login shows the member's company name in place of the
        // logged-out title, and that name arrives with a later reply, so the test waits for it.
        HomeActivity member = home();
        TextView title = (TextView) member.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("示例咨询有限公司"));
    }

    @Test
    public void bannerArticleOpensForAUserWhoIsNotLoggedIn() {
        agreed();
        HomeActivity home = loadedHome();
        page(home, "春季流感预防指南").performClick();
        // follow takes the screen that home started, the article page, which then loads its own
        // content.
        NewsDetailsActivity article = follow(home, NewsDetailsActivity.class);
        TextView title = (TextView) article.findViewById(R.id.tv_news_title);
        waitFor(() -> title.getText().toString().equals("春季流感预防指南"));
        // Only the length of the date is checked, ten characters, so the test does not depend on
        // the day the server reports.
        assertEquals(10, ((TextView) article.findViewById(R.id.tv_date)).getText().length());
    }

    @Test
    public void phoneIconOpensTheCallSheetAndARowCallsItsNumber() {
        agreed();
        // The permission is granted beforehand because the confirmed row ends in an ACTION_CALL
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = loadedHome();
        home.findViewById(R.id.ll_phone).performClick();
        // The call sheet is the latest dialog, and its rows sit in the list with id lv.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertNotNull(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row's view is built from the adapter and its texts are gathered, so the
            // expected list below reads the three numbers followed by the cancel row.
            shown.addAll(texts(rows.getAdapter().getView(i, null, rows)));
        }
        assertEquals(Arrays.asList("24小时服务热线:400-800-0001", "境外紧急援助:+86-21-5000-0002",
                "预授权专线:400-800-0003", "取消"), shown);
        // Row 0 is the hotline, so the confirmation dialog names the first number and its positive
        // button starts the call to it.
        rows.performItemClick(null, 0, 0);
        AlertDialog confirm = (AlertDialog) dialogWith("拨打电话：400-800-0001");
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-0001", call.getDataString());
    }

    @Test
    public void reservationTileLoggedOutOpensTheListWithThePhoneListAfterLogin() {
        // Logged out, the reservation tile goes through login. The login screen then starts the
        // list itself, so the list is followed from login and not from home.
        agreed();
        // The user turned the gesture lock off at an earlier login (Cancel on the gesture setup).
        PrefUtil.setPreferences(app, "need_gesures_key", false);
        // These grants are in place before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity home = loadedHome();
        home.findViewById(R.id.rl_reservation_service).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("E1002");
        ((EditText) login.findViewById(R.id.et_password)).setText("Pass2024x");
        login.findViewById(R.id.tv_login).performClick();
        // The list is only started once the login reply has been handled and the login screen has
        // finished.
        waitFor(login::isFinishing);
        ReservationListActivity list = follow(login, ReservationListActivity.class);
        @SuppressWarnings("unchecked")
        ArrayList<TelModel> tel = (ArrayList<TelModel>) list.getIntent().getSerializableExtra("data");
        assertEquals(4, tel.size());
        assertEquals("400-800-0001", tel.get(0).getTel());
    }

    @Test
    public void leftIconOpensMoreWithThePhoneList() {
        agreed();
        HomeActivity home = loadedHome();
        home.findViewById(R.id.iv_left).performClick();
        // Peeking leaves the started screen on the record, so follow can still take it; the left
        // icon uses request code 1.
        assertEquals(1, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        MoreActivity more = follow(home, MoreActivity.class);
        // More receives the same four-entry phone list that the reservation screen gets after
        // login.
        assertEquals(4, ((ArrayList<?>) more.getIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void importantNoticeShowsAfterLoginInRedAndOpensTheBalances() {
        agreed();
        // This member's data carries the outstanding-balance notice.
        login("E1001", "Abc12345");
        // The login run leaves its own started screens on the application's record; clearing them
        // makes the next started activity the one the notice opens.
        forgetStarted();
        HomeActivity home = home();
        String notice = "您有未付清的自付账单，请尽快支付。";
        waitFor(() -> dialogWith(notice) != null);
        AlertDialog dialog = (AlertDialog) dialogWith(notice);
        Spanned message = (Spanned) shadowOf(dialog).getMessage();
        ForegroundColorSpan[] colour = message.getSpans(0, message.length(), ForegroundColorSpan.class);
        // The message is styled text; its first foreground-colour span must be red.
        assertEquals(Color.RED, colour[0].getForegroundColor());
        // The balances screen is opened by the negative button, not the positive one.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(OutStandingBalanceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheAppAndOnceOnlyShowsTheToast() throws InterruptedException {
        agreed();
        HomeActivity home = home();
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The screen times the presses with System.currentTimeMillis, which runs on in real time here.
        Thread.sleep(2100);
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // No service has been stopped yet, which shows the second press did not exit.
        assertNull(shadowOf(home).getNextStoppedService());
        back(home);
        // The exiting press first stops the MySever service.
        assertEquals(MySever.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        // The screen only finishes once the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    private static void back(HomeActivity home) {
        // A single ACTION_DOWN key event is enough to count as one back press here.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The banner page that shows the title. */
    private static View page(HomeActivity home, String title) {
        // Only the pager's attached page views are searched, and each is matched by any text it
        // contains; a title not found fails the test with its name.
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_advertisement);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }
}
