/*
 * Stores the interstitial reloaded after a voice-preview ad, or null when loading fails, in the
 * voice chooser's interstitialAd. It reaches that field through VoiceAdCallback,
 * VoiceClickListener and VoiceAdapter.
 */
package com.dortetix.fakecall.prank;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ReloadAdCallback extends InterstitialAdLoadCallback {

    public final VoiceAdCallback voiceAdCallback;

    public ReloadAdCallback(VoiceAdCallback voiceAdCallback) {
        this.voiceAdCallback = voiceAdCallback;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        voiceAdCallback.clickListener.adapter.audio.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        voiceAdCallback.clickListener.adapter.audio.interstitialAd = null;
    }
}
