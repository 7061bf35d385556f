package com.quatelin.paymodels;

import com.google.gson.Gson;

/**
 * The one Gson used for the models, both between screens and with the hand-held validator.
 */
public class GsonProvider {

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }
}
