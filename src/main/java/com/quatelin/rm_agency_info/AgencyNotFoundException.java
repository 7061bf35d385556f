/*
 * Checked exception for agency lookups; the two-argument form keeps the underlying cause, such as
 * a read failure.
 */
package com.quatelin.rm_agency_info;

public class AgencyNotFoundException extends Exception {

    public AgencyNotFoundException(String message) {
        super(message);
    }

    public AgencyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
