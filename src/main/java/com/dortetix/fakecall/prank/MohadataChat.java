/*
 * Shows the video chat by reading the "videoUrl" preference that VideoPreview writes and passing
 * it unchanged to a VideoPlayView.
 */
package com.dortetix.fakecall.prank;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.marcinmoskala.videoplayview.VideoPlayView;
import com.dortetix.fakecallprank.R;

/**
 * Video chat. It plays the video chosen in IkhtiyarVideo full screen until hang up or back.
 */
public class MohadataChat extends AppCompatActivity {

    /**
     * Tests read this field directly to check the URL it was given.
     */
    public VideoPlayView videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat);
        videoPlayer = (VideoPlayView) findViewById(R.id.videoPlayer);
        // Without a stored choice it plays video1, as IkhtiyarVideo ticks it by default.
        videoPlayer.setVideoUrl(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("videoUrl", "android.resource://" + getPackageName() + "/" + R.raw.video1));
        // Hang up only finishes, because this screen uses no CallSession player that would need
        // ending.
        findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
