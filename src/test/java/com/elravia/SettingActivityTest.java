/*
 * Walks from a long press on MainActivity's connection status through PasswordActivity to
 * SettingActivity, typing every value with ScreenTestSupport.fill. It checks that submitting the
 * settings replaces the device id, server URL and socket URL, drops the passcode and registers
 * with the new server at once. mServer supplies the starting prefs, while mNewServer only receives
 * the reg_key request after the change. A second long press then shows that, with no passcode, the
 * settings open directly and an empty device id is refused, leaving the id unchanged.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.ScreenTestSupport.fill;
import static com.elravia.ScreenTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.socket.client.Socket;

/**
 * From the status light through the passcode to the settings, typed on the app's keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private LoopbackServers mServer;
    /**
     * Only reached through the URL typed into the settings; until then the app does not address
     * it.
     */
    private LoopbackServers mNewServer;

    @Before
    public void setUp() throws Exception {
        // Started last, mServer is the one the prefs name.
        mNewServer = ScreenTestSupport.servers();
        mServer = ScreenTestSupport.servers();
        // With a passcode set, the long press opens PasswordActivity instead of the settings; the
        // submit later removes it.
        AppManager.getAppManager().setSettingPassword(mServer.app, "1234");
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        mNewServer.stop();
    }

    @Test
    public void passcodeOpensSettingsWhoseSubmitResetsTheDeviceWithTheNewValues() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_connection_status).performLongClick();
        Intent passwordIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), passwordIntent.getComponent().getClassName());
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, passwordIntent).setup().get();
        EditText code = ScreenTestSupport.find(password.getWindow().getDecorView(), EditText.class).get(0);

        // A wrong code shows a toast and starts nothing, so the same field can be filled again
        // straight away.
        fill(password, code, "99");
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertNull(shadowOf(password).getNextStartedActivity());

        fill(password, code, "1234");
        Intent settingIntent = shadowOf(password).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());
        assertTrue(password.isFinishing());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        assertEquals(DEVICE_ID, ((TextView) setting.findViewById(R.id.tv_setting_device_id)).getText().toString());
        String socketUrl = "http://127.0.0.1:" + LoopbackServers.closedPort();
        // The device id is typed through its TextView, which opens the keyboard like the other
        // fields.
        fill(setting, setting.findViewById(R.id.tv_setting_device_id), "42");
        fill(setting, setting.findViewById(R.id.et_setting_device_server_url), mNewServer.host());
        fill(setting, setting.findViewById(R.id.et_socket_setting_device_server_url), socketUrl);
        // Read by reflection before submit, so the check below concerns the socket that was in use
        // then, not whatever mSocket holds afterwards.
        Socket oldSocket = ReflectionHelpers.getField(main, "mSocket");
        setting.findViewById(R.id.btn_setting_submit).performClick();
        assertTrue(setting.isFinishing());
        // The old socket, still trying to connect, is closed and no longer hands on commands.
        assertFalse(oldSocket.hasListeners("new message"));

        // The old device's prefs are gone; the new values are in force and used at once.
        AppManager manager = AppManager.getAppManager();
        // All reads use mServer.app, the same application context the activities wrote through, so
        // they show what the submit stored.
        assertEquals("42", manager.getDeviceId(mServer.app));
        assertEquals(mNewServer.host(), manager.getBaseUrl_setting(mServer.app));
        assertEquals(socketUrl, manager.getSocketBaseUrl(mServer.app));
        assertNull(manager.getSettingPassword(mServer.app));
        // take yields the reg_key request mNewServer received; the typed id in its body shows the
        // new base URL was used right away.
        String sent = mNewServer.take("reg_key").body();
        assertTrue(sent, sent.contains("device_id=42"));
        // withText fails the test unless a TextView with exactly this text is in the main window.
        withText(main, TextView.class, "System is being update...Please wait");

        // Without a passcode the light opens the settings at once; an empty id is refused.
        main.findViewById(R.id.tv_main_connection_status).performLongClick();
        settingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());
        setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        // An empty string presses Clear until the field is empty, then only OK.
        fill(setting, setting.findViewById(R.id.tv_setting_device_id), "");
        setting.findViewById(R.id.btn_setting_submit).performClick();
        assertEquals(setting.getString(R.string.EmptyDeviceIdMsg), ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        // The id from the first submit survives the refused one.
        assertEquals("42", manager.getDeviceId(mServer.app));
    }
}
