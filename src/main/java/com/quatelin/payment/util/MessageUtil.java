/*
 * Serializes outgoing messages with the shared Gson instance and sends the JSON through
 * RmData.instance(). A static field holds the last model message so resendMessage can send it
 * again. Only the two model senders replace it; pings, keys, acknowledgements, errors, cancels,
 * disconnects and no-show messages are sent once without being kept.
 */
package com.quatelin.payment.util;

import com.quatelin.data.controller.RmData;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.ErrorMessage;
import com.quatelin.paymodels.models.Message;
import com.quatelin.paymodels.models.P2pModel;
import com.quatelin.paymodels.models.PingMsg;

import java.util.List;
import java.util.UUID;

public class MessageUtil {

    /**
     * Static, so it is shared across the process and kept until overwritten; setPendingMessage can
     * also replace it or clear it with null.
     */
    private static Message mPendingMessage;

    public static final String DISCONNECT_MESSAGE = "DISCONNECT_MESSAGE";

    public static void setPendingMessage(final Message message) {
        mPendingMessage = message;
    }

    public static Message getPendingMessage() {
        return mPendingMessage;
    }

    public static void sendP2PArrayMessage(List<? extends P2pModel> data) {
        // The pending message is replaced before sending, so a later resend repeats this payload
        // even if this send throws.
        mPendingMessage = Message.modelArrayMessage(data);
        final String json = GsonProvider.getGson().toJson(mPendingMessage);
        RmData.instance().send(json);
    }

    public static void sendP2PMessage(P2pModel model) {
        mPendingMessage = Message.modelMessage(model);
        final String json = GsonProvider.getGson().toJson(mPendingMessage);
        RmData.instance().send(json);
    }

    public static void sendPing(PingMsg pingMsg) {
        // Ping, encryption key and cancel messages each get a fresh random UUID as their ID.
        final Message message = Message.pingMessage(pingMsg, UUID.randomUUID().toString());
        final String json = GsonProvider.getGson().toJson(message);
        RmData.instance().send(json);
    }

    public static void sendEncryptionKey(final String ekey) {
        final Message message = Message.encryptionKeyMessage(ekey, UUID.randomUUID().toString());
        final String json = GsonProvider.getGson().toJson(message);
        RmData.instance().send(json);
    }

    /**
     * Acknowledges the message ID passed in; no new ID is generated here.
     */
    public static void sendAckMessage(String id) {
        RmDebugger.i("MessageUtil::sendAckMessage ==> ACK sent for " + id);
        Message ack = Message.acknowledgmentMessage(id);
        final String json = GsonProvider.getGson().toJson(ack);
        RmData.instance().send(json);
    }

    public static void sendP2PErrorMessage(ErrorMessage error, String id) {
        Message errorMsg = Message.errorMessage(error, id);
        final String json = GsonProvider.getGson().toJson(errorMsg);
        RmData.instance().send(json);
    }

    public static void sendCancelled() {
        Message cancelledMsg = Message.cancelledMessage(UUID.randomUUID().toString());
        final String json = GsonProvider.getGson().toJson(cancelledMsg);
        RmData.instance().send(json);
    }


    public static void sendDisconnect() {
        Message disconnectMsg;
        // Only the disconnect send is wrapped in a try, so any exception while building or sending
        // it is logged instead of reaching the caller.
        try {
            disconnectMsg = Message.disconnectMessage(DISCONNECT_MESSAGE);
            final String json = GsonProvider.getGson().toJson(disconnectMsg);
            RmData.instance().send(json);
        } catch (Exception ex) {
            RmDebugger.e(ex,"MessageUtil sendDisconnect Exception");
        }
    }

    public static void sendNoShowMessage(int fareType) {
        final Message noShowMessage = Message.noShowMessage(fareType);
        final String json = GsonProvider.getGson().toJson(noShowMessage);
        RmData.instance().send(json);

    }

    public static void resendMessage() {
        // Does nothing when no model message has been stored yet or the pending message was
        // cleared with null.
        if (mPendingMessage != null) {
            final String json = GsonProvider.getGson().toJson(mPendingMessage);
            RmData.instance().send(json);
        }
    }
}
