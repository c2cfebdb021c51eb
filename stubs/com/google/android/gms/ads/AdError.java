// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK, not served): the code reads
// nothing from it.
package com.google.android.gms.ads;

public class AdError {
}
