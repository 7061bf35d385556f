/*
 * A Bluetooth-shaped implementation of the controller contract that does no work: every method,
 * including the getters for protocol, status and connection info, throws
 * UnsupportedOperationException. It holds no state and, unlike the LAN and NSD controllers, does
 * not extend RmBaseController. RmData.init throws for BLUETOOTH_PROTOCOL before building any
 * controller, so that path never creates an instance.
 */
package com.quatelin.data.controller;

import com.quatelin.data.model.ConnectionInfo;

import java.util.List;

/**
 * Controller for bluetooth protocol connections.
 */
class BluetoothController implements IRmDataController {
    /**
     * Throws before the listener could be stored, so no status or message broadcasts can ever come
     * from this class.
     */
    @Override
    public void init(IRmDataActionListener listener) {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void teardown() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public String getProtocol() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    /**
     * Even the read-only accessors throw, so code that polls status, protocol, connection info or
     * peers must not be handed this controller.
     */
    @Override
    public String getStatus() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public List<ConnectionInfo> getPeers() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void scan() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void stopScan() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void pair(ConnectionInfo connectionInfo) {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void unpair() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public ConnectionInfo getPairedDevice() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void connect() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void disconnect() {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void send(String message) {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }

    @Override
    public void setAutoConnect(boolean auto) {
        throw new UnsupportedOperationException("Bluetooth Integration is not complete");
    }
}
