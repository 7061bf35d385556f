/*
 * Sends one text message over a new TCP connection to a peer IP and reports the result through
 * LanCallback. The caller sets the shared port, the IP through the chained setIp, and the message
 * before run. LanManager sets the message and runs each client on its single-thread executor, so
 * sends happen one at a time.
 */
package com.quatelin.data.lan.socket;

import com.quatelin.data.controller.RmData;
import com.quatelin.data.lan.callback.LanCallback;
import com.quatelin.debugger.RmDebugger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends one message to the peer's LAN server on a connection of its own, then closes it.
 */
public class LanClientRunnable implements Runnable {

    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * Static, so one setPort call applies to every client instance.
     */
    private static int sPort;

    private final LanCallback mCallback;
    private String mIp;
    private String mMessage;

    public LanClientRunnable(LanCallback callback) {
        mCallback = callback;
    }

    public static void setPort(int port) {
        sPort = port;
    }

    public LanClientRunnable setIp(String ip) {
        mIp = ip;
        return this;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public void run() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(mIp, sPort), SOCKET_TIMEOUT);
            socket.getOutputStream().write(mMessage.getBytes(StandardCharsets.UTF_8));
            // Half-closing the output lets the server's read loop reach end of stream and treat
            // the message as complete.
            socket.shutdownOutput();
            mCallback.onSuccess(RmData.MESSAGE_SENDING, mMessage);
        } catch (IOException e) {
            RmDebugger.e(e, "LanClientRunnable failed to send to " + mIp + ":" + sPort);
            mCallback.onFailure(RmData.MESSAGE_SEND_FAILED, mMessage);
        }
    }
}
