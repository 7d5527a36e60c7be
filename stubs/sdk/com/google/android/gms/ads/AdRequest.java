/* Stand-in for the AdMob SDK (not available here): a request carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    /** No fill for the unit id. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
