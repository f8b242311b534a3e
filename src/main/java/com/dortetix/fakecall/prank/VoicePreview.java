/*
 * Reuses the preview layout for audio. It plays the named raw voice through the shared CallSession
 * player and, on Select, stores the name under "voice" for IqbalItissal to read. Because the
 * player is ended in onDestroy, both Select and back stop it.
 */
package com.dortetix.fakecall.prank;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortetix.fakecallprank.R;

/**
 * Plays the voice named by the "voice" extra, an R.raw field name. Select stores that name as
 * the call voice.
 */
public class VoicePreview extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The layout is shared with VideoPreview, so its video view is hidden here.
        findViewById(R.id.videoPlayer).setVisibility(View.GONE);
        final String voice = getIntent().getStringExtra("voice");
        // Builds the URI the same way IqbalItissal.getVoiceUri does, so a stored name resolves to
        // the same resource in both places.
        CallSession.start(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + voice));
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(VoicePreview.this).edit().putString("voice", voice).apply();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs on every exit path, whether Select or back.
        CallSession.end();
        super.onDestroy();
    }
}
