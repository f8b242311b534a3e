/*
 * Shows a grid of the raw resources whose field names start with "video", each cell playing its
 * own clip. onCreate collects the fields, loads a banner, mutes the music stream and starts
 * loading an interstitial. onDestroy unmutes the stream. onResume installs a fresh VideoAdapter. A
 * tap shows the loaded interstitial and opens VideoPreview with the clip URL once the ad closes or
 * fails to show; with no ad loaded it opens the preview at once. After each ad the next one is
 * loaded into the same interstitialAd field. The "videoUrl" preference, defaulting to
 * R.raw.video1's id as text, decides which cell is marked as selected.
 */
package com.dortetix.fakecall.prank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.marcinmoskala.videoplayview.VideoPlayView;
import com.dortetix.fakecallprank.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid for choosing a video from R.raw fields named "video...". Each cell plays its clip, and a
 * tap opens VideoPreview, after an interstitial if one is loaded.
 */
public class IkhtiyarVideo extends AppCompatActivity {

    /**
     * Filled in onCreate. Grid positions index into it.
     */
    public List<Field> videoFields;

    public GridView videoGrid;

    /**
     * Null until a load succeeds, and null again once an ad shows or fails to show. A new load
     * starts after each dismissal.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;

    public class VideoAdapter extends BaseAdapter {
        @Override
        public long getItemId(int n) {
            // Every item reports id 0; only positions identify cells.
            return 0;
        }

        @Override
        public int getCount() {
            return videoFields.size();
        }

        @Override
        public Object getItem(int n) {
            return videoFields.get(n);
        }

        @Override
        public View getView(int n, View view, ViewGroup viewGroup) {
            // A recycled view is set up again for its new position.
            if (view == null) view = LayoutInflater.from(IkhtiyarVideo.this).inflate(R.layout.viewer_video, null);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IkhtiyarVideo.this);
            // Finds the resource id from the field's name. Both the clip URL and the selection
            // check use this id.
            final int rawId = getResources().getIdentifier(videoFields.get(n).getName(), "raw", getPackageName());
            Display display = getWindowManager().getDefaultDisplay();
            final VideoPlayView videoPlayer = (VideoPlayView) view.findViewById(R.id.videoPlayer);
            // Each cell is half the display wide and a third high.
            view.setLayoutParams(new AbsListView.LayoutParams(display.getWidth() / 2, display.getHeight() / 3));
            videoPlayer.setVideoUrl(Uri.parse("android.resource://" + getPackageName() + "/" + rawId).toString());
            ImageView isSelected = (ImageView) view.findViewById(R.id.isSelected);
            // The listener captures videoPlayer and reads its URL when clicked, so it sends
            // whatever clip that cell holds at that moment.
            view.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != interstitialAd) {
                        interstitialAd.show(IkhtiyarVideo.this);
                        // The callback is set right after show. On dismiss, or when the ad fails
                        // to show, the preview opens and the next ad loads. On show the field is
                        // cleared so this ad is not reused.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Runs after the ad closes, and also from
                                // onAdFailedToShowFullScreenContent, so the preview opens in both
                                // cases.
                                Intent launchVideoPreview = new Intent(IkhtiyarVideo.this, VideoPreview.class);
                                launchVideoPreview.putExtra("videoUrl", videoPlayer.getVideoUrl());
                                startActivity(launchVideoPreview);

                                AdRequest adRequest = new AdRequest.Builder().build();

                                // The next ad is loaded into the same field for the following tap.
                                // Until it arrives, taps skip the ad.
                                InterstitialAd.load(IkhtiyarVideo.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;

                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        interstitialAd = null;
                                    }
                                });


                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                // A failed show goes through the dismissal path, which opens the
                                // preview and starts the next load.
                                onAdDismissedFullScreenContent();
                            }
                        });
                    } else {
                        Intent launchVideoPreview = new Intent(IkhtiyarVideo.this, VideoPreview.class);
                        launchVideoPreview.putExtra("videoUrl", videoPlayer.getVideoUrl());
                        startActivity(launchVideoPreview);
                    }


                }
            });
            // The stored text is matched with contains against the id. For example, a stored
            // ".../42" marks the cell whose rawId is 42. When nothing is saved, the default is
            // video1's id as text.
            if (preferences.getString(
                    "videoUrl", String.valueOf(R.raw.video1)
            ).contains("" + rawId)) isSelected.setVisibility(View.VISIBLE);
            else isSelected.setVisibility(View.INVISIBLE);
            return view;
        }
    }

    public void loadAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Marks consent as personalized before the banner request is built.
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstateState) {
        super.onCreate(savedInstateState);
        setContentView(R.layout.activity_video_chooser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Video");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        videoGrid = (GridView) findViewById(R.id.videosViewer);

        Field[] fields = R.raw.class.getDeclaredFields();
        videoFields = new ArrayList();

        for (Field field : fields) {
            if ((field.getName()).startsWith("video")) {
                videoFields.add(field);
            }
        }
        loadAds();
        // The music stream is muted so the grid's clips play silently. The mute stays on until
        // onDestroy, including while VideoPreview is open on top of this screen.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, true);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Lifts the mute set in onCreate once this screen is destroyed.
        audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar Up arrow acts as back.
        if (menuItem.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume redraws all cells, so the selected icon follows the
        // current "videoUrl" preference.
        videoGrid.setAdapter(new VideoAdapter());
    }

}
