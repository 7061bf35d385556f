/*
 * Runs on its own thread to open a TCP connection to the group owner's address on SERVER_PORT,
 * waiting at most SOCKET_TIMEOUT milliseconds. Once connected, it passes the socket and the shared
 * Handler to a WifiP2pDataManager and starts that on a new thread, so run() returns right away.
 * getmDataManager stays null until a connection has succeeded. closeSocket can be called from
 * another thread to close the connection.
 */
package com.quatelin.data.wifip2p.nsd.socket;

import android.os.Handler;

import com.quatelin.data.wifip2p.nsd.manager.WifiP2pDataManager;
import com.quatelin.debugger.RmDebugger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 *
 * This handler socket thread connects to the group owner and launches the I/O handler for the socket
 *
 */
public class ClientSocketHandler extends WifiP2pSocketHandler {

    /**
     * Connect timeout in milliseconds, so the connection attempt gives up after 10 seconds.
     */
    private static final int SOCKET_TIMEOUT = 10000;
    private Socket mSocket;
    private InetAddress mAddress;
    private WifiP2pDataManager mDataManager;

    public ClientSocketHandler(Handler handler, InetAddress groupOwnerAddress) {
        this.mHandler = handler;
        this.mAddress = groupOwnerAddress;
    }

    @Override
    public void run() {
        mSocket = new Socket();
        try {
            mSocket.setReuseAddress(true);
            // Binding to null picks an ephemeral local port on any local address before
            // connecting.
            mSocket.bind(null);
            mSocket.connect((new InetSocketAddress(mAddress.getHostAddress(), SERVER_PORT)), SOCKET_TIMEOUT);
            RmDebugger.d("ClientSocketHandler socket started on port: "+ SERVER_PORT +". Launching the I/O Handler.");

            mDataManager = new WifiP2pDataManager(mSocket, mHandler);
            // The data manager gets its own thread, so this handler's thread ends as soon as the
            // connection is handed over.
            new Thread(mDataManager).start();

        } catch (IOException e) {
            // On a failed bind or connect the socket is closed and mDataManager stays null.
            RmDebugger.e(e, "ClientSocketHandler run IOException");
            try {
                mSocket.close();
            } catch (IOException ie) {
                RmDebugger.e(ie, "ClientSocketHandler run socketClose IOException");
            }
        }
    }

    /**
     * Returns null until run() has connected and built the data manager.
     */
    public WifiP2pDataManager getmDataManager() {
        return mDataManager;
    }

    @Override
    public void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ie) {
                RmDebugger.e(ie, "ClientSocketHandler closeSocket IOException");
            }
        }
    }
}
