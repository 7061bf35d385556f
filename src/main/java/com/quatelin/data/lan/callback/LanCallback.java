package com.quatelin.data.lan.callback;

/**
 * Result of a LAN socket runnable: the action and content LanController broadcasts.
 */
public interface LanCallback {

    void onSuccess(String action, String content);

    /**
     * content is the unsent message, or an exception's message that may be null.
     */
    void onFailure(String action, String content);
}
