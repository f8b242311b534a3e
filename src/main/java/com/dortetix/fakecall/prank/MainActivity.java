/*
 * Drives the home screen. onCreate starts a consent status lookup, loads one interstitial into the
 * shared interstitialAd field, shows a rating dialog and gives each card its click handler. The
 * four feature cards share one pattern: show the stored ad if there is one, and in its dismiss or
 * show-failure callback run a permission check, open the matching screen and load a replacement
 * ad. Each permission helper asks for CAMERA and RECORD_AUDIO under its own request code, and
 * onRequestPermissionsResult maps that code back to the screen it should open. The banner adView
 * exists only after loadPersonalizedAds runs, so the lifecycle hooks guard it against null.
 */
package com.dortetix.fakecall.prank;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dortetix.fakecallprank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: each card opens a feature, shares the app or opens a store page. Feature cards show
 * a loaded interstitial first, and the next screen opens only after that ad is dismissed or fails
 * to show.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Card views looked up in onCreate. Each gets one click listener there and is not touched
     * again in this class.
     */
    public CardView scheduleCallCard;
    public CardView startChatCard;
    public CardView chooseAudioCard;
    public CardView chooseVideoCard;
    public CardView shareCard;
    public CardView rateCard;
    public CardView moreCard;
    /**
     * Stays null until loadPersonalizedAds assigns it. In this class only the yes button of
     * showConsentDialog calls that method, so onPause, onResume and onDestroy check for null
     * before using the banner.
     */
    public AdView adView;
    /**
     * Assigned by showConsentDialog and cancelled by that dialog's own yes button. Because
     * setCancelable(false) is used, back presses and taps outside the dialog do not dismiss it.
     */
    public AlertDialog consentDialog;
    /**
     * Holds the interstitial that is ready to show, or null when none has loaded or the last load
     * failed. The load callbacks in onCreate and in every feature card's dismiss callback write
     * it, and the four feature click handlers read it. After a show, the field keeps the shown ad
     * until the reload callback replaces it or sets it to null.
     */
    public InterstitialAd interstitialAd;


    /**
     * Asks the PackageManager for activities that can handle the intent. MATCH_DEFAULT_ONLY limits
     * the answer to activities that take implicit intents with the default category. An empty list
     * gives false, and the callers then show a toast instead of calling startActivity.
     */
    public boolean isIntentAvailable(Intent intent) {
        PackageManager packageManager = this.getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Returns true when CAMERA is already granted, so the caller can open Idadat at once.
     * Otherwise it asks for CAMERA and RECORD_AUDIO together under request code 4 and returns
     * false. In that case onRequestPermissionsResult opens the screen later, because it maps code
     * 4 to Idadat. Only the CAMERA state decides the outcome, so this method never asks for
     * RECORD_AUDIO alone.
     */
    public boolean requestScheduleCallPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        List permissions = new ArrayList();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CAMERA);
            permissions.add(RECORD_AUDIO);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            // The sized toArray call yields a String[] holding the two permission names, with
            // CAMERA first, and that array is what requestPermissions passes to the system.
            ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[permissions.size()]), 4);
            return false;
        }
    }

    /**
     * Same check as requestScheduleCallPermission, but it uses request code 1, which
     * onRequestPermissionsResult maps to IkhtiyarAudio.
     */
    public boolean requestAudioPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        List permissions = new ArrayList();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CAMERA);
            permissions.add(RECORD_AUDIO);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[permissions.size()]), 1);
            return false;
        }
    }

    /**
     * super.onBackPressed is not called, so pressing back builds and shows the rating dialog and
     * leaves this activity open.
     */
    @Override
    public void onBackPressed() {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        // 4.0F is the cut-off the rating library compares the chosen star count against. The
        // thresholdCleared flag in onRatingSelected reports the result of that comparison.
        builder.threshold(4.0F);
        builder.title("please Rate us");
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText("Not Now");
        builder.negativeButtonText("Never");
        builder.positiveButtonTextColor(R.color.answer_call_background);
        builder.negativeButtonTextColor(R.color.answer_call_background);
        builder.formTitle("Submit Feedback");
        builder.formHint("Tell us where we can improve");
        builder.formSubmitText("Submit");
        builder.formCancelText("Cancel");
        builder.ratingBarColor(R.color.yellow);
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=com.dortetix.fakecallprank");
        // Both listeners have empty bodies, so this class does not use the chosen rating or the
        // feedback text.
        builder.onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thresholdCleared) {

            }
        });
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {

            }
        });
        builder.build().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);

        // Starts the consent status lookup for the publisher id stored in Admob_id. The
        // ConsentUpdateListener receives this activity as its constructor argument.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Admob_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));

        // First interstitial load. Until onAdLoaded runs, interstitialAd stays null and the
        // feature cards open their screens with no ad. A failed load also leaves null, so the
        // cards take their direct branch.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                MainActivity.this.interstitialAd = loadedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MainActivity.this.interstitialAd = null;
            }
        });

        scheduleCallCard = findViewById(R.id.scheduleCall);
        startChatCard = findViewById(R.id.startChat);
        chooseAudioCard = findViewById(R.id.chooseAudio);
        chooseVideoCard = findViewById(R.id.chooseVideo);
        rateCard = findViewById(R.id.Rate);
        shareCard = findViewById(R.id.Share);
        moreCard = findViewById(R.id.More);
        // A second rating dialog built with the same texts and colours as onBackPressed. It also
        // calls session(3), and build().show() is reached every time onCreate runs.
        RatingDialog.Builder rateDialogBuilder = new RatingDialog.Builder(this);
        rateDialogBuilder.session(3);
        rateDialogBuilder.threshold(4.0F);
        rateDialogBuilder.title("please Rate us ");
        rateDialogBuilder.titleTextColor(R.color.black);
        rateDialogBuilder.positiveButtonText("Not Now");
        rateDialogBuilder.negativeButtonText("Never");
        rateDialogBuilder.positiveButtonTextColor(R.color.answer_call_background);
        rateDialogBuilder.negativeButtonTextColor(R.color.answer_call_background);
        rateDialogBuilder.formTitle("Submit Feedback");
        rateDialogBuilder.formHint("Tell us where we can improve");
        rateDialogBuilder.formSubmitText("Submit");
        rateDialogBuilder.formCancelText("Cancel");
        rateDialogBuilder.ratingBarColor(R.color.yellow);
        rateDialogBuilder.playstoreUrl("http://play.google.com/store/apps/details?id=com.dortetix.fakecallprank");
        rateDialogBuilder.onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thresholdCleared) {
            }
        });
        rateDialogBuilder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
            }
        });
        rateDialogBuilder.build().show();
        scheduleCallCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An InterstitialAd object can be shown only once. The dismiss callback therefore
                // navigates and then loads a fresh ad into the field. Navigation waits for
                // dismissal, so it runs after the ad closes and not when it opens. An ad that
                // fails to show, such as one already shown, takes the same path at once.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Before Android 6.0 (M), permissions are granted at install time, so
                            // the screen opens with no runtime check. From M on, it opens here
                            // only when requestScheduleCallPermission returns true. When it
                            // returns false, the system dialog is up, and
                            // onRequestPermissionsResult with code 4 opens Idadat later.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.Idadat.class));
                            } else if (requestScheduleCallPermission()) {
                                startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.Idadat.class));
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd loadedAd) {
                                    MainActivity.this.interstitialAd = loadedAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    MainActivity.this.interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                    // show returns at once, and the only navigation on this branch happens in the
                    // callback set above.
                    interstitialAd.show(MainActivity.this);
                }else {
                    // No ad is ready, so the app runs the same version and permission check
                    // directly. This branch starts no ad load. Loads start only in onCreate and in
                    // dismiss callbacks, which are set only on a non-null ad, so once the field is
                    // null it stays null for the life of this activity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.Idadat.class));
                    } else if (requestScheduleCallPermission()) {
                        startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.Idadat.class));
                    }
                }

            }
        });
        // Same ad-then-navigate flow as the schedule card, using requestChatPermission (request
        // code 2) to open MohadataChat.
        startChatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.MohadataChat.class));
                            } else if (requestChatPermission()) {
                                startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.MohadataChat.class));
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd loadedAd) {
                                    MainActivity.this.interstitialAd = loadedAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    MainActivity.this.interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                    interstitialAd.show(MainActivity.this);
                }else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.MohadataChat.class));
                    } else if (requestChatPermission()) {
                        startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.MohadataChat.class));
                    }
                }

            }
        });
        // Same flow again, opening IkhtiyarAudio through requestAudioPermission (code 1). Here the
        // Intent is built from MainActivity.this instead of the application context. Both forms
        // resolve the same component, because the Intent's context only supplies the package, and
        // startActivity is still called on this activity.
        chooseAudioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarAudio.class));
                            } else if (requestAudioPermission()) {
                                startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarAudio.class));
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd loadedAd) {
                                    MainActivity.this.interstitialAd = loadedAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    MainActivity.this.interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                    interstitialAd.show(MainActivity.this);
                }else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarAudio.class));
                    } else if (requestAudioPermission()) {
                        startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarAudio.class));
                    }
                }

            }
        });
        // Same flow, opening IkhtiyarVideo through requestVideoPermission (code 3).
        chooseVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarVideo.class));
                            } else if (requestVideoPermission()) {
                                startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarVideo.class));
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd loadedAd) {
                                    MainActivity.this.interstitialAd = loadedAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    MainActivity.this.interstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                    interstitialAd.show(MainActivity.this);
                }else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarVideo.class));
                    } else if (requestVideoPermission()) {
                        startActivity(new Intent(MainActivity.this, com.dortetix.fakecall.prank.IkhtiyarVideo.class));
                    }
                }
            }
        });
        // rateApp builds and shows a dialog. If it throws ActivityNotFoundException, the handler
        // opens a VIEW intent on the store page built from getPackageName(). That fallback
        // startActivity call sits outside the try.
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    rateApp();
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

        // Shares plain text made of the app name and a store link built from getPackageName(). For
        // example, a package com.example.app gives a link ending in details?id=com.example.app.
        // The isIntentAvailable check keeps startActivity from being called when no app accepts
        // ACTION_SEND with text/plain.
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name) + " ** Install from this link : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                if (isIntentAvailable(shareIntent)) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(MainActivity.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the URL in more_apps_url with a VIEW intent, through whatever app handles it.
        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.more_apps_url))));
            }
        });

        // Unmutes STREAM_MUSIC each time this activity is created.
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Releases the banner before the superclass tears the activity down. If loadPersonalizedAds
     * never ran, adView is null and there is nothing to release.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before super.onPause. onResume does the reverse order, resuming after
     * super.onResume.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Maps the request code back to its screen: 1 opens IkhtiyarAudio, 2 opens MohadataChat, 3
     * opens IkhtiyarVideo and 4 opens Idadat. Any other code with a grant only shows the toast.
     * Only permissions[0] (CAMERA for these requests) is checked, and it is read again through
     * checkSelfPermission instead of grantResults. So code 3 with CAMERA granted opens
     * IkhtiyarVideo even if RECORD_AUDIO was denied. A denial, or the empty array the system sends
     * when a request is interrupted, shows a toast and calls finish, which closes the home screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode != 1) {
                if (requestCode != 2) {
                    if (requestCode != 3) {
                        if (requestCode == 4) {

                            startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.Idadat.class));
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.IkhtiyarVideo.class));
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.MohadataChat.class));
                }
            } else {
                startActivity(new Intent(getApplicationContext(), com.dortetix.fakecall.prank.IkhtiyarAudio.class));
            }

            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Same CAMERA-only check as the other helpers, using request code 2, which
     * onRequestPermissionsResult maps to MohadataChat.
     */
    public boolean requestChatPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        List permissions = new ArrayList();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CAMERA);
            permissions.add(RECORD_AUDIO);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[permissions.size()]), 2);
            return false;
        }
    }

    /**
     * Same check again, using request code 3, which onRequestPermissionsResult maps to
     * IkhtiyarVideo.
     */
    public boolean requestVideoPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        List permissions = new ArrayList();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(CAMERA);
            permissions.add(RECORD_AUDIO);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[permissions.size()]), 3);
            return false;
        }
    }

    /**
     * Builds and shows a rating dialog with the same settings as onBackPressed, with no session
     * call. It is reached from the rate card inside a try that catches ActivityNotFoundException.
     */
    public void rateApp() {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.threshold(4.0F);
        builder.title("please Rate us ");
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText("Not Now");
        builder.negativeButtonText("Never");
        builder.positiveButtonTextColor(R.color.answer_call_background);
        builder.negativeButtonTextColor(R.color.answer_call_background);
        builder.formTitle("Submit Feedback");
        builder.formHint("Tell us where we can improve");
        builder.formSubmitText("Submit");
        builder.formCancelText("Cancel");
        builder.ratingBarColor(R.color.yellow);
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=com.dortetix.fakecallprank");
        builder.onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thresholdCleared) {
            }
        });
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {
            }
        });
        builder.build().show();
    }

    /**
     * Shows a dialog from the consent_gdpr layout that cannot be cancelled. The yes button closes
     * the dialog, records PERSONALIZED and calls loadPersonalizedAds. Tapping the consent text
     * opens privacy_policy when an app can handle it, otherwise it shows a toast, and either way
     * the dialog stays open.
     */
    public void showConsentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        View dialogView = this.getLayoutInflater().inflate(R.layout.consent_gdpr, null);
        builder.setView(dialogView).setCancelable(false);
        consentDialog = builder.create();
        consentDialog.show();
        dialogView.findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consentDialog.cancel();
                // The status is written here and again inside loadPersonalizedAds, so the second
                // write repeats the same value.
                ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                loadPersonalizedAds();
            }
        });
        ((TextView) dialogView.findViewById(R.id.consent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_policy)));
                if (isIntentAvailable(intent)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Records PERSONALIZED, binds adView to the banner view in main_activity and starts a load
     * with a plain request. This is the only place adView is assigned, which the null checks in
     * onPause, onResume and onDestroy depend on. A second call looks up the same view and loads it
     * again.
     */
    public void loadPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        this.adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
    }
}
