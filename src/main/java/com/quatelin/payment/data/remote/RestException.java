package com.quatelin.payment.data.remote;

import retrofit2.Response;

/**
 * Thrown for a non-2xx REST response, so a job's retry logic sees the failure.
 */
public class RestException extends Exception {
    public RestException(Response<?> response) {
        // The message carries the status code and reason, for example "HTTP 404 Not Found".
        super("HTTP " + response.code() + " " + response.message());
    }
}
