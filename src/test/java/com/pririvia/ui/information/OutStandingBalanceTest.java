/*
 * Robolectric tests of the outstanding-balance list, its paid-records tab, the pay flow and the
 * EOB document link, run against the replacement server. The tests read and edit the server's
 * in-memory seed through reflection. openBalances logs in, drains the login's started activities,
 * builds the screen and settles its requests. row, tick and total then read and drive the list,
 * whose child 0 is a header, so data rows start at 1. toPayWay chains a tick and Pay into the
 * pay-way screen for this class and WeChatPayResultTest, and paidElsewhere changes server state
 * mid-test.
 */
package com.pririvia.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.finals.OtherFinals;
import com.pririvia.util.PrefUtil;
import com.pririvia.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import stubserver.ReplacementServer;

/** Outstanding balances and their payment, from the member card's link. */
public class OutStandingBalanceTest extends AppTest {

    /** Logs in and opens the balances; both of its list requests (create and resume) have answered. */
    static OutStandingBalanceActivity openBalances(String name, String password) {
        login(name, password);
        // The loop consumes the login's queued intents, so later getNextStartedActivity calls see
        // only this screen's starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen opened
        }
        OutStandingBalanceActivity balances = Robolectric.buildActivity(OutStandingBalanceActivity.class).setup().get();
        // settle after setup lets both list requests, from create and from resume, answer before
        // the rows are read.
        settle();
        return balances;
    }

    static ListView list(Activity screen) {
        // The pull-to-refresh widget wraps a real ListView; the header, the children and getCount
        // all belong to that inner list.
        return ((PullToRefreshListView) screen.findViewById(R.id.ptrlv)).getRefreshableView();
    }

    /** The row view of a data row (1 is the first, under the list's header). */
    static View row(Activity screen, int row) {
        // The looper is idled first, so rows re-bound after an earlier click are laid out before a
        // child is picked.
        shadowOf(Looper.getMainLooper()).idle();
        return list(screen).getChildAt(row);
    }

    static void tick(Activity screen, int row) {
        // Each click toggles that row's tick, and the screen recomputes tv_total_money from the
        // ticked rows.
        row(screen, row).findViewById(R.id.iv_check).performClick();
    }

    static String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_total_money)).getText().toString();
    }

    /** Ticks the first row and pays: the pay-way screen it opens. */
    static SelectPayWayActivity toPayWay(OutStandingBalanceActivity balances) {
        tick(balances, 1);
        balances.findViewById(R.id.tv_pay).performClick();
        // peek leaves the queued intent in place, so follow can still take the pay-way screen
        // afterwards.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(balances, SelectPayWayActivity.class);
    }

    /** The data the replacement server holds for this test (its seed, as loaded). */
    public static JsonObject seed(ReplacementServer server) throws Exception {
        // Two reflective steps read the server's private field data, then that object's field
        // seed. The JsonObject returned is the same instance, so edits change what the server
        // answers next. A renamed field makes getDeclaredField throw NoSuchFieldException.
        Field field = ReplacementServer.class.getDeclaredField("data");
        field.setAccessible(true);
        Object data = field.get(server);
        Field seed = data.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        return (JsonObject) seed.get(data);
    }

    /** Another channel (a bank transfer, say) settles the balance at the server while the list is open. */
    private void paidElsewhere(String obid) throws Exception {
        // The record carries only obid and the first member's employeeid, so it marks that
        // member's balance as paid.
        JsonObject record = new JsonObject();
        record.addProperty("obid", obid);
        record.addProperty("employeeid", "E1001");
        seed(server).getAsJsonArray("paidRecords").add(record);
    }

    @Test
    public void aTickedBalanceIsPaidByWeChatWhichAnswersUnpaid() {
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        // substring(2) drops a two-character prefix from each claim text; row 3's text is only
        // that prefix, so it leaves "".
        assertEquals(Arrays.asList("CL240101", "CL240102", ""), Arrays.asList(
                texts(row(balances, 1).findViewById(R.id.tv_claims_number)).get(0).substring(2),
                texts(row(balances, 2).findViewById(R.id.tv_claims_number)).get(0).substring(2),
                texts(row(balances, 3).findViewById(R.id.tv_claims_number)).get(0).substring(2)));
        // The first row's amount, 300.00, is the total the pay-way screen repeats after only that
        // row is ticked.
        assertEquals("300.00", texts(row(balances, 1).findViewById(R.id.tv_expand)).get(0));

        SelectPayWayActivity payWay = toPayWay(balances);
        assertEquals("300.00", ((TextView) payWay.findViewById(R.id.tv_total_money)).getText().toString());
        payWay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The server's pay answers unpaid, so the result screen toasts a failure and finishes,
        // while the pay-way and balance screens stay open.
        WXPayEntryActivity result = follow(payWay, WXPayEntryActivity.class);
        assertEquals(result.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertFalse(payWay.isFinishing());
        assertFalse(balances.isFinishing());
    }

    @Test
    public void theTotalIsTheSumOfTheTickedRows() {
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        View all = balances.findViewById(R.id.iv_check_all);
        // Row 1 is 300.00 and row 2 is 120.50, giving 420.50. Row 3 adds 260.00 for 680.50 and,
        // with every row ticked, selects check-all. Unticking row 1 gives 380.50 and clears
        // check-all.
        tick(balances, 1);
        tick(balances, 2);
        assertEquals("420.50", total(balances));
        assertFalse(all.isSelected());
        tick(balances, 3);
        assertEquals("680.50", total(balances));
        assertTrue(all.isSelected());
        tick(balances, 1);
        assertEquals("380.50", total(balances));
        assertFalse(all.isSelected());
        assertFalse(row(balances, 1).findViewById(R.id.iv_check).isSelected());

        // With some rows unticked, check-all ticks every row (680.50); a second click unticks them
        // all (0.00).
        all.performClick();
        assertEquals("680.50", total(balances));
        assertTrue(row(balances, 1).findViewById(R.id.iv_check).isSelected());
        all.performClick();
        assertEquals("0.00", total(balances));
        assertFalse(row(balances, 3).findViewById(R.id.iv_check).isSelected());

        // nothing ticked: Pay asks for a choice and sends nothing
        balances.findViewById(R.id.tv_pay).performClick();
        assertEquals(balances.getString(R.string.ui_select_cliams),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After idling, no activity has started, so Pay sent nothing with an empty selection.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(balances).getNextStartedActivity());
    }

    @Test
    public void centsTickedAndUntickedLeaveNothingToPay() throws Exception {
        JsonArray balances = seed(server).getAsJsonArray("balances");
        // The first two balances become 0.10 and 0.20. Ticking rows 1, 2, 1, 2 adds both and
        // removes both, so the total must read 0.00. Pay must still refuse, so no leftover from
        // the additions and subtractions may count as an amount due.
        balances.get(0).getAsJsonObject().addProperty("OBSurplus", "0.10");
        balances.get(1).getAsJsonObject().addProperty("OBSurplus", "0.20");
        OutStandingBalanceActivity screen = openBalances("E1001", "Abc12345");
        for (int row : new int[] {1, 2, 1, 2}) {
            tick(screen, row);
        }
        assertEquals("0.00", total(screen));
        screen.findViewById(R.id.tv_pay).performClick();
        assertEquals(screen.getString(R.string.ui_select_cliams),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bothListsFollowTheServerAfterPaymentsElsewhere() throws Exception {
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        // Both tabs are loaded first, and the paid tab is also pulled for a second page, so each
        // has state to refresh after the server changes.
        balances.findViewById(R.id.tv_right).performClick();
        settle();
        ((PullToRefreshListView) balances.findViewById(R.id.ptrlv)).pullFromEnd();
        settle();
        // All three outstanding balances of the first member are marked paid at the server.
        for (String obid : new String[] {"OB3001", "OB3002", "OB3003"}) {
            paidElsewhere(obid);
        }
        // nothing is outstanding any more: the list empties (the header row stays)
        balances.findViewById(R.id.tv_left).performClick();
        settle();
        // A count of 1 is the header alone.
        assertEquals(1, list(balances).getCount());
        // the records start again from their first page, which now holds the three payments too
        balances.findViewById(R.id.tv_right).performClick();
        settle();
        // 7 is the header, the three earlier paid records and the three new ones, so the tab
        // reloads from page one rather than appending after the pull.
        assertEquals(7, list(balances).getCount());
    }

    @Test
    public void aBalancePaidMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        tick(balances, 1);
        // The balance is paid at the server after the tick but before Pay, so the server refuses
        // and the toast carries its message naming OB3001.
        paidElsewhere("OB3001");
        balances.findViewById(R.id.tv_pay).performClick();
        settle();
        assertEquals("包含已支付的账单：OB3001", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(balances).getNextStartedActivity());

        // in English the app gives its own text
        PrefUtil.setPreferences(balances, "locale", "en");
        // A fresh screen is built after the locale preference changes; its refusal toast is the
        // app's fixed English text, not the server's message.
        OutStandingBalanceActivity english = Robolectric.buildActivity(OutStandingBalanceActivity.class).setup().get();
        settle();
        tick(english, 1);
        paidElsewhere("OB3002");
        english.findViewById(R.id.tv_pay).performClick();
        settle();
        assertEquals("Contains paid OB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePaidRecordsListByPage() {
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        balances.findViewById(R.id.tv_right).performClick();
        settle();
        // In a paid row, text 0 is the claim number, text 1 the amount and text 3 the paid status.
        // The pay bar is GONE on this tab.
        List<String> first = texts(row(balances, 1));
        assertEquals("CL240011", first.get(0));
        assertEquals("600.00", first.get(1));
        assertEquals(balances.getString(R.string.pay_successed), first.get(3));
        assertEquals("CL231105", texts(row(balances, 2)).get(0));
        assertEquals("CL230901", texts(row(balances, 3)).get(0));
        assertEquals(View.GONE, balances.findViewById(R.id.ll_bottom).getVisibility());

        // a further page holds nothing more: the rows stay
        ((PullToRefreshListView) balances.findViewById(R.id.ptrlv)).pullFromEnd();
        settle();
        // 4 is the header plus three records; an empty further page neither clears nor duplicates
        // them.
        assertEquals(4, list(balances).getCount());
        assertEquals("CL240011", texts(row(balances, 1)).get(0));
    }

    @Test
    public void theDetailsLinkShowsTheEobDocument() throws Exception {
        BenefitRiderTest.freshProcessFolders();
        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        // ll_top expands the row so its details link can be clicked; the details screen then
        // starts a viewer for the downloaded EOB.
        row(balances, 1).findViewById(R.id.ll_top).performClick();
        row(balances, 1).findViewById(R.id.tv_view_details).performClick();
        OutStandingBalanceDetailsActivity details = follow(balances, OutStandingBalanceDetailsActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // through the FileProvider, as another app may read no file URI
        assertEquals("com.pririvia.fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is looked up in OtherFinals.DIR_IMG by the URI's last segment. Read as
        // ISO-8859-1, its first four bytes must be %PDF, the PDF header.
        File pdf = new File(OtherFinals.DIR_IMG, view.getData().getLastPathSegment());
        assertTrue(pdf.getName().endsWith("_OB3001.pdf"));
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void anEobOfAnotherTypeGoesToAViewerThroughTheFileProvider() throws Exception {
        BenefitRiderTest.freshProcessFolders();
        BenefitRiderTest.textViewerOnThePhone();
        // The default verifier is captured before the download, so the end can check that the same
        // instance is still installed.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        OutStandingBalanceActivity balances = openBalances("E1001", "Abc12345");
        // Row 3 is OB3003, whose EOB is a text file rather than a PDF.
        row(balances, 3).findViewById(R.id.ll_top).performClick();
        row(balances, 3).findViewById(R.id.tv_view_details).performClick();
        OutStandingBalanceDetailsActivity details = follow(balances, OutStandingBalanceDetailsActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.pririvia.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("_OB3003.txt"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the download's host check stays on its own connection
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
