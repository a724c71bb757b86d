/*
 * Attaches HomeFragment, SquareFragment and MineFragment in turn to a bare FragmentActivity while
 * a member is logged in, and checks that each inflates a view containing vp_loading. It then waits
 * in the ServerLog for the recommended-users request that one of them sends. Finally it checks the
 * single logged reply to that request.
 */
package com.pririvia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.ui.more.ServerLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The three fragments on a host Activity (no screen of the app hosts them). */
public class FragmentJobsTest extends AppTest {

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when this returns; all
     * three fragments are added to the same host content container.
     */
    private static Fragment attach(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theFragmentsAttachAndMineAsksForTheRecommendedUsers() {
        // The log is started before login and before any fragment exists, so the lines read below
        // include every request made during this test.
        ServerLog.start();
        login("E1001", "Abc12345");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNotNull(attach(host, new HomeFragment()).getView().findViewById(R.id.vp_loading));
        assertNotNull(attach(host, new SquareFragment()).getView().findViewById(R.id.vp_loading));
        assertNotNull(attach(host, new MineFragment()).getView().findViewById(R.id.vp_loading));
        // The request is awaited before the dialog check, because checking the dialog alone could
        // pass before any progress dialog had been shown.
        waitFor(() -> !ServerLog.lines("paikefacthttpservice/getRecoFactList").isEmpty());
        // the reply closes the request's progress dialog on the host
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The whole list must equal one entry, so a second fetch of the recommendations would fail
        // this assertion.
        assertEquals("[paikefacthttpservice/getRecoFactList -> t 暂无推荐用户]",
                ServerLog.lines("paikefacthttpservice/getRecoFactList").toString());
    }
}
