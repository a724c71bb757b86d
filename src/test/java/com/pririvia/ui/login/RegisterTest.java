/*
 * Tests registration with an SMS code. Before each test, System.out is wrapped so that every line
 * printed through println(String) is recorded, including the server's line with the code sent to a
 * mobile number; smsCode reads the code back from that record. The test submits a wrong code and
 * sees it refused, then submits the real one and waits for the server's register line. It then
 * logs in with the new account and opens the terms page. The original stream is restored after
 * each test.
 */
package com.pririvia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.UserObj;
import com.pririvia.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registering with an SMS code on RegisterActivity, started by its Intent as the host would. */
public class RegisterTest extends AppTest {
    /**
     * Synchronized because the server may print while the test reads; iterating still needs the
     * explicit lock that smsCode takes.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private PrintStream console;

    /** The server writes the SMS code to its log; the test reads it there as a user reads the SMS. */
    @Before
    public void readTheLog() {
        console = System.out;
        // Wraps the original stream with autoflush, and only println(String) is overridden, so
        // other print forms pass through without being recorded.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                log.add(line);
                super.println(line);
            }
        });
    }

    @After
    public void restoreTheLog() {
        System.setOut(console);
    }

    private String smsCode(String mobile) {
        // The whole line must match, and \d{6} takes exactly six digits; the mobile number goes
        // into the pattern as it is.
        Pattern sent = Pattern.compile("\\[stubserver\\] SMS code for " + mobile + ": (\\d{6})");
        synchronized (log) {
            for (String line : log) {
                Matcher m = sent.matcher(line);
                if (m.matches()) {
                    return m.group(1);
                }
            }
        }
        // Null until the code line has been printed, which the caller polls for.
        return null;
    }

    private static void type(RegisterActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void theSmsCodeRegistersTheNewUserWhoThenLogsIn() {
        // Only the two permissions that registration needs are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        type(screen, R.id.et_account, "13700000009");
        screen.findViewById(R.id.tv_vertify).performClick();
        waitFor(() -> smsCode("13700000009") != null);
        String code = smsCode("13700000009");

        type(screen, R.id.et_psw, "Reg2024ab");
        type(screen, R.id.et_psw_again, "Reg2024ab");
        // Ticks the agreement before the first submit.
        screen.findViewById(R.id.iv_agree).performClick();
        // Picks a code that cannot equal the real one: "111111" when the real code is "000000",
        // and "000000" otherwise.
        type(screen, R.id.et_vertify, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_register).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_vertify, code);
        screen.findViewById(R.id.tv_register).performClick();
        // Success is detected in the server's log line rather than on the screen.
        waitFor(() -> log.contains("[stubserver] appuserinfohttpservice/userRegister -> t 注册成功"));

        login("13700000009", "Reg2024ab");
        UserObj user = (UserObj) PrefUtil.getPreferences(screen, "user");
        // The registered user's employee id starts with "R", and mph holds the mobile number.
        assertTrue(user.getEmployeeid().startsWith("R"));
        assertEquals("13700000009", user.getMph());

        screen.findViewById(R.id.tv_agree).performClick();
        // The terms link opens WebViewActivity, whose web view is loaded with HTML data instead of
        // a URL.
        WebView terms = (WebView) follow(screen, WebViewActivity.class).findViewById(R.id.wv_webview);
        waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.startsWith("<h3>服务条款</h3>"));
    }
}
