// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served): why an ad did
// not load. This ad service never has an ad, so every load ends with code 3 (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
