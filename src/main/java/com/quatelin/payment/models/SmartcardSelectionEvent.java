package com.quatelin.payment.models;

/**
 * Bus event for a smart card picked from the list.
 */
public class SmartcardSelectionEvent {
}
