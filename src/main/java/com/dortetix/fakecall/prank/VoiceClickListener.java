/*
 * Handles a tap on one voice cell. When the chooser has an ad loaded, it shows the ad and leaves
 * opening the preview to VoiceAdCallback. Otherwise it opens VoicePreview at once, with the tapped
 * field's name under "voice".
 */
package com.dortetix.fakecall.prank;

import android.content.Intent;
import android.view.View;

public class VoiceClickListener implements View.OnClickListener {

    public final IkhtiyarAudio.VoiceAdapter adapter;
    public final int position;

    public VoiceClickListener(IkhtiyarAudio.VoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.audio.interstitialAd != null) {
            adapter.audio.interstitialAd.show(adapter.audio);
            adapter.audio.interstitialAd.setFullScreenContentCallback(new VoiceAdCallback(this));
        } else {
            Intent intent = new Intent(adapter.audio, VoicePreview.class);
            intent.putExtra("voice", adapter.audio.voiceFields.get(position).getName());
            adapter.audio.startActivity(intent);
        }

    }
}
