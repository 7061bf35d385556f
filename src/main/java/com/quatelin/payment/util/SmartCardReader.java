/*
 * Runs request and answer exchanges with the card reader over one socket that all operations
 * share. connectCardReader replaces any earlier socket and must succeed first; otherwise a poll
 * fails with "not connected" and a display change is only logged. Each exchange holds mLock from
 * send to answer so that answers cannot cross between calls. Writes also take mWriteLock, which
 * lets a CANCEL go out while a poll holds mLock waiting on its read. Every Rx call does its socket
 * work on the io scheduler and emits on the main thread.
 */
package com.quatelin.payment.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quatelin.logger.RmLogger;
import com.quatelin.paymodels.models.SmartCard;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import routematch.payment.R;

/**
 * Bound service talking to the smart-card reader over TCP at the settings' address, port and
 * timeout (ms). Each request is one UTF-8 line of tab-separated fields and gets one answer line:
 * "DISPLAY state" answers OK; "POLL timeout id keyA keyB iv secret accessCode" answers READ,
 * INVALID, NOT_FOUND or CANCELLED; "CANCEL" has no answer of its own but ends the poll in flight.
 * Results are delivered on the main thread.
 */
public class SmartCardReader extends Service {
    /**
     * Extra read time beyond the reader's own poll timeout, so a NOT_FOUND sent after mTimeout
     * still arrives before the socket read gives up; for example, a timeout of 10000 gives a 15000
     * ms read limit while polling.
     */
    private static final int POLL_GRACE_MS = 5000;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Held for a whole request and its answer, and around reconnecting, so only one exchange is in
     * flight.
     */
    private final Object mLock = new Object();
    /**
     * Guards only writes to mOut; a second lock lets a cancel be written while a poll holds mLock
     * blocked on its read.
     */
    private final Object mWriteLock = new Object();
    private Socket mSocket;
    private BufferedReader mIn;
    private Writer mOut;
    /**
     * Timeout from settings in ms; it bounds connect and reads and is also sent as the reader's
     * poll time.
     */
    private int mTimeout;
    /**
     * True only between sending POLL and receiving its answer; it is volatile because
     * cancelSmartCardPolling reads it on the caller's thread without a lock.
     */
    private volatile boolean mPolling;

    public class LocalBinder extends Binder {
        public SmartCardReader getService() {
            return SmartCardReader.this;
        }
    }

    /**
     * Wraps the trimmed answer line; each predicate compares it exactly, so at most one is true.
     */
    public static class SmartCardReadResult {
        private final String mAnswer;

        SmartCardReadResult(String answer) {
            mAnswer = answer;
        }

        public boolean isRead() {
            return "READ".equals(mAnswer);
        }

        public boolean isCancelled() {
            return "CANCELLED".equals(mAnswer);
        }

        public boolean isInvalid() {
            return "INVALID".equals(mAnswer);
        }

        public boolean isNotFound() {
            return "NOT_FOUND".equals(mAnswer);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket also makes a read blocked in another thread fail with an exception.
        close();
    }

