/* Stand-in for the AppNext SDK (not available here). */
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
