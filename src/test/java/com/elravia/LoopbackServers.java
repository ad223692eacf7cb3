/*
 * A test fixture that serves the app's HTTP calls from a MockWebServer and, when asked, runs a
 * socket.io server, both on 127.0.0.1. dispatch records each request in mReceived and answers it
 * from mAnswers by name, where tests register answers up front and take, count and await read the
 * records back. start must run before anything contacts the server, because it writes the device
 * id and the two URLs into AppManager. Activities and services started through this class are
 * tracked, so that stop can end them, shut down the servers and clear the app's static singletons.
 * The static helpers idle the main looper, resolve paths in external storage and read
 * MainActivity's placeholder and status lights.
 */
package com.elravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.elravia.bean.MenuBean;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server (MockWebServer) and, when asked, a socket.io server on 127.0.0.1, with the
 * settings that point the app at them. Requests are recorded by name: the path after
 * /menu_app/webservices/ (or after "/" for files), without its query.
 */
public class LoopbackServers extends Dispatcher {
    /**
     * The device id that start stores, which tests compare with the device_id field the app posts.
     */
    public static final String DEVICE_ID = "dev-7";

    public final Application app = RuntimeEnvironment.getApplication();
    public final AppManager am = AppManager.getAppManager();
    /**
     * The app's HTTP server; this class is its dispatcher.
     */
    public final MockWebServer web = new MockWebServer();
    /** Device ids sent with "add user" to the socket.io server. */
    public final List<String> users = new CopyOnWriteArrayList<>();
    public SocketIOServer io;
    /**
     * dispatch adds entries from the server's threads while take and count iterate on the test
     * thread, and copy-on-write iteration runs over a snapshot.
     */
    private final List<Req> mReceived = new CopyOnWriteArrayList<>();
    /**
     * Written by tests and read by dispatch on the server's threads; the key "*" is the fallback
     * answer.
     */
    private final Map<String, Function<Map<String, String>, MockResponse>> mAnswers = new ConcurrentHashMap<>();
    /**
     * Controllers that stop must end, kept in start order.
     */
    private final List<ActivityController<?>> mActivities = new ArrayList<>();
    private final List<ServiceController<?>> mServices = new ArrayList<>();

    /**
     * One recorded request: its name, the URL-decoded form fields of its body and the raw body.
     */
    public static class Req {
        public final String name;
        public final Map<String, String> form;
        private final String mBody;

        Req(String aName, Map<String, String> aForm, String aBody) {
            name = aName;
            form = aForm;
            mBody = aBody;
        }

        /** The body, URL-decoded as a whole. */
        public String body() {
            // The whole body is decoded at once, so "a=b%26c" reads "a=b&c"; the form map keeps
            // fields split before decoding.
            return decode(mBody);
        }
    }

    /**
     * Starts the servers and stores device id, server host and socket URL; without a socket
     * server the socket URL names a closed loopback port.
     */
    public LoopbackServers start(boolean aSocketServer) throws IOException {
        // Set before start, so that every request goes through dispatch.
        web.setDispatcher(this);
        // Port 0 lets the system choose a free port, which web.getPort then reports.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        // A port that was free a moment ago; the socket server binds it when asked for, otherwise
        // nothing listens there.
        int socketPort = closedPort();
        if (aSocketServer) {
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(socketPort);
            io = new SocketIOServer(config);
            // Records each "add user" payload, the device id a client announces.
            io.addEventListener("add user", String.class, (client, data, ack) -> users.add(data));
            io.start();
        }
        am.setDeviceId(app, DEVICE_ID);
        am.setBaseUrl(app, host());
        // Without a socket server this URL names the closed port, so the app's socket connection
        // fails.
        am.setsocketBaseUrl(app, "http://127.0.0.1:" + socketPort);
        return this;
    }

