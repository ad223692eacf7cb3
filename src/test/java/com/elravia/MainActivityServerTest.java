/*
 * Drives MainActivity against the loopback server of LoopbackServers and checks its connection
 * light. With API call type 1, the activity posts isPush with the device id once the poll interval
 * has passed. The light turns to server_disconnected on an HTTP 500, back to connected on any
 * answer, and to disconnected when a connectivity broadcast reports no network. A second test
 * follows the push token to reg_key when the activity starts and again when it resumes.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.LoopbackServers.await;
import static com.elravia.LoopbackServers.light;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elravia.LoopbackServers.Req;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

/**
 * The status light from the /isPush check and network changes, and the push token on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityServerTest {
    /**
     * A fresh set of loopback servers for each test; tearDown stops them so no socket outlives its
     * test.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void isPushCheckAndNetworkChangeSetTheStatusLight() throws Exception {
        s.start(false);
        // Call type 1 with a 500 ms interval is what makes the activity post isPush, and the 500
        // ms idles below reach the first of those posts.
        s.am.setApiCallType(s.app, 1);
        s.am.setPollInterval(s.app, 500);
        s.answer("isPush", form -> new MockResponse().setResponseCode(500));
        MainActivity main = s.startMain(new Intent());
        // Before any isPush answer has come back, the light already shows connected.
        assertEquals(R.drawable.connected, light(main, R.id.tv_main_connection_status));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(DEVICE_ID, s.take("isPush").form.get("device_id"));
        await("server error: 3", () -> light(main, R.id.tv_main_connection_status) == R.drawable.server_disconnected);
        // An empty body is enough to count as an answer and restore the light.
        s.answer("isPush", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.take("isPush");
        await("any answer: 1", () -> light(main, R.id.tv_main_connection_status) == R.drawable.connected);

        ConnectivityManager connectivity = s.app.getSystemService(ConnectivityManager.class);
        // Setting the shadow's network on its own notifies no one; the CONNECTIVITY_ACTION
        // broadcast that follows is what the activity receives.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        s.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("no network: 2", () -> light(main, R.id.tv_main_connection_status) == R.drawable.disconnected);
    }

    @Test
    public void pushTokenReachesRegKeyOnEveryResume() throws Exception {
        s.start(false);
        String token = FirebaseInstanceId.getInstance().getToken();
        s.answer("reg_key", "{\"status_code\":1}");
        // Starting the activity posts the token once, before any pause, with the device id next to
        // it.
        ActivityController<MainActivity> main = s.startMainController(new Intent());
        Req first = s.take("reg_key");
        assertEquals(DEVICE_ID, first.form.get("device_id"));
        assertEquals(token, first.form.get("reg_key"));
        assertEquals(token, s.am.getFireBaseRegId(s.app));

        // A pause then resume must post the same token again.
        main.pause().resume();
        assertEquals(token, s.take("reg_key").form.get("reg_key"));
    }
}
