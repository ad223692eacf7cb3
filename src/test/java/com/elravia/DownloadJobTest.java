/*
 * Checks the two download paths. Poll downloads go through DownloadManager, and MainActivity keeps
 * its page hidden behind a placeholder until each queued download has sent its completion
 * broadcast. Type 53 pushes fetch the list from /download and write files themselves. entry builds
 * one download item whose file_url points at files/<id> on the mock server. In both paths a name
 * containing ".." leaves nothing behind: no queued request, no file and no request for the file.
 * The last test shows that a type 53 download waits out a missing network and asks again after a
 * read timeout.
 */
package com.elravia;

import static com.elravia.LoopbackServers.await;
import static com.elravia.LoopbackServers.ext;
import static com.elravia.LoopbackServers.placeholder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Poll downloads through DownloadManager and type 53 downloads through FileDownloadTask.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * New servers per test instance, which start(false) begins without a socket server.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    private String entry(int aId, String aFolder, String aName) {
        return "{\"id\":" + aId + ",\"file_url\":\"" + s.url("files/" + aId) + "\",\"file_name\":\""
                + aName + "\",\"file_folder_name\":\"" + aFolder + "\"}";
    }

    @Test
    public void pollDownloadsHideThePageUntilDownloadManagerCompletesAll() throws Exception {
        s.start(false);
        // A stale copy at the target path; the download is expected to delete it before queuing.
        File old = LoopbackServers.write("menuapp/img/a.png", "old");
        s.answer("poll_service", "{\"status\":1,\"menu_data\":{\"menu_id\":3,\"page_data\":[" + ScreenTestSupport.page(5, "Terrace") + "]},"
                + "\"downloads\":[" + entry(1, "menuapp/img", "a.png") + "," + entry(2, "menuapp/video", "b.mp4")
                + "," + entry(3, "menuapp", "../x.png") + "]}");
        MainActivity main = s.startMain(new Intent());
        s.startPollService();
        // main.list holds the ids DownloadManager returned, in queue order.
        await("two downloads queued", () -> main.list.size() == 2);

        assertFalse("the old copy is deleted first", old.exists());
        DownloadManager manager = s.app.getSystemService(DownloadManager.class);
        assertEquals(2, shadowOf(manager).getRequestCount());
        // Destinations are compared as URI paths because the request stores a Uri and not a File.
        assertEquals(ext("menuapp/img/a.png").toURI().getPath(),
                shadowOf(shadowOf(manager).getRequest(main.list.get(0))).getDestination().getPath());
        assertEquals(ext("menuapp/video/b.mp4").toURI().getPath(),
                shadowOf(shadowOf(manager).getRequest(main.list.get(1))).getDestination().getPath());
        // While downloads are pending, the page data is already loaded but the placeholder covers
        // it.
        assertNotNull(placeholder(main));
        assertEquals(5, main.mCurrentPageData.getPageId());

        // Iterates a snapshot of the ids, so the loop is not affected by what each broadcast's
        // handling does to main.list.
        for (long id : main.list.toArray(new Long[0])) {
            assertNotNull("the page stays hidden", placeholder(main));
            s.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Runs the completion receiver on the main looper before the next placeholder check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("the page is drawn again", placeholder(main));
        // A layout pass, and less than the poll interval, whose next poll brings the downloads again.
        ScreenTestSupport.idleFor(500);
        int shown = 0;
        for (TextView view : ScreenTestSupport.find(main.getWindow().getDecorView(), TextView.class)) {
            shown += view.getText().toString().equals("Terrace") ? 1 : 0;
        }
        // Counts labels across the whole window; a count of 2 would mean the section was added
        // twice when the page came back.
        assertEquals("the page's one section is shown once", 1, shown);
    }

    @Test
    public void type53FilesLandInTheirFoldersAndADotDotNameIsRefused() throws Exception {
        s.start(false);
        // Write type 4 turns on the download log, the only sign here that the job finished.
        s.am.setLogWriteTypeString(s.app, "4");
        byte[] image = "PNG-bytes".getBytes(StandardCharsets.UTF_8);
        // Only files/1 has an answer; any request for files/2 would still be recorded and counted.
        s.answer("files/1", form -> new MockResponse().setBody(new Buffer().write(image)));
        s.answer("download", "{\"status\":1,\"downloads\":[" + entry(1, "menuapp/img", "a.png") + ","
                + entry(2, "menuapp/img", "../../evil.png") + "]}");

        s.push(null, "type", "53");
        File log = ext("DMLog/" + LoopbackServers.DEVICE_ID + "download.file");
        await("download log", () -> log.exists() && log.length() > 0);
        assertArrayEquals(image, Files.readAllBytes(ext("menuapp/img/a.png").toPath()));
        String lines = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // split with limit -1 keeps the trailing empty piece, so the piece count minus one equals
        // the number of matches; one success line gives two pieces, which is a count of 1.
        assertEquals(lines, 1, lines.split("non_schedule_download_file_id:1,status:success", -1).length - 1);
        // "../../evil.png" under menuapp/img would resolve to evil.png at the root of external
        // storage, where no file must appear.
        assertFalse(ext("evil.png").exists());
        assertEquals(0, s.count("files/2"));
    }

    @Test
    public void type53WaitsForTheNetworkAndTriesAgainWhenTheServerStopsSending() throws Exception {
        s.start(false);
        File old = LoopbackServers.write("menuapp/img/a.png", "old");
        s.answer("download", "{\"status\":1,\"downloads\":[" + entry(1, "menuapp/img", "a.png") + "]}");
        // The server accepts each request for the file but never answers it, so the client's read
        // times out.
        s.answer("files/1", form -> new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        s.push(null, "type", "53");
        ConnectivityManager manager = s.app.getSystemService(ConnectivityManager.class);
        // The connected network is kept so that it can be restored after the outage.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // The network goes down right after the push, before the /download answer is handled.
        network.setActiveNetworkInfo(null);

        // The answer comes while the network is down: the download waits a poll interval.
        await("the answer handled", () -> !old.exists());
        network.setActiveNetworkInfo(connected);
        // The retry comes one poll interval later, by which time the network is back.
        ScreenTestSupport.idleFor(s.am.getPollInterval(s.app));
        // The first request for the file, which gets no answer.
        s.take("files/1");
        // The server accepts but sends nothing: the read times out and the file is asked again.
        s.take("files/1");
    }
}
