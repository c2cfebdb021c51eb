// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads SDK,
// not served): what MobileAds.initialize hands back; the code reads nothing from it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
