/*
 * Handles one interstitial shown from a voice tap. When the ad shows, it clears the chooser's
 * shared ad so it cannot be shown again. When the ad is dismissed, it opens VoicePreview with the
 * tapped field's name and starts loading the next ad through ReloadAdCallback.
 */
package com.dortetix.fakecall.prank;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dortetix.fakecallprank.R;

/**
 * Runs around an interstitial shown from a voice tap. The preview opens only after the ad closes,
 * or at once when it fails to show.
 */
public class VoiceAdCallback extends FullScreenContentCallback {

    public final VoiceClickListener clickListener;

    public VoiceAdCallback(VoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent = new Intent(clickListener.adapter.audio, VoicePreview.class);
        // The extra is the raw field name, such as voice1, looked up by the tapped position.
        intent.putExtra("voice", clickListener.adapter.audio.voiceFields.get(clickListener.position).getName());
        clickListener.adapter.audio.startActivity(intent);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(clickListener.adapter.audio, clickListener.adapter.audio.getString(R.string.Interstitial_Ad_Unit_id), adRequest, new ReloadAdCallback(this));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        clickListener.adapter.audio.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        clickListener.adapter.audio.interstitialAd = null;
        // A failed show clears the ad and then takes the dismissal path, so the preview opens and
        // the next load starts.
        onAdDismissedFullScreenContent();
    }
}
