package com.pririvia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririvia.ui.login.LoginActivity;
import com.pririvia.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/**
 * Shared test base: a fresh replacement server per test, msh.server pointed at it before the app
 * starts (so that its picture loaders go there too), and the wait for background tasks
 * (BaseAsyncTask runs on a real thread and answers on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected ReplacementServer server;

    /** AsyncTasks not yet finished; they run one at a time, as AsyncTask.execute runs them. */
    private static final AtomicInteger unfinishedTasks = new AtomicInteger();
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            unfinishedTasks.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    unfinishedTasks.decrementAndGet();
                }
            });
        });
        // Universal Image Loader outlives a test; the app's onCreate sets it up anew
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        server = ReplacementServer.start(0);
        System.setProperty("msh.server", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("msh.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no request task is left. */
    public static void settle() {
        waitFor(() -> {
            if (unfinishedTasks.get() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return unfinishedTasks.get() == 0;
        });
    }

    /** Starts the Activity that the given one started last, as Android would. */
    public static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no Activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Logs in through the login screen as a user does; the user is stored when it returns. */
    public static LoginActivity login(String name, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", null);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
        waitFor(() -> PrefUtil.getPreferences(screen, "user") != null);
        return screen;
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
