/*
 * Builds the club's server page URLs from a fixed redirect key, the club code in AppVariant and a
 * language code taken from the device locale. getTargetUrl maps each of six known keys to a page
 * path and adds the shared app and iframe query flags. Any other key throws. The server date
 * format and time zone are also kept here.
 */
package com.velrinor.padelbar;

import java.util.Locale;

public class AppConstants {

    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";
    // The system property padelbar.server.url points the app at another server (the stand-in in stubs/).
    public static final String SERVER_URL = System.getProperty("padelbar.server.url", "https://booking.example/");
    public static final String TIME_ZONE_SERVER = "Europe/Madrid";

    /**
     * The key must match one of the literal strings exactly, including the "AppConstants." prefix.
     * A null key makes the String switch throw NullPointerException.
     */
    public static String getTargetUrl(String redirect) {
        String langCodeForServer = getLangCodeForServer();
        switch (redirect) {
            case "AppConstants.URL_BOOKING_ONLINE":
                return SERVER_URL + "/" + AppVariant.CLUB_CODE + ".html?iframe=iframe&appmovil=1&lang=" + langCodeForServer;
            case "AppConstants.URL_MY_DATA":
                return SERVER_URL + "/index.php?client=account&scid=" + AppVariant.CLUB_CODE + "&appmovil=1&iframe=iframe&lang=" + langCodeForServer;
            case "AppConstants.URL_MY_BOOKINGS":
                return SERVER_URL + "/index.php?client=bookings&scid=" + AppVariant.CLUB_CODE + "&appmovil=1&iframe=iframe&lang=" + langCodeForServer;
            case "AppConstants.URL_REGISTER_NEW_USER":
                return SERVER_URL + "/index.php?client=registerclient&appmovil=1&iframe=iframe&scid=" + AppVariant.CLUB_CODE + "&lang=" + langCodeForServer;
            case "AppConstants.URL_AUTOMATIC_COURT":
                return SERVER_URL + "/ajax.php?task=automatic&scid=" + AppVariant.CLUB_CODE + "&appmovil=1&iframe=iframe&lang=" + langCodeForServer;
            case "AppConstants.URL_CHARGE_BONO":
                return SERVER_URL + "/index.php?client=movements&scid=" + AppVariant.CLUB_CODE + "&appmovil=1&iframe=iframe&lang=" + langCodeForServer;
            default:
                // An unknown key fails loudly here instead of returning a null or partial URL.
                throw new RuntimeException("getTargetUrl(), pageCode code not valid: " + redirect);
        }
    }

    public static String getLangCodeForServer() {
        // Only Basque ("eu") maps to "eus". Every other language, for example "en" or "es", gets
        // "spanish".
        return (Locale.getDefault().getLanguage().equals("eu")) ? "eus" : "spanish";
    }
}
