package com.printer.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A raw ESC/POS printer on 127.0.0.1 for tests: takes one connection, records every byte and
 * answers DLE EOT 1 and DLE EOT 4 with the given status bytes (a silent one never answers).
 */
public class LoopbackPrinter implements Closeable {

    private final ServerSocket mServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private final CountDownLatch mDone = new CountDownLatch(1);

    /** aAnswers: {printer status, paper status}, or none for a silent printer. */
    public LoopbackPrinter(final int... aAnswers) throws IOException {
        Thread thread = new Thread(() -> {
            try (Socket socket = mServer.accept()) {
                InputStream in = socket.getInputStream();
                int beforeLast = -1;
                int last = -1;
                for (int b; (b = in.read()) >= 0; beforeLast = last, last = b) {
                    synchronized (mReceived) {
                        mReceived.write(b);
                    }
                    if (beforeLast == 0x10 && last == 0x04 && aAnswers.length == 2) {
                        socket.getOutputStream().write(aAnswers[b == 4 ? 1 : 0]);
                    }
                }
            } catch (IOException ignored) {
                // closed by the test
            } finally {
                mDone.countDown();
            }
        }, "LoopbackPrinter");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Everything received until the client closed its connection. */
    public byte[] receivedUntilClosed() throws InterruptedException {
        mDone.await(10, TimeUnit.SECONDS);
        synchronized (mReceived) {
            return mReceived.toByteArray();
        }
    }

    @Override
    public void close() throws IOException {
        mServer.close();
    }
}
