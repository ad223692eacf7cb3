/*
 * Checks the device log files that AppManager appends to by log type, and their upload after a
 * type 52 push. With write types "1,3" only the info and request logs get a file. The server
 * accepts the info log (status 1) and refuses the request log (status 0), so the test can show
 * that a log is emptied only after status 1. All files live under DMLog/ in external storage, with
 * names that start with the device id.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.LoopbackServers.await;
import static com.elravia.LoopbackServers.ext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elravia.LoopbackServers.Req;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

/**
 * The DMLog files, written by type and sent to /device_log on command 52.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogTest {
    /**
     * Fresh servers per test instance; stop in tearDown also clears the AppManager singleton.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    private static String read(File aFile) throws Exception {
        return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logsOfTheWriteTypesAreSentAndEmptiedOnlyAfterStatus1() throws Exception {
        s.start(false);
        s.am.setLogWriteTypeString(s.app, "1,3");
        // One day after the epoch, which the logs write as 1970-01-02 00:00:00, so the expected
        // file text is fixed.
        long day2 = 86400000L;
        s.am.appendDeviceInfoLog(s.app, day2, "status:system_booted");
        AppManager.appendPollHitLog(s.app, day2, "poll_service_status:connected");
        AppManager.appendVideoLog(s.app, day2, "video");
        AppManager.appendDownloadLog(s.app, day2, "download");
        File info = ext("DMLog/" + DEVICE_ID + "info.file");
        File request = ext("DMLog/" + DEVICE_ID + "request.file");
        assertEquals("1970-01-02 00:00:00,status:system_booted\n\n", read(info));
        assertEquals("1970-01-02 00:00:00,poll_service_status:connected\n\n", read(request));
        // Types 2 and 4 are not in "1,3", so their entries make no file.
        assertFalse(ext("DMLog/" + DEVICE_ID + "video.file").exists());
        assertFalse(ext("DMLog/" + DEVICE_ID + "download.file").exists());
        // Answers status 1 for log_type 1 only and status 0 for any other type.
        s.answer("device_log", form -> new MockResponse().setBody(
                "{\"status\":" + ("1".equals(form.get("log_type")) ? 1 : 0) + "}"));

        s.push(null, "type", "52");
        Req first = s.take("device_log");
        Req second = s.take("device_log");
        // The two posts may arrive in either order, so each is told apart by its log_type.
        Req infoLog = "1".equals(first.form.get("log_type")) ? first : second;
        Req requestLog = infoLog == first ? second : first;
        assertEquals(DEVICE_ID, infoLog.form.get("device_id"));
        assertEquals("1970-01-02 00:00:00,status:system_booted\n\n", infoLog.form.get("log"));
        assertEquals("3", requestLog.form.get("log_type"));
        assertEquals("1970-01-02 00:00:00,poll_service_status:connected\n\n", requestLog.form.get("log"));
        // The info file is emptied only after its answer is handled on the main looper, so the
        // test waits for that.
        await("info log emptied", () -> info.length() == 0);
        assertEquals("kept after status 0", "1970-01-02 00:00:00,poll_service_status:connected\n\n", read(request));
        // No third post: only the log types being written are sent.
        assertEquals(0, s.count("device_log"));
    }
}
