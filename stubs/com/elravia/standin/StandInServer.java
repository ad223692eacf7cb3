/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on 127.0.0.1. It
 * answers <host>/menu_app/webservices/<endpoint> with the JSON file <endpoint>.json of its folder
 * (stubs/server holds a sample menu), serves that folder's files/ under /files/, prints each
 * request with its form, and refuses every device verification. "{host}" in a JSON file becomes
 * 127.0.0.1:<port>. Like the real server, poll_service leaves menu_data out when the device
 * already has that menu (its update_time equals the menu's updated_time).
 */
package com.elravia.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static final String WEBSERVICES = "/menu_app/webservices/";

    private final File mFolder;
    private final HttpServer mServer;
    private final List<String> mReceived = Collections.synchronizedList(new ArrayList<String>());

    public StandInServer(File aFolder, int aPort) throws IOException {
        mFolder = aFolder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getHost() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Each request as "<path> <form>", in the order received.
     */
    public List<String> getReceived() {
        return mReceived;
    }

    private void handle(HttpExchange aExchange) throws IOException {
        String path = aExchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(aExchange.getRequestBody()));
        String line = path + " " + form;
        mReceived.add(line);
        System.out.println("stand-in server received: " + line);
        if (path.startsWith("/files/")) {
            File file = new File(new File(mFolder, "files"), path.substring("/files/".length()));
            if (file.isFile() && file.getParentFile().equals(new File(mFolder, "files"))) {
                send(aExchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(aExchange, 404, new byte[0]);
            }
        } else if (path.endsWith("/deviceverificationserver/verify")) {
            send(aExchange, 200, "{\"status_code\":0,\"message\":\"This device is not registered\"}"
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(WEBSERVICES)) {
            File file = new File(mFolder, path.substring(WEBSERVICES.length()) + ".json");
            if (!file.isFile()) {
                send(aExchange, 404, new byte[0]);
                return;
            }
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{host}", getHost());
            if (path.endsWith("/poll_service")) {
                json = leaveOutKnownMenu(json, form.get("update_time"));
            }
            send(aExchange, 200, json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(aExchange, 404, new byte[0]);
        }
    }

    private static String leaveOutKnownMenu(String aJson, String aUpdateTime) {
        JsonObject answer = new JsonParser().parse(aJson).getAsJsonObject();
        if (aUpdateTime != null && answer.has("menu_data") && aUpdateTime.equals(
                answer.getAsJsonObject("menu_data").get("updated_time").getAsString())) {
            answer.remove("menu_data");
        }
        return answer.toString();
    }

    private static Map<String, String> parseForm(String aBody) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : aBody.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                        URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream aInput) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = aInput.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange aExchange, int aCode, byte[] aBody) throws IOException {
        aExchange.sendResponseHeaders(aCode, aBody.length == 0 ? -1 : aBody.length);
        OutputStream output = aExchange.getResponseBody();
        output.write(aBody);
        output.close();
    }

    /**
     * Runs the stand-in alone: java ... StandInServer [folder] [port].
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("stand-in server on " + server.getHost());
    }
}
