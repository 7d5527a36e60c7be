/*
 * String constants naming actions; the values are case-sensitive, so BEST_THEMES matches only
 * "bestThemes".
 */
package module.talnerix.com.adsmanager.util;

public class Action {
    public static final String NONE = "none";
    public static final String APPLY = "apply";
    public static final String BACK = "back";
    public static final String WALLPAPERS = "wallpapers";
    public static final String MORE = "more";
    public static final String BEST_THEMES = "bestThemes";
    public static final String RATE = "rate";
}
