package com.example.DXSocketLib;

import android.content.Context;

import com.desn.ffb.desnutilslib.util.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zg118.service.XNService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Reads the alarm connection on its own thread. The platform sends one JSON line per alarm
 * message, {"macId": "1", "message": "[...]"}, and each is handed to XNService's listener. The
 * connection is closed when the platform ends it or SocketManager disconnects it.
 */
public class SocketClient {

    public static void start(Context context) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "alarm-connection");
        reader.setDaemon(true);
        reader.start();
    }

    private static void read() {
        // The socket closes when reading ends, so the platform sees the connection go.
        try (Socket socket = SocketManager.getInstance().connect()) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject alarm = JsonParser.parseString(line).getAsJsonObject();
                XNService.onMessage(alarm.get("macId").getAsString(), alarm.get("message").getAsString());
            }
        } catch (IOException e) {
            LogUtil.d("AlarmSocket", "alarm connection closed: " + e.getMessage());
        }
    }
}
