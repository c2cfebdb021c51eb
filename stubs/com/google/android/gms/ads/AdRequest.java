// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served): an ad request.
// The ad service here never has an ad, so the network extras the code adds are not consulted.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
