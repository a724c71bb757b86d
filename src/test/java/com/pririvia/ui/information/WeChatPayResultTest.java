/*
 * Robolectric tests of the WeChat callback activities in both packages. payResult builds the
 * intent a payment result would carry: type extra 5 and an error code. Each test builds an entry
 * activity from such an intent and checks its toast, that it finishes, and which earlier screens
 * close with it. The login/share entries are built without extras.
 */
package com.pririvia.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WeChat callback screens: the pay results and the login/share entry of both packages. */
public class WeChatPayResultTest extends AppTest {

    /** What WeChat would send back for a payment: only here, among the tests, may it say paid (0). */
    private static Intent payResult(Class<? extends Activity> screen, int errCode) {
        // In these tests 0 toasts pay_successed, -2 pay_cancel and -1 pay_failed.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void cancelledLeavesThePaymentOpenAndPaidClosesItAndReopensTheBalances() {
        OutStandingBalanceActivity balances = OutStandingBalanceTest.openBalances("E1001", "Abc12345");
        // A real pay flow is opened first, so the test can see which of its screens each result
        // closes.
        SelectPayWayActivity payWay = OutStandingBalanceTest.toPayWay(balances);

        // A cancelled result finishes only itself; the pay-way screen stays open.
        Activity cancelled = Robolectric.buildActivity(com.pririvia.wxapi.WXPayEntryActivity.class,
                payResult(com.pririvia.wxapi.WXPayEntryActivity.class, -2)).setup().get();
        assertEquals(cancelled.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertFalse(payWay.isFinishing());

        // A paid result finishes itself, the pay-way screen and the balance list, then starts a
        // new OutStandingBalanceActivity.
        Activity paid = Robolectric.buildActivity(com.pririvia.wxapi.WXPayEntryActivity.class,
                payResult(com.pririvia.wxapi.WXPayEntryActivity.class, 0)).setup().get();
        assertEquals(paid.getString(R.string.pay_successed), ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
        assertTrue(payWay.isFinishing());
        assertTrue(balances.isFinishing());
        assertEquals(OutStandingBalanceActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherFlavoursPayScreenAnswersAlike() {
        // The other package's pay screen gets a failed result with no pay flow open, and still
        // toasts and finishes.
        Activity failed = Robolectric.buildActivity(com.alvevan.wxapi.WXPayEntryActivity.class,
                payResult(com.alvevan.wxapi.WXPayEntryActivity.class, -1)).setup().get();
        assertEquals(failed.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void theLoginAndShareEntriesCloseAtOnce() {
        // Each login/share entry finishes during setup when built without extras.
        assertTrue(Robolectric.buildActivity(com.pririvia.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(com.alvevan.wxapi.WXEntryActivity.class).setup().get().isFinishing());
    }
}
