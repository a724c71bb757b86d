/*
 * Drives the More screen and each screen it opens under Robolectric, against a server whose logged
 * calls ServerLog collects from System.out. Every test starts in fresh(), which calls
 * GestureJobsTest.freshProcess and clears the ServerLog lines. Tests then reach More through
 * openMore(), which uses home() to store the privacy agreement, waits for Home's pager adapter,
 * and clicks Home's left icon. The helpers opens, page and screen read the intent a click started,
 * the last HTML given to a WebView, and the texts in an activity's window. Tests that need the
 * logged-in layout call login first, and language tests store the "locale" preference and then
 * build a screen again.
 */
package com.pririvia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.adapter.VPagerHomeAdapter;
import com.pririvia.finals.MSHLocale;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.information.CustomerServiceActivity;
import com.pririvia.ui.login.ResetActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** The More screen and the pages it opens. */
public class MoreJobsTest extends AppTest {

    @Before
    public void fresh() {
        // The process reset runs before ServerLog.start, so each test begins with an empty log as
        // well as fresh app state.
        GestureJobsTest.freshProcess();
        // start clears the lines kept from earlier tests but tees System.out only on its first
        // call, so counts such as the two logins checked in the About test cover this test alone.
        ServerLog.start();
    }

    /** Home with the privacy terms accepted. */
    static HomeActivity home() {
        // Writes isAgree to the application's preferences before Home is built, so Home's setup
        // already finds the terms accepted.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "isAgree", true);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned, so its views and first requests exist when the caller looks at them.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** More as Home's left icon opens it (with Home's 24-hour numbers). */
    static MoreActivity openMore() {
        HomeActivity home = home();
        // the 24-hour numbers come with Home's page info
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_advertisement);
        // Waits for the page-info reply to install the pager adapter. The phone-dialog check in
        // the first test reads the first hotline number, so More must not open before the reply
        // has arrived.
        waitFor(() -> pager.getAdapter() instanceof VPagerHomeAdapter);
        home.findViewById(R.id.iv_left).performClick();
        return follow(home, MoreActivity.class);
    }

    /** Clicks the view and returns the class name of the screen it started. */
    static String opens(Activity from, int id) {
        from.findViewById(id).performClick();
        // getNextStartedActivity removes the oldest started intent it returns. Successive opens
        // calls therefore each see the intent of their own click rather than an earlier one.
        Intent next = shadowOf(from).getNextStartedActivity();
        // If the click started nothing, the intent is null and opens returns null instead of
        // throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    static String page(WebView web) {
        // Only content passed to loadDataWithBaseURL is seen here. It stays null until the first
        // such call, which is what the waitFor checks on page(...) != null poll for.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static List<String> screen(Activity a) {
        // Starts from the window's decor view, so every view of the activity is searched and not
        // only its content layout.
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void settingsShowsThePanelOfTheLoginStateAndEachRowOpensItsScreen() {
        MoreActivity more = openMore();
        // With no one logged in, only the logged-out panel shows. Its rows are checked in order,
        // each click's intent being consumed by opens.
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.ll_login).getVisibility());
        assertEquals(AboutActivity.class.getName(), opens(more, R.id.tv_unlogin_about));
        assertEquals(HelpActivity.class.getName(), opens(more, R.id.tv_unlogin_help));
        assertEquals(LanguageActivity.class.getName(), opens(more, R.id.tv_unlogin_language));
        assertEquals(MorePrivacyProtectionStatementActivity.class.getName(), opens(more, R.id.tv_unlogin_privacy_protocol));

