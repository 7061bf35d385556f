/*
 * Base thread for P2P socket handlers: one shared TCP port, a Handler and a close hook.
 */
package com.quatelin.data.wifip2p.nsd.socket;

import android.os.Handler;

public abstract class WifiP2pSocketHandler extends Thread {

    public static final int SERVER_PORT = 4545;

    protected Handler mHandler;

    public abstract void closeSocket();
}
