/*
 * Runs RegisterActivity against the server in mStandIn on loopback, with the http.proxyHost and
 * http.proxyPort system properties routing the app's requests there, and checks that a refused
 * device stays on the launcher with the server's text. A second test sends a boot broadcast and
 * advances the main looper to show that the launcher opens only at the delay, with the broadcast
 * still pending until then. tearDown clears both properties and stops the server, so no later test
 * is routed through a stopped proxy.
 */
package com.elravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravia.standin.StandInServer;
import com.elravia.utility.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The launcher asks for storage, stores the MAC and verifies the device at the fixed
 * verification address, which the JVM's proxy sends to the stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Stays null in the boot test, which starts no server; tearDown checks for that before
     * stopping it.
     */
    private StandInServer mStandIn;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (mStandIn != null) {
            mStandIn.stop();
        }
    }

    @Test
    public void refusedDeviceStaysOnTheLauncherWithTheServersMessage() throws Exception {
        mStandIn = new StandInServer(new File("stubs/server"), 0);
        mStandIn.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // getHost returns host:port, so element 1 after splitting on the colon is the port the
        // proxy property needs.
        System.setProperty("http.proxyPort", mStandIn.getHost().split(":")[1]);
        Context app = RuntimeEnvironment.getApplication();
        // The MAC comes from the shadowed WifiManager's connection info, which is why the sent
        // mac_address and the stored mac_Address pref both equal this value.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        // Nothing is sent before the user answers the permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(register).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(mStandIn.getReceived().isEmpty());
        // Both requested permissions are answered with 0, PERMISSION_GRANTED, which lets the
        // verification request go out.
        register.onRequestPermissionsResult(Constant.PERMISSION_REQUEST_FOR_SPLASH,
                shadowOf(register).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});

        TextView message = (TextView) ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0);
        // await polls until the reply has been handled, so the assertions below see the final text
        // rather than a race.
        LoopbackServers.await("the refusal", () -> "This device is not registered".equals(message.getText().toString()));
        assertEquals("This device is not registered", message.getText().toString());
        List<String> received = mStandIn.getReceived();
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("/deviceverificationserver/verify "));
        assertTrue(received.get(0), received.get(0).contains("mac_address=0a:1b:2c:3d:4e:5f"));
        assertTrue(received.get(0), received.get(0).contains("app_id=" + Constant.APP_ID));
        assertEquals("0a:1b:2c:3d:4e:5f", StorageUtils.getPrefStr(app, "mac_Address"));
        assertFalse(AppManager.getAppManager().isDeviceVerified(app));
        // Drains every started activity; any intent with a component would have opened a screen,
        // so only component-less intents pass.
        for (Intent started; (started = shadowOf(register).getNextStartedActivity()) != null; ) {
            assertNull("opened " + started, started.getComponent());
        }
        assertFalse(register.isFinishing());
    }

    @Test
    public void bootOpensTheLauncherTenSecondsLaterAndKeepsTheBroadcastOpenUntilThen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        // 9900 ms is 100 ms short of the ten seconds, so nothing may have started yet; the extra
        // 100 ms below reaches the deadline exactly.
        ScreenTestSupport.idleFor(9900);
        BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(boot).get(0);
        // The future of the receiver's original pending result is done only once the receiver
        // finishes, so it shows whether the broadcast is still held open.
        Future<?> broadcast = Shadow.<ShadowBroadcastPendingResult>extract(shadowOf(receiver).getOriginalPendingResult()).getFuture();
        assertFalse("the broadcast is still open", broadcast.isDone());
        assertNull(shadowOf(app).getNextStartedActivity());

        ScreenTestSupport.idleFor(100);
        assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(broadcast.isDone());
    }
}