        // After login a second More is opened, and the assertions below read that new instance.
        login("E1001", "Abc12345");
        more = openMore();
        assertEquals(View.GONE, more.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_login).getVisibility());
        assertEquals(CustomerServiceActivity.class.getName(), opens(more, R.id.tv_customer_service));
        assertEquals(NewsListActivity.class.getName(), opens(more, R.id.tv_news_list));
        assertEquals(MessageCenterActivity.class.getName(), opens(more, R.id.ll_message_center));
        assertEquals(FeedBackActivity.class.getName(), opens(more, R.id.tv_feed_back));
        assertEquals(ResetActivity.class.getName(), opens(more, R.id.tv_change_password));
        assertEquals(AboutActivity.class.getName(), opens(more, R.id.tv_login_about));
        assertEquals(HelpActivity.class.getName(), opens(more, R.id.tv_login_help));
        assertEquals(LanguageActivity.class.getName(), opens(more, R.id.tv_login_language));
        assertEquals(MorePrivacyProtectionStatementActivity.class.getName(), opens(more, R.id.privacy_protocol_ll));
        // The phone row opens a dialog whose ListView holds TelModel items. Its first item must
        // carry the number that arrived with Home's page info.
        more.findViewById(R.id.tv_login_phone).performClick();
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals("400-800-0001", ((TelModel) numbers.getAdapter().getItem(0)).getTel());
        // Dismissed so the phone dialog is not left open when the logout confirmation appears.
        ShadowDialog.getLatestDialog().dismiss();

        more.findViewById(R.id.tv_logout).performClick();
        // Logout acts only after confirmation. It then clears both the "user" and "login"
        // preferences, shows the success toast, returns RESULT_OK to its caller and finishes More.
        GestureJobsTest.confirm();
        assertNull(PrefUtil.getPreferences(more, "user"));
        assertNull(PrefUtil.getPreferences(more, "login"));
        assertEquals(str(R.string.ui_more_logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertTrue(more.isFinishing());
    }

    @Test
    public void aboutShowsTheCompanyTextFromTheServerWhenLoggedOutAndFromTheUserWhenLoggedIn() {
        MoreActivity more = openMore();
        more.findViewById(R.id.tv_unlogin_about).performClick();
        AboutActivity about = follow(more, AboutActivity.class);
        // The default locale is Chinese, so the three texts on the About screen are the Chinese
        // title and row labels.
        assertEquals("[关于我们, 公司简介, 联系地址]", screen(about).toString());
        about.findViewById(R.id.tv_introduction).performClick();
        WebView intro = follow(about, IntroduceActivity.class).findViewById(R.id.wv_webview);
        // The introduction arrives asynchronously from a server reply, so the test polls until the
        // WebView has been given content.
        waitFor(() -> page(intro) != null);
        assertTrue(page(intro).contains("我们为企业员工及其家属提供"));
        about.findViewById(R.id.tv_address).performClick();
        WebView address = follow(about, AddressActivity.class).findViewById(R.id.web);
        waitFor(() -> page(address) != null);
        assertTrue(page(address).contains("上海市黄浦区"));
        // Exactly two mobiledefaultLogin lines continuing with "-> t" are logged, matching the two
        // pages opened while logged out.
        assertEquals(2, ServerLog.lines("appauthorityservice/mobiledefaultLogin -> t").size());

        login("E1001", "Abc12345");
        PrefUtil.setPreferences(more, "locale", "en");
        // About is built fresh after the locale is stored, so it reads "en" when it is created.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("[About us, About the company, Contact addresses]", screen(about).toString());
        about.findViewById(R.id.tv_introduction).performClick();
        // No wait is needed here, because when logged in the text is available at once rather than
        // fetched.
        assertTrue(page(follow(about, IntroduceActivity.class).findViewById(R.id.wv_webview)).contains("We provide premium medical cover"));
        about.findViewById(R.id.tv_address).performClick();
        assertTrue(page(follow(about, AddressActivity.class).findViewById(R.id.web)).contains("100 Example Avenue"));
        // The prefix has no "-> t", so it counts calls of any outcome. The total is still two,
        // which shows the logged-in pages sent no further mobiledefaultLogin call.
        assertEquals(2, ServerLog.lines("appauthorityservice/mobiledefaultLogin").size());
    }

    @Test
    public void helpShowsThePictureOfTheLanguage() throws Exception {
        MoreActivity more = openMore();
        more.findViewById(R.id.tv_unlogin_help).performClick();
        HelpActivity help = follow(more, HelpActivity.class);
        // With the default Chinese locale, the whole page is a single img tag pointing at the
        // Chinese asset.
        assertEquals("<img alt='' src ='file:///android_asset/icon_help_china.jpg'/>", page(help.findViewById(R.id.help_webview)));
        PrefUtil.setPreferences(more, "locale", "en");
        // A new HelpActivity is needed because the stored locale is read when the screen is built.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(page(help.findViewById(R.id.help_webview)).contains("file:///android_asset/icon_help_english.jpg"));
        // Opening both assets proves the files the pages point at really ship in the assets
        // folder.
        assertNotNull(help.getAssets().open("icon_help_english.jpg"));
        assertNotNull(help.getAssets().open("icon_help_china.jpg"));
    }

    @Test
    public void languageSaveStoresTheLocaleClosesTheScreensAndReopensHomeInIt() {
        // Repeats the steps of openMore inline, because this test needs the Home instance to check
        // later that it finishes.
        HomeActivity home = home();
        // the 24-hour numbers come with Home's page info
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_advertisement);
        waitFor(() -> pager.getAdapter() instanceof VPagerHomeAdapter);
        home.findViewById(R.id.iv_left).performClick();
        MoreActivity more = follow(home, MoreActivity.class);
        more.findViewById(R.id.tv_unlogin_language).performClick();
        LanguageActivity language = follow(more, LanguageActivity.class);
        // Picking English only selects it. The save click below is what writes "en".
        language.findViewById(R.id.ll_english).performClick();
        language.findViewById(R.id.tv_save).performClick();
        assertEquals("en", PrefUtil.getStringPreferences(language, "locale"));
        // The intent to reopen Home is taken before the looper runs, then used to build the new
        // Home.
        Intent next = shadowOf(language).getNextStartedActivity();
        // Running the main looper lets the posted work finish all three screens before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing() && more.isFinishing() && language.isFinishing());

        // Clearing the log leaves only the new Home's log lines to inspect.
        ShadowLog.clear();
        HomeActivity english = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(screen(english).contains("Member information"));
        waitFor(() -> screen(english).contains("Spring flu prevention guide"));
        String sent = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            // Messages are joined with ";" so each check below matches a whole "key------->value;"
            // entry, not part of a longer value.
            sent += item.msg + ";";
        }
        assertTrue(sent, sent.contains("methodName------->getHomeInfo;") && sent.contains("language------->e;")
                && sent.contains("planguagetype------->en;") && !sent.contains("planguagetype------->zh"));
    }

    @Test
    public void theStoredLocaleIsAppliedToEveryNewScreenAndOnlySaveStoresIt() {
        // The locale is stored on the application before any screen exists, so LanguageActivity
        // starts in English.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "locale", "en");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertTrue(language.findViewById(R.id.ll_english).isSelected());
        // assertSame requires the configuration's locale to be the very MSHLocale.ENGLISH
        // instance, not just an equal one.
        assertSame(MSHLocale.ENGLISH, language.getResources().getConfiguration().locale);
        // Clicking a language row moves the selection between the two rows only. Nothing is stored
        // yet.
        language.findViewById(R.id.ll_chinese).performClick();
        assertTrue(language.findViewById(R.id.ll_chinese).isSelected());
        assertFalse(language.findViewById(R.id.ll_english).isSelected());
        // picked but not saved: the next screen is still English
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("en", PrefUtil.getStringPreferences(about, "locale"));
        // BaseActivity.mLocale is static, so it shows the locale the latest built screen applied.
        assertSame(MSHLocale.ENGLISH, BaseActivity.mLocale);
        assertEquals("About us", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());

        // Chinese is selected again before saving, so the save stores "zh".
        language.findViewById(R.id.ll_chinese).performClick();
        language.findViewById(R.id.tv_save).performClick();
        // The preference is read through About's context, which shares the same stored
        // preferences.
        assertEquals("zh", PrefUtil.getStringPreferences(about, "locale"));
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertSame(MSHLocale.CHINESE, BaseActivity.mLocale);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        // A new LanguageActivity preselects the saved language.
        assertTrue(Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.ll_chinese).isSelected());
    }

    @Test
    public void privacyStatementIsAStaticPage() {
        MoreActivity more = openMore();
        more.findViewById(R.id.tv_unlogin_privacy_protocol).performClick();
        List<String> page = screen(follow(more, MorePrivacyProtectionStatementActivity.class));
        // The first text on the page is its title, the statement heading.
        assertEquals(str(R.string.more_privacy_protection_statement), page.get(0));
        assertTrue(page.contains(str(R.string.privacy_title1)));
    }

    @Test
    public void newsListsThePageAndARowOpensTheArticle() {
        login("E1001", "Abc12345");
        MoreActivity more = openMore();
        more.findViewById(R.id.tv_news_list).performClick();
        NewsListActivity news = follow(more, NewsListActivity.class);
        PullToRefreshListView pull = news.findViewById(R.id.ptrlv);
        ListView list = pull.getRefreshableView();
        // Polls until the news reply has filled the adapter with four items.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Builds the view of the item at position 1 directly from the adapter and reads its title.
        assertEquals("[春季流感预防指南]", texts(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).toString());

        assertTrue(pull.pullFromEnd());
        // The pull from the end sends a second getNewsList request for the next page.
        waitFor(() -> ServerLog.lines("appnewsservice/getNewsList").size() == 2);
        waitFor(() -> "没有更多资讯".equals(ShadowToast.getTextOfLatestToast()));
        // The empty next page only raises the "no more" toast and leaves the four items in place.
        assertEquals(4, list.getAdapter().getCount());

        // Clicking position 1 opens the article of the row checked above.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        NewsDetailsActivity details = follow(news, NewsDetailsActivity.class);
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_news_title)).length() > 0);
        assertEquals("春季流感预防指南", ((TextView) details.findViewById(R.id.tv_news_title)).getText().toString());
        // Only the length of the date text, ten characters, is pinned, not the day itself.
        assertEquals(10, ((TextView) details.findViewById(R.id.tv_date)).length());
        assertTrue(page(details.findViewById(R.id.webview)).contains("请勤洗手"));
    }

    @Test
    public void messageCentreShowsItsEmptyListAndTheDeleteToast() {
        login("E1001", "Abc12345");
        MoreActivity more = openMore();
        more.findViewById(R.id.ll_message_center).performClick();
        MessageCenterActivity centre = follow(more, MessageCenterActivity.class);
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.prl_hospitals)).getRefreshableView();
        // Header views are subtracted so that only message rows are counted, and there are none.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("[消息中心]", screen(centre).toString());
        // The right icon only shows the clear-messages toast.
        centre.findViewById(R.id.iv_right).performClick();
        assertEquals("清空消息", ShadowToast.getTextOfLatestToast());
    }

    /** The list request is in the code though no control sends it yet: its reply fills the list. */
    @Test
    public void messageCentreListsTheMessagesOfItsListReply() throws Exception {
        login("E1001", "Abc12345");
        MoreActivity more = openMore();
        more.findViewById(R.id.ll_message_center).performClick();
        MessageCenterActivity centre = follow(more, MessageCenterActivity.class);
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.prl_hospitals)).getRefreshableView();
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets invoke
        // call it from the test.
        Method load = MessageCenterActivity.class.getDeclaredMethod("messagelist");
        load.setAccessible(true);
        load.invoke(centre);
        // The list reply yields two message rows besides the headers.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
    }

    @Test
    public void feedbackCollectsTheServiceMailsRefusesEmptyTextAndSends() {
        login("E1001", "Abc12345");
        MoreActivity more = openMore();
        more.findViewById(R.id.tv_feed_back).performClick();
        FeedBackActivity feedback = follow(more, FeedBackActivity.class);
        // Polls until the service mail addresses, fetched when the screen opens, have been written
        // to the "email" preference.
        waitFor(() -> PrefUtil.getStringPreferences(feedback, "email") != null);
        String mails = PrefUtil.getStringPreferences(feedback, "email");
        // The addresses are joined with no trailing comma. The same string appears later as the
        // recipients in the sent line.
        assertTrue(mails, mails.contains("@") && !mails.endsWith(","));
        // The left tab is selected at first. Choosing the right tab moves the selection and swaps
        // the input hint for the service hint.
        assertTrue(feedback.findViewById(R.id.tv_left).isSelected());
        feedback.findViewById(R.id.tv_right).performClick();
        assertTrue(feedback.findViewById(R.id.tv_right).isSelected());
        assertEquals(str(R.string.ui_more_feedback_service_hint), ((EditText) feedback.findViewById(R.id.et_clues)).getHint().toString());

        ((EditText) feedback.findViewById(R.id.et_clues)).setText("   ");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals(str(R.string.ui_feedbackcantnil), GestureJobsTest.dialogMessage());
        GestureJobsTest.confirm();
        assertTrue(ServerLog.lines("appmoreservice/feedback").isEmpty());

        ((EditText) feedback.findViewById(R.id.et_clues)).setText("Please add evening clinics");
        feedback.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> str(R.string.ui_feedbacksucess).equals(GestureJobsTest.dialogMessage()));
        assertEquals(1, ServerLog.lines("feedback ").size());
        // The right tab sends type 2, from the logged-in user to the stored addresses, with the
        // typed text unchanged.
        assertTrue(ServerLog.lines("feedback ").get(0).endsWith("(type 2) from E1001 to " + mails + ": Please add evening clinics"));
        GestureJobsTest.confirm();
        // Confirming the success dialog closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }
}
