package com.elravia.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestOfTheManifestApplicationReachesTheServerAndAnswersOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        final String[] answer = new String[1];
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                server.url("/x").toString(), response -> answer[0] = response, null));

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/x", request.getPath());
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"status\":1}", answer[0]);
    }
}
