package com.quatelin.data.lan.manager;

import com.quatelin.data.lan.socket.LanClientRunnable;
import com.quatelin.data.lan.socket.LanServerRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the LAN server on its own thread and the client sends one after another on another. Both
 * are static because LanController makes a new manager on every init.
 */
public class LanManager {

    private static LanServerRunnable sServer;
    /**
     * One thread, so messages go out in the order queued, one connection at a time.
     */
    private static final ExecutorService sClientExecutor = Executors.newSingleThreadExecutor();

    public void restartServerThread(LanServerRunnable server) {
        // The old server is closed first so the new one can bind the same port. Its accept() then
        // throws and that thread ends without a failure.
        stopServerThread();
        sServer = server;
        new Thread(server).start();
    }

    public void stopServerThread() {
        if (sServer != null) {
            sServer.close();
        }
    }

    public void clientSendAsyncMessage(LanClientRunnable client, String message) {
        client.setMessage(message);
        sClientExecutor.execute(client);
    }
}
