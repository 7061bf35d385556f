package com.quatelin.paymodels.models;

/**
 * A model sent between this device and the hand-held validator.
 */
public interface P2pModel {
    /**
     * Returns a constant naming the message kind, such as DATA_TYPE_PING.
     */
    String getDataType();
}
