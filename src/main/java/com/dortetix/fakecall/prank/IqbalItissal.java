/*
 * Builds the answered-call screen from a fixed layout and hands the voice URI to CallSession,
 * which plays it until hang up or back ends it. showAvatar and getVoiceUri are the two hooks that
 * onCreate calls, and a subclass can override them to change the image and the voice without
 * touching the rest of the flow.
 */
package com.dortetix.fakecall.prank;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortetix.fakecallprank.R;

/**
 * Answered voice call. It shows the caller and plays the voice chosen in IkhtiyarAudio until hang
 * up or back.
 */
public class IqbalItissal extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answered_call);
        // The avatar is set before the voice starts, so a slow image decode in an override delays
        // playback.
        showAvatar((ImageView) findViewById(R.id.img_hero_1));
        ((TextView) findViewById(R.id.name_hero_1)).setText(getString(R.string.Chat_name));
        ((TextView) findViewById(R.id.num_hero_1)).setText(getString(R.string.NumberPhone));
        // Any voice still playing from a preview is ended inside CallSession.start before this one
        // begins.
        CallSession.start(this, getVoiceUri());
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang up goes through onBackPressed, so both exits end the voice in the same way.
                onBackPressed();
            }
        });
    }

    public void showAvatar(ImageView avatarView) {
        avatarView.setImageResource(R.drawable.img_chat);
    }

    /**
     * The stored "voice" is an R.raw field name, default "voice1".
     */
    public Uri getVoiceUri() {
        String voice = PreferenceManager.getDefaultSharedPreferences(this).getString("voice", "voice1");
        return Uri.parse("android.resource://" + getPackageName() + "/raw/" + voice);
    }

    @Override
    public void onBackPressed() {
        // The voice is ended before finish, so it stops even while the activity is still closing.
        CallSession.end();
        finish();
    }
}
