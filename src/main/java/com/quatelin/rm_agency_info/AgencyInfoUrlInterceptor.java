package com.quatelin.rm_agency_info;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * This Interceptor is used to intercept urls that contain FILLER_URL, this way the apps depended on
 * the agency_info library can build up API URLs without having to manually load the agency information
 * before using the URLs.
 */
public class AgencyInfoUrlInterceptor
        implements Interceptor {

    /**
     * This is the string that should replace any other Url when used in the API syntax. The string
     * is expected to be replaced just after the Top Level Domain and before next '/'. This String
     * helps keep URLs valid in syntax even if we don't have the agency information yet.
     */
    public static final String FILLER_URL = "http://url.url";

    /**
     * The Singleton instance.
     */
    private static AgencyInfoUrlInterceptor sInstance;

    /**
     * The Key for the {@link PreferencesHelper} for the agency info Url.
     */
    private static final String AGENCY_URL_KEY = "AGENCY_URL_KEY";

    /**
     * The Key for the {@link PreferencesHelper} for the agency abbreviation. Use to help load an agency.
     */
    private static final String AGENCY_ABBR_KEY = "AGENCY_ABBR_KEY";

    /**
     * The config file used to load the agency information.
     */
    private String mConfig;


    /**
     * The preference helper to save the data.
     */
    private PreferencesHelper mPreferencesHelper;

    /**
     * Private constructor, only accessed through the getInstance();
     */
    private AgencyInfoUrlInterceptor(@Nullable String agencyAbbr, String config, Context context) {
        //store the preference helper
        mPreferencesHelper = new PreferencesHelper(context);

        //Save off config and agency abbreviation
        mConfig = config;
        // A null or empty abbreviation leaves the stored one as it was, so an earlier saved agency
        // still gets loaded.
        if ((agencyAbbr != null) && (!agencyAbbr.isEmpty())) {
            setAgencyAbbr(agencyAbbr);
        }
    }

    /**
     * Use to get the instance of the interceptor to pass on the the OkHttp Builder.
     *
     * @param agencyAbbr - can be null, in which case we will assume that the {@link PreferencesHelper}
     *                   stores the agencyAbbr, which is used to load the agency information.
     * @param config     - the config used to load the agency information.
     * @param context    - the context used for the preferences that store the agency url.
     */
    public static AgencyInfoUrlInterceptor getInstance(@Nullable String agencyAbbr, String config, Context context) {
        // Each call builds a new instance and replaces the static one; clients that already hold
        // the old one keep using it.
        sInstance = new AgencyInfoUrlInterceptor(agencyAbbr, config, context);
        return sInstance;
    }

    /**
     * This will return the instance of the interceptor that can be passed to the OkHttp Builder.
     * Assumes that {@link #getInstance(String, String, Context)} has been called already.
     */
    public static AgencyInfoUrlInterceptor getInstance() {
        // Returns null until the three-argument getInstance has run.
        return sInstance;
    }

    /**
     * This allows the interceptor of {@link #FILLER_URL} as the URL for the API calls instead of
     * having to load agency information and bake in the string.
     */
    @Override
    public Response intercept(Chain chain)
            throws IOException {
        // The full request URL is taken as a string so FILLER_URL can be swapped out as plain
        // text.
        String url = chain.request().url().url().toString();

        //Find the agency Url, load it synchronously if needed.
        String agencyURL = mPreferencesHelper.getSharedPreferenceString(AGENCY_URL_KEY, "");
        // An empty stored URL means nothing has been loaded yet; the load below blocks the OkHttp
        // thread until it returns or throws an IOException.
        if (agencyURL.isEmpty()) {
            //Need to load agency information
            resetAgencyUrlSync();
            // Read back from preferences rather than from the return value; the apply() write is
            // in memory at once, so this sees the new URL.
            agencyURL = mPreferencesHelper.getSharedPreferenceString(AGENCY_URL_KEY, "");
        }

        //Replace FILLER_URL with agencyURL
        url = url.replace(FILLER_URL, agencyURL);

        // request the new modified url with the same request properties and make the call
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }

    /**
     * Use when you need the new Agency information info Asynchronously, this will load
     * the agency info based off the abbreviation stored in {@link #AGENCY_ABBR_KEY} with the
     * {@link PreferencesHelper}.
     */
    public void resetAgencyUrlAsync(final AgencyInfo.GotAgencyUrlCallback gotAgencyUrlCallback) {
        String agencyAbbr = mPreferencesHelper.getSharedPreferenceString(AGENCY_ABBR_KEY, "");
        // Uses the stored abbreviation; if none was stored, an empty string is sent.
        AgencyInfo.getAgencyUrlAsync(agencyAbbr, mConfig, new AgencyInfo.GotAgencyUrlCallback() {
            @Override
            public void gotAgencyURL(String url) {
                // The URL is stored before the caller is told, so a request sent from the callback
                // already finds it.
                AgencyInfoUrlInterceptor.this.setAgencyUrl(url);
                gotAgencyUrlCallback.gotAgencyURL(url);
            }

            @Override
            public void failed(String errorMessage) {
                // On failure the stored URL is left as it was.
                gotAgencyUrlCallback.failed(errorMessage);
            }
        });
    }

    /**
     * Gets the info synchronously and returns the new URL. This function block until the url is returned.
     * The function will try to load the agency info based off the abbreviation stored in {@link #AGENCY_ABBR_KEY} with the
     * {@link PreferencesHelper}.
     */
    public String resetAgencyUrlSync()
            throws IOException {
        String agencyAbbr = mPreferencesHelper.getSharedPreferenceString(AGENCY_ABBR_KEY, "");
        try {
            // Blocks until the lookup finishes; the new URL is stored only if it succeeds.
            String url = AgencyInfo.getAgencyUrl(agencyAbbr, mConfig);
            setAgencyUrl(url);
            return url;
        } catch (AgencyNotFoundException e) {
            //re-throw into an IOException so OkHttp knows we failed.
            throw new IOException("Could not load agency information", e);
        }
    }


    /**
     * Set the new agency abbreviation. Not load the agency, just store the string to be used
     * later. Don't forget to {@link #resetAgencyUrlAsync(AgencyInfo.GotAgencyUrlCallback)} or
     * {@link #resetAgencyUrlSync()} if you need the new URL information.
     */
    public void setAgencyAbbr(String agencyAbbr) {
        // Only stores the abbreviation; the cached URL stays until one of the reset methods runs.
        mPreferencesHelper.setSharedPreferenceString(AGENCY_ABBR_KEY, agencyAbbr);
    }



    /**
     * Gets the agency Url that was stored, if it hasn't been stored, then no call is made,
     * just an empty string is returned.
     */
    public String getAgencyUrl(){
        // An empty string means no URL has been stored; intercept treats that as the cue to load
        // one.
        return mPreferencesHelper.getSharedPreferenceString(AGENCY_URL_KEY, "");
    }

    /**
     * Set the agency Url in a preference so we can use it later, does not load it, just stores it
     */
    public void setAgencyUrl(String agencyUrl) {
        mPreferencesHelper.setSharedPreferenceString(AGENCY_URL_KEY, agencyUrl);
    }
}
