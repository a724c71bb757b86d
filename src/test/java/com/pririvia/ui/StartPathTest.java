/*
 * Drives LoadingActivity through two launches. The first launch starts MySever, shows a three-page
 * guide, then goes through LanguageActivity to HomeActivity. A later launch shows a single page
 * and moves to HomeActivity on its own after a delay. The second test builds one LoadingActivity
 * and discards it so that the one it checks counts as a later launch.
 */
package com.pririvia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pririvia.AppTest;
import com.pririvia.MySever;
import com.pririvia.R;
import com.pririvia.ui.more.LanguageActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The launch as a user meets it, first and later. */
public class StartPathTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheLanguageScreenThenHome() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The service has to be started during setup, before the user has done anything.
        Intent service = shadowOf(loading).getNextStartedService();
        assertEquals(MySever.class.getName(), service.getComponent().getClassName());
        ViewPager pages = (ViewPager) loading.findViewById(R.id.vp_loading);
        assertEquals(3, pages.getAdapter().getCount());
        // On a first launch, a click on the first guide page is enough to leave the guide.
        pages.getChildAt(0).performClick();
        LanguageActivity language = follow(loading, LanguageActivity.class);
        language.findViewById(R.id.ll_english).performClick();
        language.findViewById(R.id.tv_save).performClick();
        assertEquals("en", PrefUtil.getStringPreferences(language, "locale"));
        assertNotNull(follow(language, HomeActivity.class));
    }

    @Test
    public void laterLaunchGoesHomeAfterTheSplash() {
        // This instance is built only so that a launch has already happened; the checks use the
        // second instance.
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        LoadingActivity later = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewPager pages = (ViewPager) later.findViewById(R.id.vp_loading);
        assertEquals(1, pages.getAdapter().getCount());
        // Advancing 1900 ms and then 200 ms more brackets the splash delay: nothing has started at
        // 1.9 s, and HomeActivity has started by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(follow(later, HomeActivity.class));
    }
}
