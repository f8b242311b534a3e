/*
 * Keeps one MediaPlayer in a static field that the answered call, the photo call and the voice
 * preview all share, so any of them stops whatever voice was started last.
 */
package com.dortetix.fakecall.prank;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Holds the one player of the voice that a call, or a voice preview, plays. Starting a new one ends
 * the earlier one.
 */
public class CallSession {

    /**
     * Null before the first start, after end, and whenever create failed.
     */
    public static MediaPlayer voicePlayer;

    /**
     * If create returns null, for example for a voice that can't be read, no voice plays.
     */
    public static void start(Context context, Uri voiceUri) {
        end();
        voicePlayer = MediaPlayer.create(context, voiceUri);
        if (voicePlayer != null) {
            voicePlayer.start();
        }
    }

    /**
     * Stops and releases the voice. This can run more than once because voicePlayer is set to
     * null after release.
     */
    public static void end() {
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }
}
