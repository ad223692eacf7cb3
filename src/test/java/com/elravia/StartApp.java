package com.elravia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravia.standin.StandInServer;
import com.elravia.utility.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as its device would, against the stand-in server of stubs/ on 127.0.0.1, and
 * prints what the screen shows and what the server received. Run it with the README's start
 * command (mvn -B -q test -Dtest=StartApp); surefire runs it only when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; getHost reports the one actually bound.
        StandInServer server = new StandInServer(new File("stubs/server"), 0);
        server.start();
        // The verification URL is a fixed address: the JVM's proxy sends it to the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getHost().split(":")[1]);
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity exists, so permission checks made
        // during activity setup already see them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            System.out.println("== launcher: RegisterActivity");
            // setup() drives the activity through create, start and resume, so its first layout
            // exists when the tree is printed.
            ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
            run(2);
            print(register.get().getWindow().getDecorView(), "  ");
            // Pops the next recorded start intent, or null if the activity started none.
            System.out.println("  next activity: " + shadowOf(app).getNextStartedActivity());

            System.out.println("== MainActivity behind the verification, device 7 on " + server.getHost());
            StorageUtils.putPref(app, "device_id", "7");
            StorageUtils.putPref(app, "device_server_url", server.getHost());
            StorageUtils.putPref(app, "socket_base_url", "http://" + server.getHost());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent started;
            // Robolectric only records startService intents without running them, so each one is
            // popped and its service is built from the component class. The service is then
            // created and given onStartCommand with flags 0 and start id 1. The loop ends once the
            // queue is empty.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("  service started: " + started.getComponent().getShortClassName());
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
                        started).create().startCommand(0, 1);
            }
            run(8);
            System.out.println("== screen");
            print(main.get().getWindow().getDecorView(), "  ");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
        // Printed only after the server is stopped, so the list can no longer grow.
        System.out.println("== server received");
        for (String request : server.getReceived()) {
            System.out.println("  " + request);
        }
    }

    /**
     * Lets the app's clock and the real network run for the given seconds.
     */
    private static void run(int aSeconds) throws InterruptedException {
        // Each step sleeps 100 ms of real time so network threads make progress, then advances the
        // paused main looper by the same 100 ms so its clock keeps pace; run(2) is 20 such steps.
        for (int i = 0; i < aSeconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Prints the tree depth first, two spaces deeper per level. A view that is not VISIBLE is
     * skipped together with its whole subtree. Positions come from getX/getY, which are relative
     * to the parent and truncated to int.
     */
    private static void print(View aView, String aIndent) {
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = aView instanceof TextView ? " \"" + ((TextView) aView).getText() + "\"" : "";
        System.out.println(aIndent + aView.getClass().getSimpleName() + text + " " + aView.getWidth()
                + "x" + aView.getHeight() + " at " + (int) aView.getX() + "," + (int) aView.getY());
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                print(((ViewGroup) aView).getChildAt(i), aIndent + "  ");
            }
        }
    }
}
