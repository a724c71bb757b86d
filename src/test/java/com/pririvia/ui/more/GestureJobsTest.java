/*
 * Tests the gesture lock: setting a gesture after login, verifying or forgetting it, five wrong
 * tries, and the relock that comes after time in the background, idle time, screen off or opening
 * Home. The lock flags are static and outlive activities, so every test first resets them with
 * freshProcess and restarts ServerLog. lockedUser prepares the usual state, with a real login, the
 * login screen torn down, the gesture 0-1-2-5 stored and MySever created. draw feeds touch events
 * to the GestureLockView at its circle centres, and nextStarted pops started activities one at a
 * time, so the order and number of starts can be checked.
 */
package com.pririvia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvia.AppTest;
import com.pririvia.BaseActivity;
import com.pririvia.MySever;
import com.pririvia.R;
import com.pririvia.obj.UserObj;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Setting and checking the gesture, and the lock that comes back on its own. */
public class GestureJobsTest extends AppTest {
    /**
     * The class name that started intents are compared with when a relock is expected.
     */
    private static final String LOCK = GesturesActivitythree.class.getName();

    /** The static flags as a new process has them (they outlive the screens of one test). */
    static void freshProcess() {
        // A flag left over from an earlier test would change when the lock appears, so each one is
        // set back to the value it has at process start.
        BaseActivity.islock = true;
        BaseActivity.isGesLive = false;
        BaseActivity.is5and300JumpVerifyGestures = false;
        BaseActivity.isBackToFront = false;
        BaseActivity.issystem_equipment = false;
        BaseActivity.isPhoto = false;
        BaseActivity.showGesturesActivity = true;
        MoreActivity.isOpenSettingGestures = false;
        GesturesActivitythree.isOpenCloseGesturesPWD = false;
        GesturesActivitythree.isRestOpenGestures = false;
        GesturesActivitythree.isFirstLogin = true;
        GesturesActivity.isOpenCloseGesturesPWD = false;
        GesturesActivitytwo.isOpenCloseTwoGesturesPWD = false;
    }

    @Before
    public void fresh() {
        freshProcess();
        // ServerLog.lines is read later to check which server calls ran.
        ServerLog.start();
    }

