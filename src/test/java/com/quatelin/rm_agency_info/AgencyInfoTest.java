/*
 * Tests AgencyInfo.getAgencyUrl: preproduction with an empty agency id resolves to a loopback URL
 * on port 18080, and an unknown agency or config throws AgencyNotFoundException.
 */
package com.quatelin.rm_agency_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AgencyInfoTest {

    @Test
    public void thePreproductionConfigPointsAtTheAgencyServerStandIn() throws Exception {
        assertEquals("http://127.0.0.1:18080", AgencyInfo.getAgencyUrl("", "preproduction"));
    }

    @Test
    public void anUnknownAgencyOrConfigThrowsAgencyNotFoundException() {
        // Each pair is {agency, config}, and each changes only one part of the working lookup
        // above, so either unknown part must be enough on its own to throw.
        String[][] unknown = {{"no_such_agency", "preproduction"}, {"", "no_such_config"}};
        for (String[] lookup : unknown) {
            try {
                AgencyInfo.getAgencyUrl(lookup[0], lookup[1]);
                fail("found " + lookup[0] + " in " + lookup[1]);
            } catch (AgencyNotFoundException expected) {
            }
        }
    }
}
