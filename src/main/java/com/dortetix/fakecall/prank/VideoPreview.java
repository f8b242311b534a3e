/*
 * Previews one clip. On Select it writes the clip's URL under "videoUrl", the key that
 * MohadataChat plays and IkhtiyarVideo ticks. Leaving any other way writes nothing.
 */
package com.dortetix.fakecall.prank;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.marcinmoskala.videoplayview.VideoPlayView;
import com.dortetix.fakecallprank.R;

/**
 * Plays the video named by the "videoUrl" extra. Select stores that URL as the chat video.
 */
public class VideoPreview extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Final so that the Select listener stores the same URL that is being played.
        final String videoUrl = getIntent().getStringExtra("videoUrl");
        ((VideoPlayView) findViewById(R.id.videoPlayer)).setVideoUrl(videoUrl);
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // chooser opened next already sees the new value.
                PreferenceManager.getDefaultSharedPreferences(VideoPreview.this).edit().putString("videoUrl", videoUrl).apply();
                finish();
            }
        });
    }
}
