/*
 * Broadcasts socket.io "new message" events from the socket.io server held by LoopbackServers and
 * checks that MainActivity acts only on those addressed to its device id and sent from MenuApp.
 * The send helper wraps each command as a JSON string under the key message. The test waits for
 * the device to join before sending anything, and the last check confirms that the refresh request
 * names this device.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.LoopbackServers.await;
import static com.elravia.LoopbackServers.write;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Socket.io "new message" commands from a socket.io server on loopback to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketCommandTest {
    private final LoopbackServers s = new LoopbackServers();

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    private void send(String aDeviceId, String aFrom, int aType, String aFolder, String aFile) throws Exception {
        // The command is serialised to a string, so the payload is a JSON string inside a map
        // rather than a nested object; type_id also goes out as a string.
        String message = new JSONObject().put("device_id", aDeviceId).put("from", aFrom)
                .put("type_id", "" + aType).put("folder_name", aFolder).put("file_name", aFile).toString();
        s.io.getBroadcastOperations().sendEvent("new message", Collections.singletonMap("message", message));
    }

    @Test
    public void commandsOfMenuappForThisDeviceAreCarriedOutAndOthersDropped() throws Exception {
        s.start(true);
        // The API call type and the update_refresh answer are set before MainActivity starts, so
        // its first calls already see them.
        s.am.setApiCallType(s.app, 2);
        s.answer("update_refresh", "{\"status\":1}");
        write("keep/one.txt", "1");
        write("keep/two.txt", "2");
        MainActivity main = s.startMain(new Intent());
        await("socket joined", () -> s.users.contains(DEVICE_ID));

        // Two events that must be dropped: one names another device, the other another sender.
        send("other-device", "menuapp", 57, "keep", "");
        send(DEVICE_ID, "someone", 57, "keep", "");
        s.checkCommands(main, (type, folder, file) -> send(DEVICE_ID, "MenuApp", type, folder, file));
        // The refresh request carries this device's id among its form fields.
        assertEquals(DEVICE_ID, s.take("update_refresh").form.get("device_id"));
    }
}
