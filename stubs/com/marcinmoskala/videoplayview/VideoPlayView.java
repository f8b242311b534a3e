// Replacement for the VideoPlayView library, which no registry here serves: a VideoView that plays
// the URL it is given, looping, and tells which URL that is.
package com.marcinmoskala.videoplayview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayView extends VideoView {

    private String videoUrl;

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        setVideoURI(Uri.parse(videoUrl));
        start();
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