    /**
     * Settings are read on each subscribe, so a changed address, port or timeout applies on the
     * next connect; a non-numeric port or timeout fails with NumberFormatException.
     */
    public Completable connectCardReader() {
        return Completable.fromAction(() -> {
            SettingUtil settings = SettingUtil.getInstance(this);
            String host = settings.getSetting(getString(R.string.key_card_reader_ip_addr), getString(R.string.card_reader_ip_addr));
            int port = Integer.parseInt(settings.getSetting(getString(R.string.key_card_reader_port), getString(R.string.card_reader_port)).trim());
            int timeout = Integer.parseInt(settings.getSetting(getString(R.string.key_card_reader_timeout), getString(R.string.card_reader_timeout)).trim());
            synchronized (mLock) {
                // Drops any earlier connection first, so reconnecting never leaves two sockets
                // open.
                close();
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), timeout);
                socket.setSoTimeout(timeout);
                // Fields are set only after connect succeeds, so a failed connect leaves mSocket
                // null.
                mSocket = socket;
                mIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                mOut = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                mTimeout = timeout;
                // A DISPLAY READY exchange checks that the reader answers; anything but OK fails
                // the Completable.
                expectOk(request("DISPLAY\tREADY"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable setDisplayToReady() {
        return setDisplay("READY");
    }

    public Completable setDisplayToValidating() {
        return setDisplay("VALIDATING");
    }

    public Completable setDisplayToCardFound() {
        return setDisplay("CARD_FOUND");
    }

    public Completable setDisplayToFailed(boolean retry) {
        return setDisplay(retry ? "FAILED_RETRY" : "FAILED");
    }

    /**
     * Answers READ, INVALID, NOT_FOUND (after the settings' timeout) or CANCELLED; fails when the
     * reader is not connected or does not answer.
     */
    public Single<SmartCardReadResult> pollForSmartCard(SmartCard card) {
        return Single.fromCallable(() -> {
            synchronized (mLock) {
                checkConnected();
                // While polling, a read may take the reader's poll time plus the grace period;
                // finally restores the normal limit.
                mSocket.setSoTimeout(mTimeout + POLL_GRACE_MS);
                try {
                    // POLL is sent and mPolling is set under mWriteLock, so a CANCEL can only be
                    // written after POLL has gone out.
                    synchronized (mWriteLock) {
                        // Eight tab-separated fields in a fixed order; field() turns null into an
                        // empty field so the positions stay put.
                        send("POLL\t" + mTimeout + "\t" + field(card.getId()) + "\t" + field(card.getKeyA())
                                + "\t" + field(card.getKeyB()) + "\t" + field(card.getIv())
                                + "\t" + field(card.getSecret()) + "\t" + field(card.getAccessCode()));
                        mPolling = true;
                    }
                    // Only one line is read, because CANCEL gets no answer of its own and a
                    // cancelled poll is answered by CANCELLED.
                    SmartCardReadResult result = new SmartCardReadResult(readAnswer());
                    if (!result.isRead() && !result.isInvalid() && !result.isNotFound() && !result.isCancelled()) {
                        throw new IOException("Unexpected card reader answer: " + result.mAnswer);
                    }
                    return result;
                } finally {
                    // Cleared on success and failure alike, so a later cancel sends nothing.
                    mPolling = false;
                    mSocket.setSoTimeout(mTimeout);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void cancelSmartCardPolling() {
        if (!mPolling) {
            return;
        }
        // The send runs on the io scheduler because the caller may be on the main thread, where
        // Android forbids network writes.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (mWriteLock) {
                try {
                    // Checked again under the lock, since the poll may have ended before this task
                    // ran.
                    if (mPolling) {
                        send("CANCEL");
                    }
                } catch (IOException e) {
                    RmLogger.getInstance(this).error("Card reader cancel failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The display is only a hint to the rider, and callers subscribe without an error handler, so a
     * failure is logged and the call still completes.
     */
    private Completable setDisplay(String state) {
        return Completable.fromAction(() -> {
            try {
                // Takes mLock so a DISPLAY answer is never read in place of a poll's; it waits
                // while a poll runs.
                synchronized (mLock) {
                    expectOk(request("DISPLAY\t" + state));
                }
            } catch (IOException e) {
                RmLogger.getInstance(this).error("Card reader display " + state + " failed: " + e.getMessage());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller must hold mLock so that no other exchange reads this answer.
     */
    private String request(String line) throws IOException {
        send(line);
        return readAnswer();
    }

    private void send(String line) throws IOException {
        synchronized (mWriteLock) {
            checkConnected();
            // The newline ends the request line; flush sends it at once.
            mOut.write(line + "\n");
            mOut.flush();
        }
    }

    private String readAnswer() throws IOException {
        String answer = mIn.readLine();
        // null means end of stream; a read timeout already throws SocketTimeoutException, which is
        // also an IOException.
        if (answer == null) {
            throw new IOException("Card reader closed the connection");
        }
        return answer.trim();
    }

    private void expectOk(String answer) throws IOException {
        if (!"OK".equals(answer)) {
            throw new IOException("Unexpected card reader answer: " + answer);
        }
    }

    private void checkConnected() throws IOException {
        // Covers both a socket never opened and one already closed.
        if (mSocket == null || mSocket.isClosed()) {
            throw new IOException("Card reader not connected");
        }
    }

    private void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            // With mSocket null, checkConnected fails until the next connect.
            mSocket = null;
        }
    }

    private static String field(Object value) {
        return value == null ? "" : value.toString();
    }
}
