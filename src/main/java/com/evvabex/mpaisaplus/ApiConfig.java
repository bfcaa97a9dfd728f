package com.evvabex.mpaisaplus;

/**
 * The web API: its credentials, sent as the Login and Password headers, and its URLs.
 */
public class ApiConfig {
    // Where the API runs: the system property api.base.url, by default this machine
    private static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8089/");

    public static final String API_LOGIN = "mpaisaplus";
    public static final String API_PASSWORD = "Api@2019";

    public static final String URL_CONFIG = BASE_URL + "config";
    public static final String URL_SLIDER = BASE_URL + "slider";
    public static final String URL_PROFILE = BASE_URL + "profile";
    public static final String URL_UPDATE_PROFILE = BASE_URL + "update_profile";
    public static final String URL_PRODUCTS = BASE_URL + "products";
    public static final String URL_COMPLETE_FIVE_GAMES = BASE_URL + "complete_five_games";
    public static final String URL_COMPLETE_TWENTY_GAMES = BASE_URL + "complete_twenty_games";
}
