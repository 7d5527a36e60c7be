/*
 * Holds fixed string keys for actions such as apply, more, rate and wallpapers, as compile-time
 * constants.
 */
package com.talnerix.flavorstheme.utils;

public class ConstantsAction {

    public static final String APPLY = "apply";
    public static final String GET_MORE = "more";
    public static final String BEST_APP = "bestApp";
    public static final String WALLPAPERS = "wallpapers";
    public static final String RATE = "rate";
}
