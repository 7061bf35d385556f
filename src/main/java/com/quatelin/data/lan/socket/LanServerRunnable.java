/*
 * Accepts TCP connections on a static port in an endless loop on its own thread. It reads each
 * connection to end of stream and passes the UTF-8 text to LanCallback as MESSAGE_RECEIVED.
 * Connections are handled one at a time. A close call from another thread, such as LanManager's,
 * stops the loop by closing the server socket.
 */
package com.quatelin.data.lan.socket;

import com.quatelin.data.controller.RmData;
import com.quatelin.data.lan.callback.LanCallback;
import com.quatelin.debugger.RmDebugger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the LAN port. Each connection carries one message, read to its end and reported as
 * MESSAGE_RECEIVED.
 */
public class LanServerRunnable implements Runnable {

    private static int sPort;

    private final LanCallback mCallback;
    /**
     * Volatile so that close on another thread sees the socket that run created.
     */
    private volatile ServerSocket mServerSocket;

    public LanServerRunnable(LanCallback callback) {
        mCallback = callback;
    }

    public static void setPort(int port) {
        sPort = port;
    }

    @Override
    public void run() {
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket();
            mServerSocket = serverSocket;
            // Set before bind so a restarted server can bind the port again while the old socket's
            // connections linger.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(sPort));
            RmDebugger.d("LanServerRunnable listening on port: " + sPort);
            while (true) {
                Socket socket = serverSocket.accept();
                try {
                    mCallback.onSuccess(RmData.MESSAGE_RECEIVED, readAll(socket.getInputStream()));
                } catch (IOException e) {
                    RmDebugger.e(e, "LanServerRunnable failed to read a message");
                } finally {
                    socket.close();
                }
            }
        } catch (IOException e) {
            // A close makes accept throw. A socket that is already closed marks that stop as
            // deliberate, so only a real failure is reported as CONNECTION_FAILED.
            if (serverSocket != null && !serverSocket.isClosed()) {
                RmDebugger.e(e, "LanServerRunnable failed");
                mCallback.onFailure(RmData.CONNECTION_FAILED, e.getMessage());
                close();
            }
        }
    }

    public void close() {
        ServerSocket serverSocket = mServerSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                RmDebugger.e(e, "LanServerRunnable close failed");
            }
        }
    }

    private static String readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytes;
        // Reads until the sender shuts its output, so a sender that never does keeps this thread
        // waiting on that connection.
        while ((bytes = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, bytes);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
