package com.elravia.usbLib;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A printer on 127.0.0.1 for tests: records every byte it receives and answers the status
 * requests it was given an answer for (none: a silent printer).
 */
public class PrinterListener implements Closeable {

    private static final String DIGITS = "0123456789ABCDEF";
    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Map<String, byte[]> answers = new LinkedHashMap<>();
    private volatile OutputStream out;
    private boolean closed;

    public PrinterListener() throws IOException {
        Thread t = new Thread(this::serve, "PrinterListener");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Answers each later arrival of request (at most 16 bytes) with reply. */
    public synchronized void answer(String requestHex, int... reply) {
        byte[] b = new byte[reply.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) reply[i];
        }
        answers.put(requestHex, b);
    }

    /** Sends bytes to the app, as a printer does on its own (e.g. card data). */
    public void send(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /**
     * Waits (up to 5 s) for count bytes, or until the app closed its connection, and returns all
     * received so far, as hex.
     */
    public synchronized String await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (received.size() < count && !closed && System.currentTimeMillis() < end) {
            wait(50);
        }
        return hex(received.toByteArray());
    }

    private void serve() {
        try (Socket s = server.accept()) {
            out = s.getOutputStream();
            InputStream in = s.getInputStream();
            int b;
            String tail = "";
            while ((b = in.read()) >= 0) {
                byte[] reply = null;
                // the last 16 bytes, enough for any request
                tail = tail.substring(Math.max(0, tail.length() - 30)) + hex(new byte[] {(byte) b});
                synchronized (this) {
                    received.write(b);
                    for (Map.Entry<String, byte[]> e : answers.entrySet()) {
                        if (tail.endsWith(e.getKey())) {
                            reply = e.getValue();
                        }
                    }
                    notifyAll();
                }
                if (reply != null) {
                    send(reply);
                }
            }
        } catch (IOException e) {
            // closed
        }
        synchronized (this) {
            closed = true;
            notifyAll();
        }
    }

    /**
     * Runs a call that may block on the printer in another thread; fails (TimeoutException)
     * after 10 s instead of hanging the test's main thread.
     */
    public static <T> T within10s(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(DIGITS.charAt(b >> 4 & 0xF)).append(DIGITS.charAt(b & 0xF));
        }
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
