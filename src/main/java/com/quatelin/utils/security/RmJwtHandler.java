package com.quatelin.utils.security;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Reads claims from the payload of the driver's JWT. The signature is not checked: the token is
 * the server's business, the app only reads its own agency from it.
 */
public final class RmJwtHandler {

    private static final String CLAIM_AGENCY_ID = "agencyId";

    private RmJwtHandler() {
    }

    /**
     * Every failure (no token, wrong segment count, bad Base64, missing claim) is a JSONException.
     */
    public static String getAgencyId(String jwt) throws JSONException {
        if (jwt == null) {
            throw new JSONException("No token");
        }
        // Splits on a literal dot; the payload is the second segment. Trailing empty segments are
        // dropped, so "a.b." gives two parts.
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            throw new JSONException("Token has no payload");
        }
        String payload;
        try {
            // JWT segments are base64url without padding, hence URL_SAFE and NO_PADDING.
            payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            throw new JSONException("Token payload is not Base64: " + e.getMessage());
        }
        // Non-JSON payload or a missing claim throws JSONException. A numeric claim comes back as
        // its string form.
        return new JSONObject(payload).getString(CLAIM_AGENCY_ID);
    }
}
