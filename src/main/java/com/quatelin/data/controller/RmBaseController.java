package com.quatelin.data.controller;

import com.quatelin.data.model.ConnectionInfo;

/**
 * State shared by the controllers. Each controller changes the status itself.
 */
public abstract class RmBaseController {

    /**
     * Every controller starts NOT_INITIALISED until it sets the status itself.
     */
    protected String mStatus = RmData.NOT_INITIALISED;
    protected IRmDataActionListener mListener;
    protected ConnectionInfo mConnectionInfo;
}
