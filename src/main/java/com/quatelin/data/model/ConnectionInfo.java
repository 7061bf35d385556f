package com.quatelin.data.model;

/**
 * A device's name and address. In LAN mode the address is an IP, the server port is the one this
 * device listens on and the client port the one it dials at the peer.
 */
public class ConnectionInfo {

    private String deviceName;
    private String deviceAddress;
    private String devicePassphrase;
    /**
     * Port this device's server binds in LAN mode; 0 until set.
     */
    private int deviceServerPort;
    /**
     * Port dialled at the peer in LAN mode; 0 until set.
     */
    private int deviceClientPort;

    /**
     * Fields stay null and ports 0 until set.
     */
    public ConnectionInfo() {
    }

    /**
     * Ports are left 0; LAN use must set both.
     */
    public ConnectionInfo(String deviceName, String deviceAddress, String devicePassphrase) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.devicePassphrase = devicePassphrase;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDevicePassphrase() {
        return devicePassphrase;
    }

    public int getDeviceServerPort() {
        return deviceServerPort;
    }

    public void setDeviceServerPort(int deviceServerPort) {
        this.deviceServerPort = deviceServerPort;
    }

    public int getDeviceClientPort() {
        return deviceClientPort;
    }

    public void setDeviceClientPort(int deviceClientPort) {
        this.deviceClientPort = deviceClientPort;
    }
}
