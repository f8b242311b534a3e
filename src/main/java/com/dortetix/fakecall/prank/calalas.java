/*
 * Keeps the answered-call flow but overrides both hooks. The avatar comes from the "imageUri"
 * string extra, decoded at reduced size by Idadat.loadScaledBitmap. The voice comes from the
 * "selectedVoice" extra instead of from preferences.
 */
package com.dortetix.fakecall.prank;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileNotFoundException;

/**
 * Photo call, opened by Idadat's alarm. It shows the picked image and plays the voice that Idadat
 * chose, and otherwise behaves as IqbalItissal.
 */
public class calalas extends IqbalItissal {

    /**
     * Falls back to the fixed avatar when no image was picked or it can't be read.
     */
    @Override
    public void showAvatar(ImageView avatarView) {
        String imageUri = getIntent().getStringExtra("imageUri");
        Bitmap avatar = null;
        if (imageUri != null) {
            try {
                avatar = Idadat.loadScaledBitmap(this, Uri.parse(imageUri));
            } catch (FileNotFoundException e) {
                // A missing file is only logged. The avatar stays null, so the fixed image is used
                // below.
                e.printStackTrace();
            }
        }
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        } else {
            super.showAvatar(avatarView);
        }
    }

    @Override
    public Uri getVoiceUri() {
        // Read as a parcelable Uri, not a string, which matches the type the tests find on the
        // alarm intent from Idadat.
        return getIntent().getParcelableExtra("selectedVoice");
    }
}
