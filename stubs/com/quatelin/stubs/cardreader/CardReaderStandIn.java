// Stands in for the smart-card reader device that SmartCardReader talks to over TCP: the device is
// hardware on the tablet's hotspot and is not available here. It speaks SmartCardReader's line
// protocol, keeps the display state it is sent and answers a poll from the card placed on it.
package com.quatelin.stubs.cardreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One request line, tab-separated, one answer line: "DISPLAY state" -> OK; "POLL timeoutMs id keyA
 * keyB iv secret accessCode" -> READ when the placed card has exactly these id and keys, INVALID when
 * a card with other values is placed, NOT_FOUND when no card is placed before the timeout, CANCELLED
 * after a "CANCEL" line (which has no answer of its own); anything else -> "ERROR ...".
 */
public class CardReaderStandIn {
    private final int mRequestedPort;
    private final List<Socket> mClients = new ArrayList<>();
    private ServerSocket mServer;
    private String[] mCard;
    private String mDisplay = "";
    private boolean mPolling;
    private boolean mCancelled;

    public CardReaderStandIn(int port) {
        mRequestedPort = port;
    }

    /** Usage: CardReaderStandIn port [cardId keyA keyB iv secret accessCode] */
    public static void main(String[] args) throws IOException, InterruptedException {
        CardReaderStandIn reader = new CardReaderStandIn(Integer.parseInt(args[0]));
        if (args.length >= 7) {
            reader.placeCard(args[1], args[2], args[3], args[4], args[5], args[6]);
        }
        reader.start();
        System.out.println("Card reader stand-in listening on 127.0.0.1:" + reader.getPort());
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1 at the given port (0 picks a free one, see getPort). */
    public synchronized void start() throws IOException {
        mServer = new ServerSocket(mRequestedPort, 5, InetAddress.getByName("127.0.0.1"));
        final ServerSocket server = mServer;
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    synchronized (this) {
                        mClients.add(client);
                    }
                    Thread t = new Thread(() -> serve(client), "card-reader-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "card-reader-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (mServer != null) {
                mServer.close();
            }
            for (Socket client : mClients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
        mClients.clear();
        mCancelled = true;
        notifyAll();
    }

    public synchronized int getPort() {
        return mServer == null ? mRequestedPort : mServer.getLocalPort();
    }

    public synchronized void placeCard(String cardId, String keyA, String keyB, String iv, String secret, String accessCode) {
        mCard = new String[]{cardId, keyA, keyB, iv, secret, accessCode};
        notifyAll();
    }

    public synchronized void removeCard() {
        mCard = null;
    }

    /** The last state sent with DISPLAY: READY, VALIDATING, CARD_FOUND, FAILED or FAILED_RETRY. */
    public synchronized String getDisplay() {
        return mDisplay;
    }

    /** True while a POLL waits for its answer. */
    public synchronized boolean isPolling() {
        return mPolling;
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            final Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                final String[] fields = line.split("\t", -1);
                switch (fields[0]) {
                    case "DISPLAY":
                        synchronized (this) {
                            mDisplay = fields.length > 1 ? fields[1] : "";
                        }
                        answer(out, "OK");
                        break;
                    case "POLL":
                        Thread poll = new Thread(() -> {
                            try {
                                answer(out, awaitCard(fields));
                            } catch (IOException | InterruptedException ignored) {
                            }
                        }, "card-reader-poll");
                        poll.setDaemon(true);
                        poll.start();
                        break;
                    case "CANCEL":
                        synchronized (this) {
                            mCancelled = mPolling;
                            notifyAll();
                        }
                        break;
                    default:
                        answer(out, "ERROR unknown command " + fields[0]);
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                mClients.remove(client);
            }
        }
    }

    private synchronized String awaitCard(String[] fields) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.parseLong(fields[1]);
        String[] expected = Arrays.copyOfRange(fields, 2, 8);
        mPolling = true;
        mCancelled = false;
        try {
            while (true) {
                if (mCancelled) {
                    return "CANCELLED";
                }
                if (mCard != null) {
                    return Arrays.equals(mCard, expected) ? "READ" : "INVALID";
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return "NOT_FOUND";
                }
                wait(left);
            }
        } finally {
            mPolling = false;
        }
    }

    private static void answer(Writer out, String line) throws IOException {
        synchronized (out) {
            out.write(line + "\n");
            out.flush();
        }
    }
}
