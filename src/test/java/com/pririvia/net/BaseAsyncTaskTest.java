/*
 * Serves a fixed reply from a loopback HttpServer, points the msh.server property at it, and runs
 * a BaseAsyncTask for a login request from a minimal Activity that records which of onSuccess or
 * onFail it got. The tests pin down how a reply is read: flags t and true give the parsed result
 * with the request code, f gives onFail with error_msg, another flag with a desc still counts as
 * success, text that isn't JSON becomes the error message, and no active network gives the err_net
 * text. AppTest.waitFor drives the main looper until a callback arrives.
 */
package com.pririvia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pririvia.AppTest;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.UserObj;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** BaseAsyncTask as an Activity runs it, against a loopback endpoint that answers the given text. */
@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {
    /**
     * Public and static so Robolectric can build it; the three hooks are empty because only the
     * two callbacks are examined.
     */
    public static class Probe extends BaseInteractActivity {
        BaseModel success;
        BaseModel fail;

        public Probe() {
            super(R.layout.pay_result);
        }

        @Override protected void getData() {}
        @Override protected void findView() {}
        @Override protected void refreshView() {}

        @Override
        public void onSuccess(BaseModel baseModel) {
            success = baseModel;
        }

        @Override
        public void onFail(BaseModel baseModel) {
            fail = baseModel;
        }
    }

    private HttpServer endpoint;
    /**
     * Read by the handler when a request arrives, so send can set it before each task.
     */
    private String reply;
    private Probe probe;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, which is read back for the property.
        endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        endpoint.start();
        System.setProperty("msh.server", "http://127.0.0.1:" + endpoint.getAddress().getPort());
        probe = Robolectric.buildActivity(Probe.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("msh.server");
        endpoint.stop(0);
    }

    private void send(String answer) {
        reply = answer;
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(probe, UserObj.class, InterfaceFinals.MOBILELOGIN, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("beanName", "appmoreservice");
        map.put("methodName", "mobileLogin");
        task.execute(map);
        // Ends as soon as either callback has stored a model; waitFor fails the test after 10 s
        // otherwise.
        AppTest.waitFor(() -> probe.success != null || probe.fail != null);
    }

    @Test
    public void successReachesOnSuccessWithTheParsedResult() {
        for (String flag : new String[] {"t", "true"}) {
            // Cleared so the second round waits for its own answer rather than finding the first
            // one.
            probe.success = null;
            send("{\"success\":\"" + flag + "\",\"error_msg\":\"\",\"desc\":\"\",\"result\":{\"name\":\"Li Lei\",\"sid\":\"S1\"}}");
            assertEquals(InterfaceFinals.MOBILELOGIN, probe.success.getRequest_code());
            assertEquals("S1", ((UserObj) probe.success.getResult()).getSid());
        }
    }

    @Test
    public void aShortAnswerIsParsedToo() {
        send("{\"success\":\"t\",\"result\":{\"sid\":\"S1\"}}");
        assertEquals("S1", ((UserObj) probe.success.getResult()).getSid());
    }

    @Test
    public void failureReachesOnFailWithItsMessage() {
        send("{\"success\":\"f\",\"error_msg\":\"wrong password or name\",\"desc\":\"\",\"result\":null}");
        assertNull(probe.success);
        assertEquals("wrong password or name", probe.fail.getError_msg());
    }

    @Test
    public void anotherFlagWithADescIsASuccess() {
        send("{\"success\":\"n\",\"error_msg\":\"\",\"desc\":\"no more pages after this one\",\"result\":null}");
        assertEquals("no more pages after this one", probe.success.getDesc());
    }

    @Test
    public void textThatIsNotJsonIsTheErrorMessage() {
        send("Service Unavailable");
        assertEquals("Service Unavailable", probe.fail.getError_msg());
    }

    @Test
    public void noConnectionGivesTheNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) probe.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info is enough for the task to report err_net, whatever the
        // endpoint would answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("{\"success\":\"t\"}");
        assertEquals(probe.getString(R.string.err_net), probe.fail.getError_msg());
    }
}
