/*
 * Owns one Wi-Fi P2P socket. On a reader thread, run hands itself to the Handler as MY_HANDLE,
 * then splits incoming bytes into messages posted as MESSAGE_READ. write sends through a
 * single-thread executor and blocks until done, so writes go out in call order. When the stream
 * ends or fails, run shuts the executor and closes the socket, and any later write throws
 * IOException.
 */
package com.quatelin.data.wifip2p.nsd.manager;

import android.os.Handler;

import com.quatelin.debugger.RmDebugger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Reads and writes one Wi-Fi P2P socket. Messages are JSON texts sent one after another with no
 * delimiter, so the reader cuts the stream where a top-level JSON value ends; any other text is
 * passed on as it was read.
 */
public class WifiP2pDataManager implements Runnable {

    // The codes WifiP2pSdController.handleMessage expects.
    private static final int MESSAGE_READ = 0x400 + 1;
    private static final int MY_HANDLE = 0x400 + 2;

    private final Socket mSocket;
    private final Handler mHandler;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private OutputStream mOutputStream;

    public WifiP2pDataManager(Socket socket, Handler handler) {
        mSocket = socket;
        mHandler = handler;
    }

    @Override
    public void run() {
        try {
            InputStream inputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
            // The output stream is set just before this, so the handle the controller receives can
            // already write.
            mHandler.obtainMessage(MY_HANDLE, this).sendToTarget();

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            // Parser state survives across reads, so a message split over two reads is joined.
            // depth counts open braces and brackets outside strings, and inString with escaped
            // skips quotes and brackets inside JSON strings.
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int bytes;
            while ((bytes = inputStream.read(buffer)) != -1) {
                for (int i = 0; i < bytes; i++) {
                    byte b = buffer[i];
                    pending.write(b);
                    if (inString) {
                        if (escaped) {
                            escaped = false;
                        } else if (b == '\\') {
                            escaped = true;
                        } else if (b == '"') {
                            inString = false;
                        }
                    } else if (b == '"') {
                        inString = true;
                    } else if (b == '{' || b == '[') {
                        depth++;
                    } else if ((b == '}' || b == ']') && --depth == 0) {
                        post(pending);
                    }
                }
                // At the end of a read with no value open, whatever is left, such as plain text,
                // goes out as one message. Resetting the state also recovers after a stray closing
                // bracket drives depth below zero.
                if (depth <= 0) {
                    post(pending);
                    depth = 0;
                    inString = false;
                    escaped = false;
                }
            }
        } catch (IOException e) {
            RmDebugger.e(e, "WifiP2pDataManager::run ==> socket closed");
        } finally {
            mWriter.shutdown();
            try {
                mSocket.close();
            } catch (IOException e) {
                RmDebugger.e(e, "WifiP2pDataManager::run ==> close failed");
            }
        }
    }

    private void post(ByteArrayOutputStream pending) {
        byte[] message = pending.toByteArray();
        pending.reset();
        // Whitespace-only leftovers, such as newlines between messages, are dropped.
        if (new String(message).trim().isEmpty()) {
            return;
        }
        // arg1 carries the byte count and obj carries the bytes.
        mHandler.obtainMessage(MESSAGE_READ, message.length, -1, message).sendToTarget();
    }

    /**
     * Writes on the manager's own thread and waits for it, so callers on the main thread get the
     * IOException without doing socket I/O there.
     */
    public void write(final byte[] buffer) throws IOException {
        Future<?> result;
        try {
            result = mWriter.submit(() -> {
                mOutputStream.write(buffer);
                mOutputStream.flush();
                return null;
            });
        } catch (RejectedExecutionException e) {
            throw new IOException("WifiP2pDataManager socket is closed", e);
        }
        try {
            result.get();
        } catch (InterruptedException e) {
            throw new InterruptedIOException("WifiP2pDataManager write interrupted");
        } catch (ExecutionException e) {
            // An IOException from the task is rethrown as it is; any other cause is wrapped in
            // one.
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        }
    }
}
