/*
 * Wraps a single nested enum that names three tracker kinds.
 */
package com.talnerix.flavorstheme.screens.main;

public class Enum {
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
