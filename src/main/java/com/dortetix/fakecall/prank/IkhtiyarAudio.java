/*
 * Shows a grid of the raw resources whose field names start with "voice". onCreate collects them,
 * starts loading an interstitial into interstitialAd and loads a banner. onResume installs a fresh
 * VoiceAdapter. Each cell gets a VoiceClickListener for its position. That listener,
 * VoiceAdCallback and ReloadAdCallback read voiceFields and read and write interstitialAd through
 * adapter.audio. The cell whose name contains the "voice" preference (default "voice1") shows the
 * selected icon.
 */
package com.dortetix.fakecall.prank;

import android.content.SharedPreferences;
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dortetix.fakecallprank.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid for choosing the call voice from R.raw fields named "voice...". A tap may show an
 * interstitial before VoicePreview opens.
 */
public class IkhtiyarAudio extends AppCompatActivity {

    /**
     * getView reads voiceLabels[position], so there must be an entry for every position getCount
     * reports.
     */
    public String[] voiceLabels = new String[]{"momo song"};

    /**
     * Filled in onCreate. Its order sets the grid positions that VoiceClickListener and
     * VoiceAdCallback turn back into field names.
     */
    public List<Field> voiceFields;

    public GridView voiceGrid;

    /**
     * Null until a load succeeds. It is set back to null when an ad shows or fails to show, so a
     * single ad is never shown twice.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;

    public class VoiceAdapter extends BaseAdapter {
        /**
         * The outer activity, exposed so the separate click and ad-callback classes can reach its
         * fields and start activities from it.
         */
        public final IkhtiyarAudio audio = IkhtiyarAudio.this;

        @Override
        public long getItemId(int n) {
            // Every item reports id 0; cells are told apart only by position.
            return 0;
        }

        @Override
        public int getCount() {
            return voiceFields.size();
        }

        @Override
        public Object getItem(int n) {
            return voiceFields.get(n);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(IkhtiyarAudio.this).inflate(R.layout.viewer_voice, null);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IkhtiyarAudio.this);
                Display display = getWindowManager().getDefaultDisplay();
                // Each cell is a third of the display wide and a quarter high. This setup runs
                // only when a new view is inflated.
                convertView.setLayoutParams(new AbsListView.LayoutParams(display.getWidth() / 3, display.getHeight() / 4));
                ImageView selectedIcon = (ImageView) convertView.findViewById(R.id.isSelected);
                convertView.findViewById(R.id.clickable).setOnClickListener(new VoiceClickListener(this, position));
                // The stored name is matched with contains. "voice1" is used when no choice has
                // been saved yet.
                if (voiceFields.get(position).getName().contains(preferences.getString("voice", "voice1"))) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.INVISIBLE);
                }
                ((TextView) convertView.findViewById(R.id.voiceDescription)).setText(voiceLabels[position]);
            }
            return convertView;
        }
    }

    public void loadAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Marks consent as personalized in the consent SDK before the banner request is built.
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chooser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Call Voice");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        voiceGrid = (GridView) findViewById(R.id.audiosViewer);

        // Reflection returns the fields unsorted, and the grid positions follow that order.
        Field[] f = R.raw.class.getDeclaredFields();
        voiceFields = new ArrayList<>();

        for (Field field : f) {
            if ((field.getName()).startsWith("voice")) {
                voiceFields.add(field);
            }
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous. Taps made before it completes, or after it fails, open
        // VoicePreview directly.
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
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar Up arrow acts as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on every resume redraws all cells, so the selected icon follows the
        // "voice" preference as it stands now.
        voiceGrid.setAdapter(new VoiceAdapter());
    }

}
