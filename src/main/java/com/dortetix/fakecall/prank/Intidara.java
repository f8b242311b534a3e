/*
 * Shows an incoming-call screen. It hides the system bars, shows a fixed avatar, name and number
 * from resources, rings in a loop and shakes the accept button. Accepting opens IqbalItissal and
 * then runs onBackPressed, which ends CallSession, stops the ring and finishes. Declining shows
 * the interstitial if one has loaded, stops the ring and finishes. ringPlayer is shared by
 * playRingtone, onStop, onResume, onBackPressed and the decline handler; each stopping path
 * releases it and sets it to null.
 */
package com.dortetix.fakecall.prank;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dortetix.fakecallprank.R;

public class Intidara extends AppCompatActivity {
    public ImageView acceptButton;
    public ImageView avatarView;
    public ImageView declineButton;
    public TextView nameText;
    public TextView numberText;

    /**
     * Null whenever no ring is playing. onResume relies on this to decide whether to start the
     * ring again.
     */
    public MediaPlayer ringPlayer;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_call);
        View decorView = getWindow().getDecorView();

        // With immersive sticky, the bars stay hidden; a swipe shows them only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Stores the loaded ad in interstitialAd through the static helper below.
                setInterstitial(Intidara.this, ad);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;

            }
        });

        avatarView = (ImageView) findViewById(R.id.img_hero_1);
        nameText = (TextView) findViewById(R.id.name_hero_1);
        numberText = (TextView) findViewById(R.id.num_hero_1);
        avatarView.setBackgroundResource(R.drawable.img_chat);
        nameText.setText(getString(R.string.Chat_name));
        numberText.setText(getString(R.string.NumberPhone));
        playRingtone();

        acceptButton = (ImageView) findViewById(R.id.accept_call);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The shake repeats back and forth with no end while the screen is shown.
        shake.setRepeatCount(Animation.INFINITE);
        shake.setRepeatMode(Animation.REVERSE);
        acceptButton.startAnimation(shake);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started first; onBackPressed then ends the session, stops the
                // ring and finishes this one.
                startActivity(new Intent(getApplicationContext(), IqbalItissal.class));
                Intidara.this.onBackPressed();
            }
        });


        declineButton = (ImageView) findViewById(R.id.video_refus);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != interstitialAd) {
                    // The ad is shown without waiting for it to close. The ring stops and the
                    // screen finishes right after, and CallSession.end is not called on this path.
                    interstitialAd.show(Intidara.this);

                }
                if (ringPlayer != null) {
                    ringPlayer.stop();
                    ringPlayer.release();
                    ringPlayer = null;
                }
                finish();
            }
        });
    }

    /**
     * Stores the ad in the given activity's field and returns that same ad.
     */
    public static InterstitialAd setInterstitial(Intidara intidara, InterstitialAd interstitialAd) {
        intidara.interstitialAd = interstitialAd;
        return interstitialAd;
    }

    /**
     * Each completion releases the finished player and starts a new one, so the ring loops until
     * accept, decline, back or leaving the screen stops it. If create returns null, no ring plays.
     */
    public void playRingtone() {
        ringPlayer = MediaPlayer.create(getBaseContext(), R.raw.ring);
        if (ringPlayer != null) {
            ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The finished player is released before the recursive call creates a new one
                    // and replaces ringPlayer with it.
                    mediaPlayer.release();
                    playRingtone();
                }
            });
            try {
                // Any exception from prepare is only logged, and start still runs.
                ringPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ringPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs for the hardware back key and for the accept button, which calls this method.
        CallSession.end();
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        finish();
    }

    /**
     * Leaving the screen stops and releases the ring; onResume starts it again.
     */
    @Override
    public void onStop() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onCreate the ring is already playing, so this check keeps a second player from
        // starting. It restarts the ring only after onStop, or when create returned null.
        if (ringPlayer == null) {
            playRingtone();
        }
    }
}
