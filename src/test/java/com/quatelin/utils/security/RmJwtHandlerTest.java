/*
 * Tests RmJwtHandler.getAgencyId on tokens built here from an unpadded base64url header and
 * payload plus a fixed signature segment: a payload's agencyId claim is returned, and an
 * unreadable or claimless token throws JSONException.
 */
package com.quatelin.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class RmJwtHandlerTest {

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String token(String payload) {
        return part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + part(payload) + ".c2lnbmF0dXJl";
    }

    @Test
    public void readsTheAgencyIdFromTheDriversToken() throws Exception {
        assertEquals("demo_agency", RmJwtHandler.getAgencyId(token("{\"sub\":\"4711\",\"agencyId\":\"demo_agency\",\"iat\":1700000000}")));
    }

    @Test
    public void aTokenWithoutAReadableAgencyIdThrowsJSONException() {
        // In order: null, no dot separators, a payload segment that is not base64url, a payload
        // that is not JSON, and JSON without agencyId.
        String[] bad = {null, "no-dots-here", "eyJhbGciOiJIUzI1NiJ9.***.sig", token("not json"), token("{\"sub\":\"4711\"}")};
        for (String jwt : bad) {
            try {
                RmJwtHandler.getAgencyId(jwt);
                fail("no JSONException for " + jwt);
            } catch (JSONException expected) {
            }
        }
    }
}
