// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): what a full-screen ad
// tells its app while it shows.
package com.google.android.gms.ads;

/**
 * This stub lacks the SDK's onAdClicked and onAdImpression hooks.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
