/*
 * Checks the voice and video choosers and their previews under Robolectric. A chooser's tick reads
 * the same preference that its preview writes, so tests change the preference or press Select and
 * then build cells again through the adapter. A tap on a cell with a loaded interstitial opens
 * nothing until the main looper is idled, and afterwards the ad object is replaced. With no ad,
 * the preview opens at once.
 */
package com.dortetix.fakecall.prank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dortetix.fakecallprank.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.marcinmoskala.videoplayview.VideoPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /**
     * The URL the first video cell and the video chat are expected to use when nothing is stored.
     */
    private static final String DEFAULT_VIDEO = "android.resource://com.dortetix.fakecallprank/2131755013";

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a cell with nothing to recycle, so it reflects the current preferences.
     */
    private static View cell(android.widget.GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void voiceGridTicksTheStoredVoiceAndATapOpensItsPreviewAfterTheLoadedAd() {
        IkhtiyarAudio chooser = Robolectric.buildActivity(IkhtiyarAudio.class).setup().get();
        // Lets the interstitial finish loading before the first tap.
        shadowOf(getMainLooper()).idle();
        View voice = cell(chooser.voiceGrid, 0);
        assertEquals("momo song", ((TextView) voice.findViewById(R.id.voiceDescription)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.isSelected).getVisibility());

        // The ad loaded at start. After it is shown it must be replaced by a different instance.
        InterstitialAd shown = chooser.interstitialAd;
        assertNotNull(shown);
        voice.findViewById(R.id.clickable).performClick();
        // While the ad is up nothing starts. The preview starts only once the looper runs.
        assertNull(shadowOf(chooser).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VoicePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("voice1", preview.getStringExtra("voice"));
        assertNotSame(shown, chooser.interstitialAd);

        // An ad that has already been shown is tapped through again. The preview must still open,
        // and the ad must be replaced again.
        InterstitialAd expired = chooser.interstitialAd;
        expired.show(chooser);
        shadowOf(getMainLooper()).idle();
        voice.findViewById(R.id.clickable).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("voice1", shadowOf(chooser).getNextStartedActivity().getStringExtra("voice"));
        assertNotSame(expired, chooser.interstitialAd);

        // With no ad the preview starts synchronously, without idling.
        chooser.interstitialAd = null;
        voice.findViewById(R.id.clickable).performClick();
        assertEquals("voice1", shadowOf(chooser).getNextStartedActivity().getStringExtra("voice"));

        preferences().edit().putString("voice", "voice2").apply();
        // Storing voice2 moves the tick off the first cell, because the tick is read each time a
        // cell is built.
        assertEquals(View.INVISIBLE, cell(chooser.voiceGrid, 0).findViewById(R.id.isSelected).getVisibility());
    }

    @Test
    public void voicePreviewPlaysUntilClosedAndSelectStoresTheVoice() {
        // Lets ShadowMediaPlayer prepare any source, so the preview's voice really reaches the
        // playing state.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // voice2 is stored first, so Select is seen to overwrite it with voice1.
        preferences().edit().putString("voice", "voice2").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoicePreview.class).putExtra("voice", "voice1");
        ActivityController<VoicePreview> preview = Robolectric.buildActivity(VoicePreview.class, intent).setup();
        assertTrue(CallSession.voicePlayer.isPlaying());

        preview.get().findViewById(R.id.select).performClick();
        assertEquals("voice1", preferences().getString("voice", null));
        assertTrue(preview.get().isFinishing());
        // Select only finishes. The player stops at destroy, which the controller has to drive
        // explicitly.
        preview.destroy();
        assertNull(CallSession.voicePlayer);
    }

    @Test
    public void videoGridPlaysEachClipMutedAndTicksTheDefaultClip() {
        ActivityController<IkhtiyarVideo> controller = Robolectric.buildActivity(IkhtiyarVideo.class).setup();
        IkhtiyarVideo chooser = controller.get();
        AudioManager audio = chooser.getSystemService(AudioManager.class);
        // The music stream is muted while the grid's clips play, and the end of the test checks
        // that destroy unmutes it.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        View first = cell(chooser.videoGrid, 0);
        assertEquals(DEFAULT_VIDEO, ((VideoPlayView) first.findViewById(R.id.videoPlayer)).getVideoUrl());
        assertEquals(View.VISIBLE, first.findViewById(R.id.isSelected).getVisibility());
        View second = cell(chooser.videoGrid, 1);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.isSelected).getVisibility());
        String secondUrl = ((VideoPlayView) second.findViewById(R.id.videoPlayer)).getVideoUrl();
        // Passing the first cell as the recycled view checks that position 1 rebinds both its URL
        // and its tick.
        View recycled = chooser.videoGrid.getAdapter().getView(1, cell(chooser.videoGrid, 0), chooser.videoGrid);
        assertEquals(secondUrl, ((VideoPlayView) recycled.findViewById(R.id.videoPlayer)).getVideoUrl());
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.isSelected).getVisibility());

        shadowOf(getMainLooper()).idle();
        assertNotNull(chooser.interstitialAd);
        second.findViewById(R.id.clickable).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(secondUrl, preview.getStringExtra("videoUrl"));

        // The same ad-replacement check as in the voice grid, with an ad that has already been
        // shown.
        InterstitialAd expired = chooser.interstitialAd;
        expired.show(chooser);
        shadowOf(getMainLooper()).idle();
        second.findViewById(R.id.clickable).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(secondUrl, shadowOf(chooser).getNextStartedActivity().getStringExtra("videoUrl"));
        assertNotSame(expired, chooser.interstitialAd);

        controller.destroy();
        // Destroying the chooser must restore the music stream.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void videoPreviewSelectStoresTheUrlAndTheTickFollowsIt() {
        // Storing this URL must tick the second cell, so it has to match that cell's URL string
        // exactly.
        String url = "android.resource://com.dortetix.fakecallprank/" + R.raw.video2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreview.class).putExtra("videoUrl", url);
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class, intent).setup().get();
        assertEquals(url, ((VideoPlayView) preview.findViewById(R.id.videoPlayer)).getVideoUrl());
        preview.findViewById(R.id.select).performClick();
        assertEquals(url, preferences().getString("videoUrl", null));
        assertTrue(preview.isFinishing());

        IkhtiyarVideo chooser = Robolectric.buildActivity(IkhtiyarVideo.class).setup().get();
        // The tick follows the stored URL, so the default first cell loses it.
        assertEquals(View.INVISIBLE, cell(chooser.videoGrid, 0).findViewById(R.id.isSelected).getVisibility());
        assertEquals(View.VISIBLE, cell(chooser.videoGrid, 1).findViewById(R.id.isSelected).getVisibility());
    }

    @Test
    public void videoChatPlaysTheStoredVideoOrTheDefaultAndHangUpCloses() {
        // With nothing stored the chat plays the default clip.
        MohadataChat chat = Robolectric.buildActivity(MohadataChat.class).setup().get();
        assertEquals(DEFAULT_VIDEO, chat.videoPlayer.getVideoUrl());
        chat.findViewById(R.id.hang_up).performClick();
        assertTrue(chat.isFinishing());

        // A stored URL replaces the default in the next chat that is built.
        preferences().edit().putString("videoUrl", "android.resource://com.dortetix.fakecallprank/" + R.raw.video2).apply();
        chat = Robolectric.buildActivity(MohadataChat.class).setup().get();
        assertEquals("android.resource://com.dortetix.fakecallprank/" + R.raw.video2, chat.videoPlayer.getVideoUrl());
    }
}
