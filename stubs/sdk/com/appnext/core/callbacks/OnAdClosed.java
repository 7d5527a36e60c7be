/* Stand-in for the AppNext SDK (not available here): an interstitial's callback. */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
