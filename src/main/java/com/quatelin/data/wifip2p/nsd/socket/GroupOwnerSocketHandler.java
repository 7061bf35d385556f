package com.quatelin.data.wifip2p.nsd.socket;

import android.os.Handler;

import com.quatelin.data.wifip2p.nsd.manager.WifiP2pDataManager;
import com.quatelin.debugger.RmDebugger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * This socket handler will bind a ServerSocket to communicate between this owned group of devices
 *
 */
public class GroupOwnerSocketHandler extends WifiP2pSocketHandler {

    /**
     * The pool has ten fixed threads and an unbounded queue, so an eleventh concurrent connection
     * waits in the queue rather than being refused.
     */
    private final int THREAD_COUNT = 10;
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private ServerSocket mSocket = null;

    public GroupOwnerSocketHandler(Handler handler) throws IOException {
        try {
            mSocket = new ServerSocket();
            mSocket.setReuseAddress(true);
            // Binding to SERVER_PORT on all local addresses; a port already in use fails here and
            // the exception is rethrown to the caller.
            mSocket.bind(new InetSocketAddress(SERVER_PORT));
            this.mHandler = handler;
            RmDebugger.d("GroupOwnerSocketHandler socket started on port: " + SERVER_PORT);
        } catch (IOException e) {
            RmDebugger.e(e, "GroupOwnerSocketHandler IOException");
            // The pool has no tasks yet, but shutting it down and closing the unbound socket keeps
            // a failed constructor from leaving its threads or file descriptor behind.
            closeSocket();
            pool.shutdownNow();
            throw e;
        }
    }

    @Override
    public void run() {
        // The loop ends only when accept or execute throws, which includes another thread calling
        // closeSocket.
        while (true) {
            try {
                // A blocking operation. Initiate a WifiP2pDataManager instance object when
                // there is a new connection
                pool.execute(new WifiP2pDataManager(mSocket.accept(), mHandler));
                RmDebugger.d("GroupOwnerSocketHandler launching the I/O Handler");
            } catch (IOException e) {
                // After any accept failure the server socket is closed and every running data
                // manager is interrupted, so the handler cannot be restarted.
                closeSocket();
                RmDebugger.e(e, "GroupOwnerSocketHandler run IOException");
                pool.shutdownNow();
                break;
            }
        }
    }

    @Override
    public void closeSocket() {
        // The isClosed check makes a second call harmless, since run also calls this on its way
        // out.
        if (mSocket != null && !mSocket.isClosed()) {
            // Closing the socket frees the blocking accept() call
            try {
                mSocket.close();
            } catch (IOException ie) {
                RmDebugger.e(ie, "GroupOwnerSocketHandler closeSocket IOException");
            }
        }
    }
}
