package com.pririvia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.LoadingActivity;
import com.pririvia.ui.dialog.PrivacyProtocolDialog;
import com.pririvia.ui.more.LanguageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.stream.IntStream;

/**
 * The start run: the replacement server, then the app from its launcher screen as a first-time user
 * meets it: the guide pages, a tap, the language screen, Save, and the home screen with its privacy
 * dialog. Prints the visible texts of each screen and writes a screenshot of each to target/.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server at " + server.getUrl());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewPager pages = (ViewPager) loading.findViewById(R.id.vp_loading);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            waitFor(() -> true);
            show(loading, "guide page " + (i + 1), "start-1-guide-" + (i + 1));
        }
        View page = pages.getChildAt(pages.getChildCount() - 1);
        page.performClick();
        LanguageActivity language = follow(loading, LanguageActivity.class);
        show(language, "language", "start-2-language");
        language.findViewById(R.id.tv_save).performClick();
        HomeActivity home = follow(language, HomeActivity.class);
        waitFor(() -> privacyDialog() != null && privacyDialog().isShowing());
        // the banner pictures from the replacement server in place of the placeholder (a BitmapDrawable);
        // Glide's cross-fade starts at the first frame drawn: draw one and let the fade end
        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_advertisement);
        waitFor(() -> banner.getChildCount() > 0 && IntStream.range(0, banner.getChildCount()).noneMatch(i ->
                ((ImageView) banner.getChildAt(i).findViewById(R.id.iv_page)).getDrawable() instanceof BitmapDrawable));
        banner.draw(new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(home, "home", "start-3-home");
        show(privacyDialog().getWindow().getDecorView(), "privacy dialog", "start-4-privacy");
    }

    private static Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PrivacyProtocolDialog) {
                return dialog;
            }
        }
        return null;
    }

    private static void show(Activity activity, String title, String file) throws IOException {
        show(activity.getWindow().getDecorView(), title, file);
    }

    private static void show(View root, String title, String file) throws IOException {
        System.out.println("== " + title);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", file + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }
}
