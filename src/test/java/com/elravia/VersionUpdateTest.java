/*
 * Tests the version update driven by pushed messages, through the LoopbackServers helper. After a
 * type 54 push the app requests "version", schedules an RTC alarm at device_update_time and stores
 * the requested version. Firing that alarm downloads the apk file and hands it to the installer,
 * then clears the stored request. A type 56 push posts the installed version and shows a toast.
 * Each test starts the helper itself, and tearDown stops it.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.LoopbackServers.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;

import com.elravia.LoopbackServers.Req;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The version update through its alarm and VersionAlarmReceiver, and the version
 * status.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh helper, which tearDown
     * stops.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void newerVersionSetsTheAlarmAndTheReceiverHandsTheApkToTheInstaller() throws Exception {
        s.start(false);
        byte[] apk = "APK-2".getBytes(StandardCharsets.UTF_8);
        // The apk answer is registered before the version answer, whose file_path points at it
        // through s.url, so the later download receives exactly these bytes.
        s.answer("files/app.apk", form -> new MockResponse().setBody(new Buffer().write(apk)));
        s.answer("version", "{\"status\":1,\"versions\":{\"version_number\":2,\"file_path\":\""
                + s.url("files/app.apk") + "\",\"device_update_time\":\"2099-01-01 00:00:00\"}}");

        s.push(null, "type", "54");
        // take waits for the version request the push caused and gives its form.
        assertEquals(DEVICE_ID, s.take("version").form.get("device_id"));
        ShadowAlarmManager alarms = shadowOf(s.app.getSystemService(AlarmManager.class));
        await("alarm", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // 2099-01-01 00:00:00 read as UTC: 47117 days since the epoch × 86 400 000 ms =
        // 4070908800000.
        assertEquals(4070908800000L, alarm.triggerAtTime);
        // The stored requested version comes from version_number in the answer.
        assertEquals(2, s.am.getRequestVersionCode(s.app));

        // Firing the alarm delivers its pending intent; the installer intent is then awaited
        // rather than expected at once.
        alarms.fireAlarm(alarm);
        Intent install = s.started("installer", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the file provider, not a file path, and the read
        // grant flag lets it open that URI.
        assertEquals(Uri.parse("content://com.elravia.fileprovider/menuapp/update.apk"), install.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(apk, Files.readAllBytes(LoopbackServers.ext("menuapp/update.apk").toPath()));
        // Awaited because the request is cleared after the installer is started; afterwards the
        // version code is back to -1 and the file path is null.
        await("request cleared", () -> !s.am.isVersionUpdateStarted(s.app));
        assertEquals(-1, s.am.getRequestVersionCode(s.app));
        assertNull(s.am.getRequestVersionFilePath(s.app));
    }

    @Test
    public void type56PostsTheInstalledVersion() throws Exception {
        s.start(false);
        // MainActivity is started, with an empty intent, before the push.
        s.startMain(new Intent());

        s.push(null, "type", "56");
        Req status = s.take("send_version_status");
        assertEquals(DEVICE_ID, status.form.get("device_id"));
        assertEquals("1", status.form.get("version_no"));
        // The toast is shown asynchronously, so its text is polled instead of checked once.
        await("toast", () -> "Sending apk version to server".equals(ShadowToast.getTextOfLatestToast()));
    }
}
