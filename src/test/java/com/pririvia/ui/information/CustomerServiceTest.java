/*
 * Robolectric tests of the customer-service contact list. open logs in, drains the activities the
 * login started, builds the screen and waits until the list has loaded a known row. Each test then
 * expands a row through its group view and taps one of its phone or mail fields. A phone tap shows
 * a confirmation dialog. Its positive button starts ACTION_CALL when CALL_PHONE is granted, or a
 * permission request when it is denied; the mail field starts ACTION_SENDTO with a mailto URI.
 */
package com.pririvia.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pririvia.AppTest;
import com.pririvia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Customer service, as the member card and More open it. */
public class CustomerServiceTest extends AppTest {

    private CustomerServiceActivity open() {
        login("E1001", "Abc12345");
        // The empty loop consumes every intent the login queued, so that getNextStartedActivity in
        // the tests returns only what this screen starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen opened
        }
        // setup() runs create, start and resume, but the list fills later, so the method polls for
        // a row text before handing the screen back.
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        waitFor(() -> texts(screen.findViewById(R.id.ptrlv_service)).contains("Wang Fang"));
        return screen;
    }

    private static View row(CustomerServiceActivity screen, int position) {
        // getChildAt indexes the views the list has laid out, not adapter positions; the tests
        // only use 0 and 1, which are on screen right after setup.
        return ((ListView) screen.findViewById(R.id.ptrlv_service)).getChildAt(position);
    }

    @Test
    public void theContactsListAndARowOpensToCallAndMail() {
        CustomerServiceActivity screen = open();
        View first = row(screen, 0);
        assertEquals(Arrays.asList("上海", "王芳", "Wang Fang"), texts(first));
        // Collapsed, the row gives three texts; clicking its group view expands it, and the
        // details follow the first three in layout order.
        first.findViewById(R.id.item_group_downroom).performClick();
        assertEquals(Arrays.asList("上海", "王芳", "Wang Fang", "上海", "客户经理", "021-6000-1000-801", "400-800-0001",
                "service.sh@example.com"), texts(first));

        // The permission is granted before the tap, so the dialog's positive button leads straight
        // to a call rather than a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.tv_represent_phone).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog shows the prompt string followed by the number without the row's extension:
        // 021-6000-1000-801 in the row becomes 021-6000-1000 here and in the tel: URI.
        assertEquals(screen.getString(R.string.ui_call_phone) + "021-6000-1000",
                shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted, so the call intent exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-6000-1000", call.getDataString());

        first.findViewById(R.id.tv_email).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service.sh@example.com", mail.getDataString());
    }

    @Test
    public void withoutThePhonePermissionTheCallAsksForIt() {
        CustomerServiceActivity screen = open();
        // Denying CALL_PHONE turns the same confirmation into a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(screen, 1).findViewById(R.id.item_group_downroom).performClick();
        row(screen, 1).findViewById(R.id.tv_24h_phone).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no call: the permission request instead
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The request asks for CALL_PHONE alone.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
    }
}
