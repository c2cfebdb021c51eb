// Stand-in for com.google.ads.consent.ConsentForm (Google's Consent SDK, not served). There is no
// consent-form service to load the form from, so load() reports an error and there is nothing to show.
// The code hands the listener over with setListener (the SDK takes it in Builder.withListener).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private ConsentFormListener listener;

    private ConsentForm() {
    }

    public void setListener(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ConsentFormListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onConsentFormError("No consent form service to load the form from.");
            }
        });
    }

    public void show() {
        // Never loaded, so there is no form to show.
    }

    public static class Builder {
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /**
         * The context, privacy URL and options are ignored in this stub; the SDK builds its form
         * from them.
         */
        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}
