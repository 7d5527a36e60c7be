/* Stand-in for Facebook's Audience Network SDK (not available here). */
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();
}
