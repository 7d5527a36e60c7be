/*
 * String names for three ad networks, all in lowercase.
 */
package module.talnerix.com.adsmanager.util;

public class AddsConstants {

    public static final String ADMOB = "admob";
    public static final String FACEBOOK = "facebook";
    public static final String APPNEXT = "appnext";

}
