/*
 * Holds the API base address, read once at class load from the system property bz.api, falling
 * back to a fixed default when the property is unset.
 */
package com.caltero.sdk.abcd;

public final class ApiUrls2 {
    public static final String API_BASE_URL;

    static {
        String baseUrl = ApiUrls.API_BASE_URL;
        API_BASE_URL = System.getProperty("bz.api", "https://sdk.starriver.example/api/");
    }
}
