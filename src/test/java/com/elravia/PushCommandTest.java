/*
 * Sends folder and file commands to MainActivity as push messages. It first shows that a message
 * whose notification body is not a number leaves the files alone, then runs the same command
 * checks that SocketCommandTest runs over the socket. The LoopbackServers field holds the servers
 * and files every step shares, and tearDown stops it.
 */
package com.elravia;

import static com.elravia.LoopbackServers.write;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The same commands as push messages through MyFirebaseMessagingService.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {
    /**
     * JUnit builds a new test object for each test, so each run gets fresh servers; they start
     * inside the test, not at construction.
     */
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    @Test
    public void pushTypesAreCarriedOutAndANonNumericTypeDoesNothing() throws Exception {
        s.start(false);
        // Two files give the rejected push something it could act on, so finding two.txt
        // afterwards shows nothing was done.
        write("keep/one.txt", "1");
        write("keep/two.txt", "2");
        MainActivity main = s.startMain(new Intent());

        // The notification body replaces the data type, and "5x" is no type.
        s.push("5x", "type", "57", "folder_name", "keep");
        assertTrue(LoopbackServers.ext("keep/two.txt").exists());
        // checkCommands drives each command through this callback; every one becomes a push with
        // no body, so the type field decides.
        s.checkCommands(main, (type, folder, file) -> s.push(null, "type", "" + type,
                "folder_name", folder, "file_name", file));
    }
}
