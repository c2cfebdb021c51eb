/*
 * Manages interstitial ads and ad consent through one lazily created instance. The constructor
 * reads ad ids, timing values and flags from the "cfg_net" → "cfg" section of
 * MWDeviceGlobals.config, and keeps the defaults for anything missing. checkConsent asks the
 * consent SDK for the user's status, may show a form, and leaves the result in adConsent, which
 * loadInterstitial uses to request non-personalized ads. loadInterstitial initialises Mobile Ads
 * on its first call and loads an ad on later calls. adState moves from 0 (none) to 1 (loading) to
 * 2 (ready), then back to 0 on load failure, dismissal, show failure or cleanup, and
 * showInterstitial acts only in state 2.
 */
package com.mw.commonutils;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.mw.rouletteroyale.utils.NetworkUtils;

import static com.mw.commonutils.MWActivity.LAST_INTERSTITIAL;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MWAdMgr implements AdWhirlLayout.AdWhirlInterface {
    public static MWAdMgr _inst = null;
    public JSONObject config = null;
    public String admobId = "";
    public int b_time = 80000;
    public int a_time = 240000;
    public int c_time = 240000;
    /**
     * Interval in milliseconds used when back-dating LAST_INTERSTITIAL after a load. It starts as
     * a_time (or the a_time read from config) and switches to c_time once an ad is clicked.
     */
    public int waittime = 240000;
    public boolean interstitial = true;
    public boolean bannerset = false;
    public int admob_inter_per = 100;
    public long lastInterstitialTime = 0;
    public AdWhirlLayout adwhirlLayout = null;
    public String bannerconfig = null;
    Location location = null;
    /**
     * Set at construction, so the 10-second retry gap in loadInterstitial also applies to the
     * first load attempt after SDK initialisation. For example, if initialisation finishes 4 s
     * after construction, loads are skipped for another 6 s.
     */
    public long lastFailedLoad = System.currentTimeMillis();

    /**
     * A null config returns null and creates nothing. Once an instance exists, later calls ignore
     * both arguments and return that same instance.
     */
    public static MWAdMgr getInstance(JSONObject config, Activity ac) {
        if (config == null) return null;
        if (_inst == null) _inst = new MWAdMgr(config, ac);
        return _inst;
    }

    public static final String PROVIDER = "provider";
    public static final String PUB_ID = "pub_id";

    public boolean checkingConsent = false;
    public ConsentStatus adConsent = ConsentStatus.UNKNOWN;

    public void checkConsent(final Activity ac, final boolean force) {
        // Stays true until a callback settles consent. Only the form-closed, form-error, no-form
        // and update-failure paths reset it.
        checkingConsent = true;
        final ConsentInformation consentInformation = ConsentInformation.getInstance(ac);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // Inside the EEA, or when the location is unknown, a status that is already
                    // known is reused unless force is set. With force, or with an UNKNOWN status,
                    // the form path runs.
                    if (!force && consentStatus != ConsentStatus.UNKNOWN) {
                        adConsent = consentStatus;
                        checkingConsent = false;
                        return;
                    }
                    // If building the URL fails, privacyUrl stays null and that null is what the
                    // form builder receives.
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://profile.company.example/im/privacypolicy.html");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    final ConsentForm form = new ConsentForm.Builder(ac, privacyUrl)
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .build();


                    // The form is shown as soon as it finishes loading. The listener is attached
                    // before load() below, so the loaded callback cannot be missed.
                    form.setListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // Consent form loaded successfully.
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Saving the chosen status back into the SDK means later update
                            // callbacks return a known status, so the form is not shown again
                            // unless force is passed.
                            ConsentInformation.getInstance(ac).setConsentStatus(consentStatus);
                            adConsent = consentStatus;
                            checkingConsent = false;
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            checkingConsent = false;
                        }
                    });
                    form.load();
                } else {
                    // Outside the EEA, personalized ads are assumed without asking the user.
                    adConsent = ConsentStatus.PERSONALIZED;
                    checkingConsent = false;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                adConsent = ConsentStatus.UNKNOWN;
                // After a failure adConsent is UNKNOWN. loadInterstitial adds the "npa" flag only
                // for NON_PERSONALIZED, so such requests go out without it.
                checkingConsent = false;
            }
        });
    }

    /**
     * Keeps the most recent fix delivered to it in the location field; provider and status changes
     * are ignored.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            location = loc;
        }

        public void onProviderDisabled(String provider) { }

        public void onProviderEnabled(String provider) {  }

        public void onStatusChanged(String provider, int status, Bundle extras) {}

    };

    private MWAdMgr(JSONObject config, Activity ac) {
        try {
            this.config = config;
            // Defaults are set first and then overwritten from config. Each block has its own try,
            // so a missing key only leaves its own setting at the default.
            admobId = MWDeviceGlobals.DEFAULT_ADMOB_ID;
            try {
                JSONObject nCfg = MWDeviceGlobals.config.getJSONObject("cfg_net");
                JSONObject cfg = nCfg.getJSONObject("cfg");
                // provider names a sibling object inside cfg, whose pub_id becomes admobId; for
                // example, cfg {"provider":"x","x":{"pub_id":"..."}} yields x's pub_id.
                String provider = cfg.get(PROVIDER).toString();
                JSONObject providerCfg = cfg.getJSONObject(provider);
                admobId = providerCfg.get(PUB_ID).toString();
            } catch (Throwable t) { }

            try {
            MWDeviceGlobals.DEFAULT_ADWHIRL_ID = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONObject("adwhirl").get("pub_id").toString();

            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                JSONObject nCfg = MWDeviceGlobals.config.getJSONObject("cfg_net");
                JSONObject cfg = nCfg.getJSONObject("cfg");
                // interstitial is true only for the exact string "Y". The reads run in order, and
                // the first missing key stops the rest; waittime is set to a_time only if a_time,
                // b_time and c_time are all present.
                interstitial = cfg.getString("interstitial").equals("Y");
                a_time = cfg.getInt("a_time");
                b_time = cfg.getInt("b_time");
                c_time = cfg.getInt("c_time");
                waittime = a_time;
            } catch (Throwable t) {

            }

            try {
                bannerset = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getString("bannerset").equals("Y");
            } catch (Throwable t) {
            }
            try {
                admob_inter_per = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("admob_inter_per");
            } catch (Throwable t) {
            }
            try {
                bannerconfig = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getString("adwhirlcfg");
            } catch (Throwable t) {

            }
            // AdWhirl configuration is treated as expired after 300000 ms, which is five minutes.
            com.adwhirl.AdWhirlManager.setConfigExpireTimeout(300000);
        } catch (Throwable t) {
        }
    }

    public void cleanupInterstitial() {
        // -1 is handled like id 1, so this clears the held ad and resets adState to 0.
        cleanupInterstitial(-1);
    }

    public boolean interstitialOk() {
        // Ready means adState is 2 and nothing else; interstitial_loaded additionally requires a
        // non-null ad object.
        return adState == 2;
    }

    public boolean interstitialReady() {
        return adState == 2;
    }

    @Override
    public void adWhirlGeneric() {

    }

    public boolean interstitial_loaded() {
        return (mInterstitialAd != null && adState == 2);
    }

    public boolean interstitial_not_loaded() {
        return adState != 2;
    }

    public void loadInterstitial(final Activity ac, final int id) {
        try {
            // With no working connection nothing is attempted; if the connectivity check itself
            // throws, the method carries on.
            if (!NetworkUtils.isInternetWorking(ac)) return;
        } catch (Throwable t) {

        };
        // Initialisation starts only once: state 1 is set right after the call, and the callback
        // sets 2 later. Until then every call falls through without loading, so the caller must
        // call again after initialisation completes.
        if (sdkInitialisedState == 0) {
            MobileAds.initialize(ac, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    sdkInitialisedState = 2;
                }
            });
            sdkInitialisedState = 1;
        }
        // Wait at least 10 seconds after a failed load before retrying.
        if (sdkInitialisedState >= 2 && System.currentTimeMillis() - lastFailedLoad < 10000) return;
        // Only id 1 loads an ad. State 1 blocks a second request while one is in flight, but state
        // 2 does not, so calling while an ad is ready starts a new load and drops adState back to
        // 1 until it returns.
        if (sdkInitialisedState >= 2 && adState != 1) {
            if (id == 1)
                try {
                    Bundle bundle = new Bundle();
                    // "npa" = "1" asks AdMob for non-personalized ads; it is added only when the
                    // user chose NON_PERSONALIZED.
                    bundle.putBoolean("_noRefresh", true);
                    if (adConsent == ConsentStatus.NON_PERSONALIZED) {
                        bundle.putString("npa", "1");
                    }
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                    // adState is set before the asynchronous load starts, so calls made in the
                    // meantime see 1 and skip loading.
                    adState = 1;
                    InterstitialAd.load(ac, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    // The mInterstitialAd reference will be null until
                                    // an ad is loaded.
                                    Log.i("Roul-Ads", "onAdLoaded");
                                    mInterstitialAd = interstitialAd;
                                    setAdCallback(interstitialAd);
                                    adState = 2;
                                    long oldTime = System.currentTimeMillis();
                                    try {
                                        oldTime = MWDeviceGlobals.config.getLong(LAST_INTERSTITIAL);
                                    } catch (Exception e) {
                                    }
                                    // A stored time that is at least waittime old is moved forward
                                    // to exactly waittime ago. Example: with waittime 240000 and
                                    // the last ad shown 600000 ms ago, the stored time becomes now
                                    // − 240000. When no time is stored, oldTime is now and nothing
                                    // is written.
                                    if (System.currentTimeMillis() - oldTime >= waittime) {
                                        try {
                                            MWDeviceGlobals.config.put(LAST_INTERSTITIAL, System.currentTimeMillis() - waittime);
                                        } catch (Exception e) {
                                        }
                                    }


                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    Log.i("Roul-Ads", "onAdLoaded");
                                    // Recording the failure time makes the next attempt wait 10
                                    // seconds; resetting to 0 allows that retry.
                                    lastFailedLoad = System.currentTimeMillis();
                                    mInterstitialAd = null;
                                    adState = 0;
                                }
                            });
                } catch (Throwable t) {
                    // Any exception while building or starting the request resets the state, so a
                    // later call can try again rather than staying stuck in state 1.
                    cleanupInterstitial(1);
                }


        }

    }

    public void setAdCallback(InterstitialAd interstitialAd) {

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // After a click, later back-dating of LAST_INTERSTITIAL uses c_time instead of the
                // current interval.
                waittime = c_time;
                // Called when a click is recorded for an ad.
                Log.d("Roul-Ads", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d("Roul-Ads", "Ad dismissed fullscreen content.");
                // Dismissal frees the slot for the next load and records the show time in the
                // shared config, which commitData in MWActivity later persists.
                mInterstitialAd = null;
                adState = 0;
                try {
                    MWDeviceGlobals.config.put(LAST_INTERSTITIAL, System.currentTimeMillis());
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("Roul-Ads", "Ad failed to show fullscreen content.");
                // A show failure resets the state like a dismissal does, but leaves
                // LAST_INTERSTITIAL untouched.
                mInterstitialAd = null;
                adState = 0;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("Roul-Ads", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("Roul-Ads", "Ad showed fullscreen content.");
            }
        });
    }

    public void showInterstitial(final Activity ac) {
        try {
            // Does nothing unless an ad is held and adState is 2. The ad object is released only
            // later, by the dismissal or show-failure callback.
            if (mInterstitialAd != null && adState == 2) {
                mInterstitialAd.show(ac);
            }
            return;

        } catch (Throwable th) {

        }

    }

    public String whichAd() {
        // Reports "GOOGLE" whenever an ad object is held, regardless of adState, and "NONE"
        // otherwise.
        String adType = "NONE";
        if (mInterstitialAd != null) {
            adType = "GOOGLE";
        }
        return adType;
    }
    public InterstitialAd mInterstitialAd = null;
    public int adState = 0;
    /**
     * 0 = initialisation not started, 1 = started and waiting for its callback, 2 = complete;
     * loads proceed only at 2.
     */
    private int sdkInitialisedState = 0;

    public void cleanupInterstitial(int aId) {
        // Only ids -1 and 1 clear the ad; any other id leaves the ad and adState unchanged.
        if (aId == -1 || aId == 1) {
            mInterstitialAd = null;
            adState = 0;
        }
    }
}
