// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). Every load posts a
// blank ad to the main looper; showing one posts "showed" and then "dismissed" to the callback set
// by then, so each branch of the app's ad code runs. An ad shows once: showing it again posts
// "failed to show", as an expired or used ad does.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A concrete class here, while the SDK's InterstitialAd is abstract and comes only from load.
 */
public class InterstitialAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenContentCallback fullScreenContentCallback;

    private boolean shown;

    /**
     * The context, unit id and request are ignored, and a load never fails, unlike the SDK, which
     * can call onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final boolean shownBefore = shown;
        shown = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null && shownBefore) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError());
                } else if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
