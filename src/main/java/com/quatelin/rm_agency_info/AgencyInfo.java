package com.quatelin.rm_agency_info;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks up an agency's base URL in the settings file shipped with the app,
 * agency_info.properties beside this class: one "config.agency=url" line per agency, where the
 * agency "default" answers an empty or null abbreviation.
 */
public final class AgencyInfo {

    private static final String SETTINGS_FILE = "agency_info.properties";

    private static final String DEFAULT_AGENCY = "default";

    /**
     * Exactly one of the two methods is called for each lookup.
     */
    public interface GotAgencyUrlCallback {

        void gotAgencyURL(String url);

        void failed(String errorMessage);
    }

    private AgencyInfo() {
    }

    /**
     * Looks the URL up on a new thread and answers on that thread.
     */
    public static void getAgencyUrlAsync(final String agencyAbbr, final String config, final GotAgencyUrlCallback callback) {
        // Only AgencyNotFoundException reaches failed(). Any other exception ends the thread with
        // no callback called. A callback that touches views must post to the main thread.
        new Thread(() -> {
            String url;
            try {
                url = getAgencyUrl(agencyAbbr, config);
            } catch (AgencyNotFoundException e) {
                callback.failed(e.getMessage());
                return;
            }
            callback.gotAgencyURL(url);
        }).start();
    }

    /**
     * Rereads the file on every call and blocks on it. The key is config + "." + agency, e.g.
     * config "prod" with a null abbreviation reads "prod.default". Blank values count as missing.
     */
    public static String getAgencyUrl(String agencyAbbr, String config) throws AgencyNotFoundException {
        String agency = (agencyAbbr == null || agencyAbbr.isEmpty()) ? DEFAULT_AGENCY : agencyAbbr;
        Properties settings = new Properties();
        // The relative name resolves against this class's package.
        try (InputStream in = AgencyInfo.class.getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                throw new AgencyNotFoundException("No agency settings file " + SETTINGS_FILE);
            }
            settings.load(in);
        } catch (IOException e) {
            throw new AgencyNotFoundException("Could not read " + SETTINGS_FILE, e);
        }
        String url = settings.getProperty(config + "." + agency);
        if (url == null || url.trim().isEmpty()) {
            throw new AgencyNotFoundException("No agency '" + agency + "' in config '" + config + "'");
        }
        return url.trim();
    }
}