    public static int closedPort() throws IOException {
        // Binding port 0 picks a free port; try-with-resources closes the socket, so the port is
        // closed again on return.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return free.getLocalPort();
        }
    }

    /** An answer named "*" serves every name without an answer of its own (else 404). */
    public void answer(String aName, String aBody) {
        // Serves a fixed body with status 200 whatever the form holds.
        answer(aName, form -> new MockResponse().setBody(aBody));
    }

    public void answer(String aName, Function<Map<String, String>, MockResponse> aAnswer) {
        // Replaces any earlier answer of that name, which lets a test change an answer halfway
        // through.
        mAnswers.put(aName, aAnswer);
    }

    public String host() {
        return "127.0.0.1:" + web.getPort();
    }

    public String url(String aName) {
        return "http://" + host() + "/" + aName;
    }

    @Override
    public MockResponse dispatch(RecordedRequest aRequest) {
        // The prefix and the query are removed: "/menu_app/webservices/page_data?x=1" becomes
        // "page_data" and "/files/1" becomes "files/1".
        String name = aRequest.getPath().replaceFirst("^/(menu_app/webservices/)?", "")
                .replaceFirst("\\?.*$", "");
        Map<String, String> form = new HashMap<>();
        String body = aRequest.getBody().readUtf8();
        // Pairs without "=" or with an empty key are skipped, and a repeated key keeps its last
        // value.
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
            }
        }
        // The request is recorded before it is answered, so a request that gets 404 still counts.
        mReceived.add(new Req(name, form, body));
        // A name's own answer comes first, then "*", then 404 when neither is set.
        Function<Map<String, String>, MockResponse> answer = mAnswers.getOrDefault(name, mAnswers.get("*"));
        return answer == null ? new MockResponse().setResponseCode(404) : answer.apply(form);
    }

    private static String decode(String aText) {
        try {
            // Form decoding, so "+" becomes a space.
            return URLDecoder.decode(aText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this exception is not expected here.
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the oldest request of that name not taken yet, and takes it. */
    public Req take(String aName) throws InterruptedException {
        // The wait idles the main looper; the search then returns the oldest matching record and
        // removes it, so a second take waits for a newer request.
        await("request " + aName, () -> count(aName) > 0);
        for (Req req : mReceived) {
            if (req.name.equals(aName)) {
                mReceived.remove(req);
                return req;
            }
        }
        // Reached only if the request found by the wait is gone by the time of the search.
        throw new AssertionError(aName);
    }

    public int count(String aName) {
        int count = 0;
        for (Req req : mReceived) {
            count += req.name.equals(aName) ? 1 : 0;
        }
        return count;
    }

    /** Idles the main looper (where Volley and socket answers land) until aCondition holds. */
    public static void await(String aWhat, BooleanSupplier aCondition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds; each round idles the main looper so that
        // posted callbacks can run and change the condition.
        for (int i = 0; i < 400 && !aCondition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop and fails with aWhat if the condition still does not
        // hold.
        assertTrue("timed out waiting for " + aWhat, aCondition.getAsBoolean());
    }

    /** Waits for a started activity that matches, dropping the others started before it. */
    public Intent started(String aWhat, Predicate<Intent> aMatch) throws InterruptedException {
        // A one-element array so that the lambda can keep a match across rounds of await.
        Intent[] found = new Intent[1];
        await(aWhat, () -> {
            // Drains started intents until one matches; each intent that does not match is
            // consumed and lost, and an intent found earlier stops the loop.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = aMatch.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public Intent started(Class<?> aActivity) throws InterruptedException {
        // Matches by full class name; intents without a component never match.
        return started(aActivity.getSimpleName(), i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(aActivity.getName()));
    }

    public MainActivity startMain(Intent aIntent) {
        return startMainController(aIntent).get();
    }

    public ActivityController<MainActivity> startMainController(Intent aIntent) {
        // setup takes the activity through creation to resumed and visible; the controller is kept
        // so stop can end it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, aIntent).setup();
        mActivities.add(controller);
        return controller;
    }

    public PollService startPollService() {
        // Creates the service and delivers one start command with flags 0 and start id 0.
        ServiceController<PollService> controller = Robolectric.buildService(PollService.class).create().startCommand(0, 0);
        mServices.add(controller);
        return controller.get();
    }

    public MyFirebaseMessagingService push(String aBody, String... aData) {
        Map<String, String> data = new HashMap<>();
        // aData alternates keys and values, so push(null, "type", "53") gives the map {type=53}.
        for (int i = 0; i < aData.length; i += 2) {
            data.put(aData[i], aData[i + 1]);
        }
        ServiceController<MyFirebaseMessagingService> controller = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        mServices.add(controller);
        // The message is delivered by calling onMessageReceived directly on the test thread.
        controller.get().onMessageReceived(new RemoteMessage(data, aBody));
        return controller.get();
    }

    /** Sends one command: its type and the folder and file it names. */
    public interface Command {
        void send(int aType, String aFolder, String aFile) throws Exception;
    }

    /**
     * Types 59, 57, 50, 53 and 58, as socket and push deliver them to a visible MainActivity:
     * checks the effect of each. A command sent before this one to delete keep/ must have done
     * nothing, which the check after type 59 shows.
     */
    public void checkCommands(MainActivity aMain, Command aCommand) throws Exception {
        // The caller must have written both files first: the checks expect one to be deleted and
        // two to survive the earlier command.
        File one = ext("keep/one.txt");
        File two = ext("keep/two.txt");
        // Gives MainActivity a menu id, which the type 50 intent must carry as 3.
        am.mMenuData = new Gson().fromJson("{\"menu_id\":3}", MenuBean.class);
        answer("special_message", "{\"status\":1,\"special_msg\":{\"id\":4,\"typeid\":1}}");
        // Answers for the requests that types 50 and 53 make.
        answer("download", "{\"status\":1,\"downloads\":[]}");
        aCommand.send(59, "keep", "one.txt");
        await("type 59 deletes one file", () -> !one.exists());
        assertTrue("the earlier command did nothing", two.exists());
        aCommand.send(57, "keep", "");
        await("type 57 empties the folder", () -> !two.exists());
        aCommand.send(50, "", "");
        // Waits for the special message screen and checks the menu id it was given.
        assertEquals(3, started(SpecialMessageActivity.class).getIntExtra("activity_menu_id", -1));
        aCommand.send(53, "", "");
        // Type 53 shows itself by the /download request it posts.
        assertEquals(DEVICE_ID, take("download").form.get("device_id"));
        aCommand.send(58, "", "");
        Intent relaunch = started(MainActivity.class);
        // The flags must be exactly these two, which start the activity in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags());
        assertTrue(aMain.isFinishing());
        // After the relaunch the app must make its first-time API call again.
        assertTrue(am.isFirstTimeApiCall(app));
    }

    /** The placeholder's text while MainActivity shows it, else null. */
    public static String placeholder(MainActivity aMain) {
        // The placeholder is a direct child TextView of the root with non-empty text; a TextView
        // with empty text counts as absent.
        ViewGroup root = aMain.findViewById(R.id.prl_main_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /** The drawable resource a status light shows. */
    public static int light(MainActivity aMain, int aViewId) {
        // The resource id that the light's background drawable was created from.
        return shadowOf(aMain.findViewById(aViewId).getBackground()).getCreatedFromResId();
    }

    public static File ext(String aPath) {
        // A path in Robolectric's external storage, where the app writes its downloads and logs.
        return new File(Environment.getExternalStorageDirectory(), aPath);
    }

    public static File write(String aPath, String aText) throws IOException {
        File file = ext(aPath);
        // Parent folders are created so that a nested path can be written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), aText.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Ends activities, services and servers and drops the app's singletons. */
    public void stop() throws Exception {
        // The newest activity is ended first; note that this reverses the list in place.
        Collections.reverse(mActivities);
        for (ActivityController<?> controller : mActivities) {
            try {
                // An activity that already stopped or finished throws here, and it is still
                // destroyed below.
                controller.pause().stop();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            controller.destroy();
        }
        // Services are destroyed in the order they were started.
        for (ServiceController<?> controller : mServices) {
            controller.destroy();
        }
        web.shutdown();
        if (io != null) {
            io.stop();
        }
        // Clears the AppManager singleton through reflection, so that the next test's
        // getAppManager builds a new instance.
        Field instance = AppManager.class.getDeclaredField("smAppManager");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears PollService's static instance for the same reason.
        PollService.mInstance = null;
    }
}
