// Stand-in for com.google.ads.consent.ConsentInformation (Google's Consent SDK, consent-library, not
// served). A plain consent service with no consent server: the status the user gave is kept on the
// device (as the SDK keeps it), and with no server to place the request, it is not taken to come from
// the EEA, so no consent form is needed.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFERENCES_FILE_KEY = "mobileads_consent";
    private static final String CONSENT_STATUS_KEY = "consent_status";
    private static ConsentInformation instance;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /**
     * publisherIds are ignored here; the SDK sends them to its server and may report a failure
     * through onFailedToUpdateConsentInfo, which this stub never calls.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(CONSENT_STATUS_KEY, consentStatus.name()).apply();
    }

    private synchronized ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(CONSENT_STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }
}
