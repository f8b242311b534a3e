/*
 * Receives the result of a consent-info request and passes it on to MainActivity, which owns both
 * the consent dialog and the banner.
 */
package com.dortetix.fakecall.prank;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Hands the consent answer to the home screen: an unknown status or a failed update asks the user,
 * a known status loads the banner.
 */
public class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final MainActivity mainActivity;

    public ConsentUpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Personalized and non-personalized both take the banner path.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            mainActivity.showConsentDialog();
        } else {
            mainActivity.loadPersonalizedAds();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        // The reason string is never read or logged.
        mainActivity.showConsentDialog();
    }
}
