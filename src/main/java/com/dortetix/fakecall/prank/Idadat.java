/*
 * Sets up and schedules a fake incoming call. onCreate loads a banner, picks one random "voice"
 * raw resource as voiceUri, and links the two radio groups so that checking a button in one clears
 * the other. chooseImage and onActivityResult let the user pick a caller picture and keep its URI.
 * startCall then reads the delay and call-type buttons and sets an RTC_WAKEUP alarm that opens the
 * chosen call screen with the delay, picture and voice as extras.
 */
package com.dortetix.fakecall.prank;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dortetix.fakecallprank.R;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Idadat extends Activity {

    /**
     * Stays null until a pick returns RESULT_OK; startCall then leaves out the "imageUri" extra.
     */
    public Uri imageUri;
    public Uri voiceUri;

    public AlarmManager alarmManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settings);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Each R.raw field name is a raw resource name, so the name alone is enough to build a
        // resource URI below.
        Field[] fields = R.raw.class.getFields();
        Random rand = new Random();
        // Only the fields named "voice...", as in the voice chooser, are picked from. R.raw needs at
        // least one, or nextInt gets a bound of zero and throws.
        List<Field> voiceFields = new ArrayList<>();
        for (Field voiceField : fields) {
            if (voiceField.getName().startsWith("voice")) voiceFields.add(voiceField);
        }
        Field field = voiceFields.get(rand.nextInt(voiceFields.size()));

        String name = field.getName();
        voiceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + name);

        ((RadioGroup) findViewById(R.id.radio1)).setOnCheckedChangeListener(radio1Listener);
        ((RadioGroup) findViewById(R.id.radio2)).setOnCheckedChangeListener(radio2Listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 134 is the request code chooseImage passes. Checking for RESULT_OK skips a cancelled
        // picker, where no URI comes back.
        if (requestCode == 134 && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Only the read-grant bit of the result's flags is kept, and that grant is
                // persisted so the document can still be read after this activity is gone.
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
            }

            try {
                // A FileNotFoundException is only logged, and imageUri keeps the picked URI.
                loadScaledBitmap(this, imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the size, and the second decodes with a
     * power-of-two inSampleSize. For a 1000x800 image: 500x400 passes and the sample becomes 2,
     * 250x200 passes and it becomes 4, then 125 is below 140, so it decodes at sample 4 (about
     * 250x200). If the size cannot be read, outWidth is -1, which halves to 0, so the image is
     * decoded once at sample 1.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options bitmapDecodingOptions = new BitmapFactory.Options();
        bitmapDecodingOptions.inJustDecodeBounds = true;
        // decodeStream consumes its stream, so each pass opens a new one from the URI.
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, bitmapDecodingOptions);

        int sampleSize = 1;
        int avatarWidth = 140;
        int avatarHeight = 140;
        int inputWidth = bitmapDecodingOptions.outWidth;
        int inputHeight = bitmapDecodingOptions.outHeight;
        while (true) {
            // The halving happens inside the test, so the loop stops on the first round where
            // either side would fall below 140. Because of short-circuiting, the height is not
            // halved on that round, and the method returns at once.
            if ((inputWidth /= 2) < avatarWidth || (inputHeight /= 2) < avatarHeight) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inSampleSize = sampleSize;
                return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, bitmapOptions);
            }
            sampleSize *= 2;
        }
    }

    /**
     * Opens the image picker, whose result onActivityResult keeps as imageUri.
     */
    public void chooseImage(View view) {
        // ACTION_OPEN_DOCUMENT returns a document URI whose read grant onActivityResult can
        // persist.
        Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 134);
    }

    public void startCall(View view) {

        // The delay is 10 seconds when none of sec30, min1 or min5 is checked.
        int secondesFromStartToStartCall = 10;

        if (((RadioButton) findViewById(R.id.sec30)).isChecked()) secondesFromStartToStartCall = 30;
        else if (((RadioButton) findViewById(R.id.min1)).isChecked()) secondesFromStartToStartCall = 60;
        else if (((RadioButton) findViewById(R.id.min5)).isChecked()) secondesFromStartToStartCall = 60 * 5;

        Intent launchIntent;
        // The voiceCall button picks Intidara; any other state opens calalas.
        if (((RadioButton) findViewById(R.id.voiceCall)).isChecked())
            launchIntent = new Intent(this, Intidara.class);
        else launchIntent = new Intent(this, calalas.class);

        launchIntent.putExtra("seconds", secondesFromStartToStartCall);
        if (imageUri != null) launchIntent.putExtra("imageUri", imageUri.toString());
        launchIntent.putExtra("selectedVoice", voiceUri);

        // With request code 0 and FLAG_UPDATE_CURRENT, scheduling the same target again reuses the
        // PendingIntent with the new extras, and set replaces the earlier alarm for it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The trigger time is wall-clock milliseconds, for example now + 30 * 1000 for sec30. The
        // largest delay, 300 * 1000, fits easily in an int.
        alarmManager.set(AlarmManager.RTC_WAKEUP, java.util.Calendar.getInstance().getTimeInMillis() + secondesFromStartToStartCall * 1000, pendingIntent);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            launchIntent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        Toast.makeText(this, "Fake Call Scheduled...!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both listeners are field initializers, so they exist before onCreate installs them.
     * clearCheck reports -1, which the check below ignores. Detaching the other group's listener
     * also keeps that clearing from running its handler at all.
     */
    public RadioGroup.OnCheckedChangeListener radio1Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                ((RadioGroup) findViewById(R.id.radio2)).setOnCheckedChangeListener(null); // clear the listener
                ((RadioGroup) findViewById(R.id.radio2)).clearCheck(); // clear the second RadioGroup!
                ((RadioGroup) findViewById(R.id.radio2)).setOnCheckedChangeListener(radio2Listener); //reset the listener
            }
        }
    };

    public RadioGroup.OnCheckedChangeListener radio2Listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                ((RadioGroup) findViewById(R.id.radio1)).setOnCheckedChangeListener(null); // clear the listener
                ((RadioGroup) findViewById(R.id.radio1)).clearCheck(); // clear the first RadioGroup!
                ((RadioGroup) findViewById(R.id.radio1)).setOnCheckedChangeListener(radio1Listener); //reset the listener
            }
        }
    };
}
