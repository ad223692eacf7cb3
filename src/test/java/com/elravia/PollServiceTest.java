/*
 * Covers PollService's request to poll_service and what AppManager.handlePollResponse does with
 * the answer. It keeps the menu, stores the passcode, interval, call type, update time and
 * timeout, sets the orientation, shows the socket light, and posts the device log. The poll
 * repeats every interval while is_push is 0 and stops once an answer sets call type 1; a
 * backgrounded app is brought back through RegisterActivity. refresh_device resets the stored
 * settings but keeps the device id, passcode and push token, and relaunches MainActivity so the
 * menu is fetched again from scratch.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.LoopbackServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.elravia.LoopbackServers.Req;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * The server poll of PollService and what AppManager.handlePollResponse makes of its answer;
 * the poll's schedule; refresh_device.
 */
@RunWith(RobolectricTestRunner.class)
public class PollServiceTest {
    /**
     * New loopback servers for each test, stopped in tearDown.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void pollAnswerKeepsTheMenuStoresTheSettingsShowsTheSocketAndSendsTheLogs() throws Exception {
        s.start(true);
        // Log type 3 makes the poll also post device_log with that type.
        s.am.setLogWriteTypeString(s.app, "3");
        // The passcode carries spaces that must be trimmed. is_push 2 becomes call type 2, and
        // orientation 1 becomes portrait. The menu's updated_time 1700 is sent back on later
        // polls.
        s.answer("poll_service", "{\"status\":1,\"device_passcode\":\" 4321 \",\"poll_interval\":3000,"
                + "\"is_push\":2,\"send_log\":1,\"menu_data\":{\"menu_id\":3,\"updated_time\":1700,"
                + "\"idle_time1\":90000,\"orientation\":1,\"page_data\":[{\"page_id\":7,\"menu_id\":3}]}}");
        s.answer("device_log", "{\"status\":1}");
        MainActivity main = s.startMain(new Intent());
        View socketLight = main.findViewById(R.id.tv_main_connection_status1);
        // Before any poll, the device has joined the socket and the socket light is hidden.
        await("socket joined, its light hidden in mode 0",
                () -> s.users.contains(DEVICE_ID) && socketLight.getVisibility() == View.GONE);

        s.startPollService();
        Req poll = s.take("poll_service");
        assertEquals(DEVICE_ID, poll.form.get("device_id"));
        // No menu is held yet, so the first poll leaves update_time out; the direct poll at the
        // end shows it once a menu is held.
        assertFalse("no menu is held yet", poll.form.containsKey("update_time"));
        Req log = s.take("device_log");
        assertEquals("3", log.form.get("log_type"));
        // The posted log includes the poll's connection state.
        assertTrue(log.form.get("log").contains(",poll_service_status:connected"));
        await("first page", () -> main.mCurrentPageData != null);
        assertEquals(7, main.mCurrentPageData.getPageId());
        assertEquals(3, s.am.mMenuData.getId());
        assertEquals(7, s.am.getBasePageId(s.app));
        // The stored passcode is trimmed of the spaces the answer carried.
        assertEquals("4321", s.am.getSettingPassword(s.app));
        assertEquals(3000, s.am.getPollInterval(s.app));
        assertEquals(2, s.am.getApiCallType(s.app));
        assertEquals(1700, s.am.getUpdateTime(s.app));
        assertEquals(90000, s.am.getScreenTimeoutInterval(s.app));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        await("socket light shown", () -> socketLight.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.connected, LoopbackServers.light(main, R.id.tv_main_connection_status1));

        // Polls again at once through the running instance instead of waiting for the 3000 ms
        // interval.
        PollService.mInstance.startHttpRequestForPollService();
        assertEquals("1700", s.take("poll_service").form.get("update_time"));
    }

    @Test
    public void pollsEachIntervalOnlyInServiceModeAndBringsABackgroundAppBack() throws Exception {
        s.start(false);
        // With is_push 0 in the answer, each 500 ms of main-looper time brings one more poll.
        s.am.setPollInterval(s.app, 500);
        s.answer("poll_service", "{\"status\":1,\"is_push\":0}");
        s.startPollService();
        s.take("poll_service");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.take("poll_service");
        // This answer switches to push mode; the poll it answers is still taken.
        s.answer("poll_service", "{\"status\":1,\"is_push\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        s.take("poll_service");
        await("push mode", () -> s.am.getApiCallType(s.app) == 1);
        // After 1000 ms of looper time plus 300 ms of real time for any late request to land, no
        // poll may have arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Thread.sleep(300);
        assertEquals("no interval poll in push mode", 0, s.count("poll_service"));

        // Reports the app's own process as cached, that is, in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                s.app.getPackageName(), 1, new String[] {s.app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(s.app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // A minute of looper time lets the background check run; it must have started
        // RegisterActivity as a new task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue((s.started(RegisterActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void refreshDeviceClearsTheDataAndRelaunchesMainActivityOnThePlaceholder() throws Exception {
        s.start(false);
        // Values set before the refresh; the passcode and the token must come through it.
        s.am.setSettingPassword(s.app, "4321");
        s.am.setFireBaseRegId(s.app, "token-1");
        s.am.setLastUpdateTime(s.app, 1700);
        s.am.setLogWriteTypeString(s.app, "1");
        s.answer("poll_service", "{\"status\":1,\"refresh_device\":1,\"is_push\":1,\"poll_interval\":3000}");
        MainActivity main = s.startMain(new Intent());
        s.startPollService();
        // refresh_device finishes the current activity and starts MainActivity with no
        // activity_start_type extra.
        Intent relaunch = s.started(MainActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(relaunch.hasExtra("activity_start_type"));
        assertEquals(DEVICE_ID, s.am.getDeviceId(s.app));
        assertEquals("4321", s.am.getSettingPassword(s.app));
        assertEquals("token-1", s.am.getFireBaseRegId(s.app));
        // The rest go back to their defaults: update time -1, interval 1000 ms, call type 0, log
        // type 1 off, and the first-call flag set.
        assertEquals(-1, s.am.getUpdateTime(s.app));
        assertEquals(1000, s.am.getPollInterval(s.app));
        assertEquals(0, s.am.getApiCallType(s.app));
        assertFalse(s.am.isWriteLogForType(s.app, 1));
        assertTrue(s.am.isFirstTimeApiCall(s.app));

        // The relaunched activity shows the placeholder until a menu arrives.
        MainActivity fresh = s.startMain(relaunch);
        assertEquals("System is being update...Please wait", LoopbackServers.placeholder(fresh));
        s.answer("poll_service", "{\"status\":1,\"menu_data\":{\"menu_id\":3,\"page_data\":[{\"page_id\":9}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The update time was reset, so the next poll asks for the whole menu again.
        assertFalse(s.take("poll_service").form.containsKey("update_time"));
        await("menu fetched again", () -> fresh.mCurrentPageData != null && fresh.mCurrentPageData.getPageId() == 9);
    }
}
