/* Stand-in for Facebook's Audience Network SDK (not available here): what every ad answers. */
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();
}
