package com.quatelin.paymodels.models;

import com.google.gson.Gson;
import com.quatelin.paymodels.GsonProvider;

import java.util.List;
import java.util.UUID;

/**
 * Definitions and methods used to create P2P messages
 *
 */

public class Message {

    /**
     * data is the JSON body or a plain string, depending on the factory that built the message.
     */
    private String data;
    private String messageType;
    private String token;
    private String dataType;
    private String versionName;

    // Message Types
    public static final String MESSAGE_TYPE_PING = "MESSAGE_TYPE_PING";
    public static final String MESSAGE_TYPE_ERROR = "MESSAGE_TYPE_ERROR";
    public static final String MESSAGE_TYPE_DATA = "MESSAGE_TYPE_DATA";
    public static final String MESSAGE_TYPE_NO_SHOW = "MESSAGE_TYPE_NO_SHOW";
    public static final String MESSAGE_TYPE_ENCRYPTION_KEY = "MESSAGE_TYPE_ENCRYPTION_KEY";
    public static final String MESSAGE_TYPE_ACKNOWLEDGEMENT = "MESSAGE_TYPE_ACKNOWLEDGEMENT";
    public static final String MESSAGE_TYPE_DISCONNECT = "MESSAGE_TYPE_DISCONNECT";
    public static final String MESSAGE_TYPE_CANCELLED = "MESSAGE_TYPE_CANCELLED";

    // Data Types
    public static final String DATA_TYPE_NULL = "DATA_TYPE_NULL";
    public static final String DATA_ARRAY = "_ARRAY";

    /**
     * Sends the key text as the message body and uses the caller's token.
     */
    public static Message encryptionKeyMessage(String encryption, String token) {
        return new Message(MESSAGE_TYPE_ENCRYPTION_KEY, encryption, token, DATA_TYPE_NULL);
    }

    /**
     * Only the error's data type travels. The body is left null.
     */
    public static Message errorMessage(ErrorMessage errorMessage, String token) {
        return new Message(MESSAGE_TYPE_ERROR, null, token, errorMessage.getDataType());
    }

    public static Message pingMessage(PingMsg pingMsg, String token) {
        Gson gson = GsonProvider.getGson();
        return new Message(MESSAGE_TYPE_PING, gson.toJson(pingMsg), token, pingMsg.getDataType());
    }

    public static Message acknowledgmentMessage(String token) {
        return new Message(MESSAGE_TYPE_ACKNOWLEDGEMENT, null, token, DATA_TYPE_NULL);
    }

    public static Message disconnectMessage(String token) {
        return new Message(MESSAGE_TYPE_DISCONNECT, null, token, DATA_TYPE_NULL);
    }

    public static Message modelMessage(P2pModel model) {
        Gson gson = GsonProvider.getGson();
        return new Message(MESSAGE_TYPE_DATA, gson.toJson(model), null, model.getDataType());
    }

    /**
     * Array messages mark their type by adding "_ARRAY" to the first element's type, so "X"
     * becomes "X_ARRAY". Every element is assumed to share that type. An empty list is sent as
     * DATA_TYPE_NULL, which gives the receiver no element type.
     */
    public static Message modelArrayMessage(List<? extends P2pModel> modelArrayList) {
        Gson gson = GsonProvider.getGson();
        String dataType = modelArrayList.size() == 0 ? DATA_TYPE_NULL : modelArrayList.get(0).getDataType() + DATA_ARRAY;
        return new Message(MESSAGE_TYPE_DATA, gson.toJson(modelArrayList), null, dataType);
    }

    /**
     * The rmid travels as its decimal string in the body.
     */
    public static Message noShowMessage(int rmid) {
        return new Message(MESSAGE_TYPE_NO_SHOW, Integer.toString(rmid), null, DATA_TYPE_NULL);
    }

    /**
     * The trip id is carried in the token field, not the body. A null trip id therefore gets a
     * random token.
     */
    public static Message cancelledMessage(String tripId) {
        return new Message(MESSAGE_TYPE_CANCELLED, null, tripId, DATA_TYPE_NULL);
    }

    /**
     * Creates a connection message.
     *
     * @param messageType indicator for how the data should be handled
     * @param data the actual data being transferred between devices
     * @param token string sent with the message; a random one is generated when null
     * @param dataType describes the kind of data carried in the message
     */
    private Message(String messageType, String data, String token, String dataType) {
        this.messageType = messageType;
        this.data = data;
        this.dataType = dataType;
        // Every message has a token. A null one is replaced with a random UUID, so data and
        // no-show messages always get a fresh one.
        this.token = token == null ? UUID.randomUUID().toString() : token;
        // Every message reports this fixed version string, whatever the factory.
        this.versionName = "1.5.2";
    }

    /**
     * Used to get the message type.
     * @return the message type.
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * Used to get the message body.
     * @return message JSON body.
     */
    public String getData() {
        return data;
    }

    /**
     * The token is used to track pings.
     * @return the token.
     */
    public String getToken() {
        return token;
    }

    /**
     * Used to determine the object within the message body.
     * @return message body type.
     */
    public String getDataType(){
        return dataType;
    }

    public String getVersionName() {
        return versionName;
    }
}