    /** Touches down on the first point of the screen's pad, moves over the others and lifts on the last. */
    static void draw(Activity screen, int... points) {
        GestureLockView gv = screen.findViewById(R.id.gv);
        // The view is fed events directly, so a single timestamp serves for all of them.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Points index getCycles(); the first event is DOWN and each later one is MOVE, each
            // at that circle's centre.
            GestureLockView.Cycle c = gv.getCycles()[points[i]];
            gv.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    c.getOx(), c.getOy(), 0));
        }
        // The UP event at the last point ends the stroke, and the screen then records or checks
        // it.
        GestureLockView.Cycle last = gv.getCycles()[points[points.length - 1]];
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last.getOx(), last.getOy(), 0));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button posted, such as finishing the screen or starting the
        // next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String key() {
        // Null when the key was never set and "" after it has been cleared; the tests tell these
        // two apart.
        return PrefUtil.getStringPreferences(app(), "gestures_key");
    }

    static String nextStarted() {
        // Each call consumes one started intent and returns null once none remain.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock and runs the posts that fall due in that span; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Screen off, then on after the given real milliseconds: MySever measures the gap on the wall clock. */
    static void screenOffFor(long millis) throws InterruptedException {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        // A real sleep, because MySever measures the gap on the wall clock and not on the looper's
        // clock.
        Thread.sleep(millis);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(0);
    }

    /**
     * Logs in through the login screen, which is then closed as the app closes it (so no screen is left in the
     * foreground), stores the gesture 0-1-2-5 and starts MySever as LoadingActivity does.
     */
    static void lockedUser() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_username)).setText("E1001");
        ((EditText) c.get().findViewById(R.id.et_password)).setText("Abc12345");
        c.get().findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefUtil.getPreferences(app(), "user") != null);
        // Destroying the login screen leaves no activity in the foreground, as after a real login.
        c.pause().stop().destroy();
        PrefUtil.setPreferences(app(), "gestures_key", "0125");
        // MySever is created so that its screen and idle handling is active for the lock tests.
        Robolectric.buildService(MySever.class).create();
        // Drops the starts made during the login, so nextStarted sees only the ones the test
        // causes.
        shadowOf(app()).clearNextStartedActivities();
    }

    @Test
    public void setAGestureAfterLogin() {
        GesturesActivitythree g = follow(login("E1001", "Abc12345"), GesturesActivitythree.class);
        assertEquals(str(R.string.ui_imagelocker_title), text(g, R.id.tv_gesture_title));
        // Three points are too short; four points are accepted, and the second draw must then
        // repeat the first.
        draw(g, 0, 1, 2);
        assertEquals(str(R.string.ui_imagelocker_length_err), text(g, R.id.tv_gesture_msg_bottom));
        draw(g, 0, 1, 2, 5);
        assertEquals(str(R.string.ui_imagelocker_draw_step2), text(g, R.id.tv_gesture_msg_middle));
        // A second draw that differs is refused, and key stays null because nothing is stored.
        draw(g, 0, 1, 2, 4);
        assertEquals(str(R.string.ui_imagelocker_draw_step2_err), text(g, R.id.tv_gesture_msg_middle));
        assertNull(key());
        draw(g, 0, 1, 2, 5);
        assertEquals(str(R.string.ui_imagelocker_successful123), dialogMessage());
        // The points are stored as digits in drawing order, so 0, 1, 2, 5 becomes "0125".
        assertEquals("0125", key());
        confirm();
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
    }

    @Test
    public void moreGestureRowSetsItAfterLoginAndCancelTurnsTheLockOff() {
        lockedUser();
        MoreActivity more = MoreJobsTest.openMore();
        // With a user stored, the gesture row drops the user, blanks the gesture and opens login
        // with the name prefilled.
        more.findViewById(R.id.tv_gesture_password).performClick();
        // a stored gesture is dropped with the user, and the login leads to a new one
        assertNull(PrefUtil.getPreferences(app(), "user"));
        assertEquals("", key());
        LoginActivity login = follow(more, LoginActivity.class);
        assertEquals("E1001", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("Abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // Waits until the login starts its next screen, since that start is what this login leads
        // to.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        GesturesActivitythree g = follow(login, GesturesActivitythree.class);
        draw(g, 3, 4, 5, 8);
        draw(g, 3, 4, 5, 8);
        assertEquals("3458", key());
        confirm();
        assertTrue(g.isFinishing());

        // With no gesture stored, the screen opens in set-up mode; cancel goes to Home and turns
        // need_gesures_key off.
        PrefUtil.setPreferences(app(), "gestures_key", "");
        GesturesActivitythree setup = Robolectric.buildActivity(GesturesActivitythree.class).setup().get();
        setup.findViewById(R.id.tv_gesture_cancel).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted());
        // The default of true means an unset key would fail this check.
        assertFalse(PrefUtil.getBooleanPreferences(app(), "need_gesures_key", true));
    }

    @Test
    public void unlockWithTheGestureOrForgetIt() {
        lockedUser();
        UserObj user = (UserObj) PrefUtil.getPreferences(app(), "user");
        // insuredid is blanked so the refresh that follows the unlock can be seen when it fills
        // the value back in.
        user.setInsuredid("");
        PrefUtil.setPreferences(app(), "user", user);
        GesturesActivitythree g = Robolectric.buildActivity(GesturesActivitythree.class).setup().get();
        assertEquals(str(R.string.ui_verify_imagelocker), text(g, R.id.tv_gesture_title));
        draw(g, 0, 1, 2, 5);
        assertTrue(g.isFinishing());
        waitFor(() -> !"".equals(((UserObj) PrefUtil.getPreferences(app(), "user")).getInsuredid()));
        // Exactly one getMemberBasicInfo call, recorded with the result t.
        assertEquals("[appmoreservice/getMemberBasicInfo -> t]", ServerLog.lines("appmoreservice/getMemberBasicInfo").toString());

        GesturesActivitythree forgot = Robolectric.buildActivity(GesturesActivitythree.class).setup().get();
        // Forgetting the gesture clears the user, the login and the gesture, then opens login.
        forgot.findViewById(R.id.tv_gesture_forget).performClick();
        assertEquals(str(R.string.ui_imagelocker_forget_title), dialogMessage());
        confirm();
        assertNull(PrefUtil.getPreferences(app(), "user"));
        assertNull(PrefUtil.getPreferences(app(), "login"));
        assertEquals("", key());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void fiveWrongGesturesClearTheUserAndAskForALogin() {
        lockedUser();
        GesturesActivitythree g = Robolectric.buildActivity(GesturesActivitythree.class).setup().get();
        // Each wrong draw counts the remaining tries down from 4 to 1, and the fifth brings up the
        // re-login dialog.
        for (int left = 4; left >= 1; left--) {
            draw(g, 0, 1, 2, 4);
            assertEquals(str(R.string.ui_PatternPassWordBefor) + left + str(R.string.ui_PatternPassWordAfter),
                    text(g, R.id.tv_gesture_msg_middle));
        }
        assertNotEquals(str(R.string.ui_pleaseReLogin), dialogMessage());
        draw(g, 0, 1, 2, 4);
        assertEquals(str(R.string.ui_pleaseReLogin), dialogMessage());
        // The gesture stays stored until the dialog is confirmed.
        assertEquals("0125", key());
        confirm();
        assertNull(PrefUtil.getPreferences(app(), "user"));
        assertEquals("", key());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(g.isFinishing());
    }

    @Test
    public void theLockComesBackAfterTheBackgroundIdlingLoginOnHomeAndScreenOn() throws Exception {
        lockedUser();
        // About is sent to the background for 6 seconds, one more than the 5-second case below,
        // and returning brings the lock back.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.pause().stop();
        idleFor(6);
        about.restart().resume();
        idleFor(0);
        assertEquals(LOCK, nextStarted());

        // 300 seconds without a touch in the foreground also brings the lock back.
        idleFor(300);
        assertEquals(LOCK, nextStarted());

        // 5.1 seconds with the screen off relocks, while the 1-second case further down does not.
        screenOffFor(5100);
        assertEquals(LOCK, nextStarted());

        // Opening Home with data extra 1 starts the lock exactly once, as the null that follows
        // shows.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app(), HomeActivity.class).putExtra("data", 1)).setup();
        idleFor(0);
        assertEquals(LOCK, nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void fiveSecondsOrLessAwayOrWithTheScreenOffKeepTheAppOpen() throws Exception {
        lockedUser();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.pause().stop();
        // Exactly 5 seconds away does not relock, so the limit is more than 5 seconds.
        idleFor(5);
        about.restart().resume();
        idleFor(0);
        assertNull(nextStarted());

        screenOffFor(1000);
        assertNull(nextStarted());
    }

    @Test
    public void screenOnInTheBackgroundDoesNotLock() throws Exception {
        lockedUser();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.pause().stop();
        // Turning the screen on while the app is in the background starts no lock.
        screenOffFor(5100);
        assertNull(nextStarted());
    }

    @Test
    public void noLockWhenItIsTurnedOffOrNoUserIsStored() {
        lockedUser();
        // With need_gesures_key off, even 300 idle seconds start nothing.
        PrefUtil.setPreferences(app(), "need_gesures_key", false);
        Robolectric.buildActivity(AboutActivity.class).setup();
        idleFor(300);
        assertNull(nextStarted());

        PrefUtil.setPreferences(app(), "need_gesures_key", true);
        PrefUtil.setPreferences(app(), "user", null);
        // Sending MySever.NOTOUCH directly checks the idle path with no user stored.
        app().sendBroadcast(new Intent(MySever.NOTOUCH));
        idleFor(0);
        assertNull(nextStarted());
    }

    @Test
    public void theOlderGestureScreensSetAndVerifyAGesture() {
        // The older screens choose set-up or verify mode by whether a gesture is already stored.
        login("E1001", "Abc12345");
        GesturesActivity one = Robolectric.buildActivity(GesturesActivity.class, new Intent(app(), GesturesActivity.class)).setup().get();
        assertEquals(str(R.string.ui_imagelocker_title), text(one, R.id.tv_gesture_title));
        draw(one, 0, 3, 6, 7);
        draw(one, 0, 3, 6, 7);
        assertEquals("0367", key());
        confirm();
        assertTrue(one.isFinishing());
        GesturesActivity oneVerify = Robolectric.buildActivity(GesturesActivity.class, new Intent(app(), GesturesActivity.class)).setup().get();
        assertEquals(str(R.string.ui_verify_imagelocker), text(oneVerify, R.id.tv_gesture_title));
        draw(oneVerify, 0, 3, 6, 7);
        assertTrue(oneVerify.isFinishing());
        // Verifying on GesturesActivity also leads to the member-info call.
        waitFor(() -> !ServerLog.lines("appmoreservice/getMemberBasicInfo -> t").isEmpty());

        // Clearing the key makes GesturesActivitytwo open in set-up mode.
        PrefUtil.setPreferences(app(), "gestures_key", "");
        GesturesActivitytwo two = Robolectric.buildActivity(GesturesActivitytwo.class, new Intent(app(), GesturesActivitytwo.class)).setup().get();
        draw(two, 2, 4, 6, 7);
        assertEquals(str(R.string.ui_imagelocker_draw_step2), text(two, R.id.tv_gesture_msg_middle));
        draw(two, 2, 4, 6, 7);
        assertEquals("2467", key());
        confirm();
        assertTrue(two.isFinishing());
        GesturesActivitytwo twoVerify = Robolectric.buildActivity(GesturesActivitytwo.class, new Intent(app(), GesturesActivitytwo.class)).setup().get();
        // One wrong try on the older verify screen leaves 4, as on GesturesActivitythree.
        draw(twoVerify, 2, 4, 6, 8);
        assertEquals(str(R.string.ui_PatternPassWordBefor) + 4 + str(R.string.ui_PatternPassWordAfter),
                text(twoVerify, R.id.tv_gesture_msg_middle));
        draw(twoVerify, 2, 4, 6, 7);
        assertTrue(twoVerify.isFinishing());
    }
}
