package com.example.DXSocketLib;

import android.content.Context;

import com.example.DXSocketLib.socket.SocketConfig;

import java.io.IOException;
import java.net.Socket;

/**
 * Holds the one alarm connection. disconnect closes it, which also ends SocketClient's reading.
 */
public class SocketManager {
    private static final SocketManager INSTANCE = new SocketManager();
    private Socket socket;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    /** Opens the connection to SocketConfig's address, closing any earlier one. */
    synchronized Socket connect() throws IOException {
        close();
        socket = new Socket(SocketConfig.host, SocketConfig.port);
        return socket;
    }

    public synchronized void disconnect(Context context) {
        close();
    }

    private void close() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
