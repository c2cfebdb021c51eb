// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served): why an ad did
// not load. This ad service never has an ad, so every load ends with one (no fill); the code reads
// nothing from it.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
