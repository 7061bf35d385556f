package com.quatelin.data.controller;

/**
 * Receives the controllers' events, each sent on as a broadcast.
 */
public interface IRmDataActionListener {

    /**
     * Flag alone, for events that carry no content.
     */
    void sendBroadcast(String flag);

    void sendBroadcast(String flag, String content);

    void sendBroadcast(String flag, Boolean content);
}
