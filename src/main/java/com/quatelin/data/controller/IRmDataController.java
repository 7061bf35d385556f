/*
 * Common contract that RmData forwards every call to and that each protocol controller implements,
 * covering setup, pairing, scanning, connection and message sending.
 */
package com.quatelin.data.controller;

import com.quatelin.data.model.ConnectionInfo;

import java.util.List;

public interface IRmDataController {

    void init(IRmDataActionListener listener);

    void teardown();

    String getProtocol();

    String getStatus();

    ConnectionInfo getConnectionInfo();

    List<ConnectionInfo> getPeers();

    void scan();

    void stopScan();

    /**
     * In LanController this only stores the peer that connect and send read later.
     */
    void pair(ConnectionInfo connectionInfo);

    void unpair();

    ConnectionInfo getPairedDevice();

    void connect();

    void disconnect();

    void send(String message);

    void setAutoConnect(boolean auto);
}
