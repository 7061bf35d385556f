// Stands in for the hand-held validator that HhvControlActivity pairs with: the validator is a
// separate device running its own app, not available here. It connects to the tablet's Wi-Fi P2P
// group-owner socket and answers the tablet's JSON Messages the way the activity expects.
package com.quatelin.stubs.validator;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonStreamParser;
import com.google.gson.reflect.TypeToken;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Message;
import com.quatelin.paymodels.models.P2pModel;
import com.quatelin.paymodels.models.PingMsg;
import com.quatelin.paymodels.models.hhv.HhvPayment;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.HhvTransaction;
import com.quatelin.paymodels.models.hhv.Rider;

import org.joda.time.DateTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wire is what WifiP2pDataManager reads and writes: each Message is its Gson JSON in UTF-8,
 * written as is, one after another with no delimiter. On connecting it pings with its name and
 * address. It acknowledges every message but acknowledgements and errors with the message's token
 * (a no-show with the token "MESSAGE_TYPE_NO_SHOW"), and answers riders with one paid payment result
 * each, for the fare it was sent, unless told to hold them (then payHeldRiders answers them).
 */
public class ValidatorStandIn {

    public static final String DEFAULT_NAME = "Validator stand-in";
    private static final String DEFAULT_ADDRESS = "02:00:00:00:00:02";
    private static final String DATA_TYPE_RIDER_ARRAY = Rider.DATA_TYPE_RIDER + Message.DATA_ARRAY;

    private final String mHost;
    private final int mPort;
    private final List<Message> mReceived = new CopyOnWriteArrayList<>();
    private final Gson mGson = GsonProvider.getGson();
    private volatile boolean mAutoPay = true;
    private volatile List<Rider> mHeldRiders = new ArrayList<>();
    private Socket mSocket;
    private OutputStream mOut;

    public ValidatorStandIn(String host, int port) {
        mHost = host;
        mPort = port;
    }

    /** Usage: ValidatorStandIn host port [hold]. Commands on stdin: ping, pay, disconnect, cancel, quit. */
    public static void main(String[] args) throws IOException, InterruptedException {
        ValidatorStandIn validator = new ValidatorStandIn(args[0], Integer.parseInt(args[1]));
        validator.setAutoPay(!(args.length > 2 && args[2].equals("hold")));
        while (true) {
            try {
                validator.start();
                break;
            } catch (IOException e) {
                System.out.println("Waiting for the tablet on " + args[0] + ":" + args[1] + " (" + e.getMessage() + ")");
                Thread.sleep(1000);
            }
        }
        System.out.println("Connected. Commands: ping, pay, disconnect, cancel, quit");
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null && !line.trim().equals("quit")) {
            switch (line.trim()) {
                case "ping":
                    validator.ping();
                    break;
                case "pay":
                    validator.payHeldRiders();
                    break;
                case "disconnect":
                    validator.sendDisconnect();
                    break;
                case "cancel":
                    validator.sendCancel();
                    break;
                default:
                    System.out.println("Unknown command: " + line);
            }
        }
        validator.stop();
    }

    /** Connects, pings and starts answering on a thread of its own. */
    public synchronized void start() throws IOException {
        mSocket = new Socket(mHost, mPort);
        mOut = mSocket.getOutputStream();
        final Socket socket = mSocket;
        Thread reader = new Thread(() -> read(socket), "validator-stand-in");
        reader.setDaemon(true);
        reader.start();
        ping();
    }

    public synchronized void stop() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                System.out.println("Validator stand-in close failed: " + e);
            }
            mSocket = null;
        }
    }

    /** When false, riders are held (and acknowledged) until payHeldRiders. */
    public void setAutoPay(boolean autoPay) {
        mAutoPay = autoPay;
    }

    /** Every message received from the tablet so far, oldest first. */
    public List<Message> getReceived() {
        return new ArrayList<>(mReceived);
    }

    /** The riders of the last rider message. */
    public List<Rider> getHeldRiders() {
        return new ArrayList<>(mHeldRiders);
    }

    public void ping() throws IOException {
        send(Message.pingMessage(new PingMsg(DEFAULT_NAME, DEFAULT_ADDRESS), UUID.randomUUID().toString()));
    }

    public void sendDisconnect() throws IOException {
        send(Message.disconnectMessage(UUID.randomUUID().toString()));
    }

    public void sendCancel() throws IOException {
        send(Message.cancelledMessage(UUID.randomUUID().toString()));
    }

    /** Sends a paid result for each held rider, for the fare it was sent. */
    public void payHeldRiders() throws IOException {
        List<PaidResult> results = new ArrayList<>();
        for (Rider rider : mHeldRiders) {
            HhvPayment payment = new HhvPayment();
            payment.amount = rider.fareCost == null ? 0 : rider.fareCost.intValue();
            payment.fareMedia = "CASH";
            HhvTransaction transaction = new HhvTransaction();
            transaction.tripId = rider.tripId;
            transaction.mHhvPayments.add(payment);
            transaction.isPaid = true;
            transaction.date = rider.tripDate;
            transaction.timestamp = new DateTime().toString();
            PaidResult result = new PaidResult();
            result.realmSet$paymentStatus("PAYMENT_COMPLETE");
            result.realmSet$hhvTransaction(transaction);
            results.add(result);
        }
        mHeldRiders = new ArrayList<>();
        send(Message.modelArrayMessage(results));
    }

    private synchronized void send(Message message) throws IOException {
        if (mOut == null) {
            throw new IOException("Validator stand-in is not connected");
        }
        mOut.write(mGson.toJson(message).getBytes(StandardCharsets.UTF_8));
        mOut.flush();
    }

    private void read(Socket socket) {
        try {
            JsonStreamParser parser = new JsonStreamParser(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            while (parser.hasNext()) {
                Message message = mGson.fromJson(parser.next(), Message.class);
                mReceived.add(message);
                System.out.println("Validator stand-in received " + message.getMessageType()
                        + " " + message.getDataType() + " token " + message.getToken());
                answer(message);
            }
        } catch (IOException | JsonParseException e) {
            if (!socket.isClosed()) {
                System.out.println("Validator stand-in connection ended: " + e);
            }
        }
    }

    private void answer(Message message) throws IOException {
        switch (message.getMessageType()) {
            case Message.MESSAGE_TYPE_ACKNOWLEDGEMENT:
            case Message.MESSAGE_TYPE_ERROR:
                break;
            case Message.MESSAGE_TYPE_NO_SHOW:
                send(Message.acknowledgmentMessage(Message.MESSAGE_TYPE_NO_SHOW));
                break;
            case Message.MESSAGE_TYPE_CANCELLED:
                mHeldRiders = new ArrayList<>();
                send(Message.acknowledgmentMessage(message.getToken()));
                break;
            case Message.MESSAGE_TYPE_DATA:
                send(Message.acknowledgmentMessage(message.getToken()));
                if (DATA_TYPE_RIDER_ARRAY.equals(message.getDataType())) {
                    mHeldRiders = mGson.fromJson(message.getData(), new TypeToken<ArrayList<Rider>>() {}.getType());
                    if (mAutoPay) {
                        payHeldRiders();
                    }
                }
                break;
            default:
                send(Message.acknowledgmentMessage(message.getToken()));
                break;
        }
    }

    /** A payment result that Message.modelArrayMessage sends as "DATA_TYPE_PAYMENT_RESULT_ARRAY". */
    private static class PaidResult extends HhvPaymentResult implements P2pModel {
        @Override
        public String getDataType() {
            return "DATA_TYPE_PAYMENT_RESULT";
        }
    }
}
