// Stand-in for the Google ads consent SDK (part of the ad service, not rebuilt here). The status is
// kept in SharedPreferences; an update answers on the main looper with the stored status, UNKNOWN
// when none is stored, or fails when a publisher id is empty.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * This returns a new object on every call, unlike the SDK's single shared instance. All of
     * these objects share one preferences file, so a status set through one is seen by the others.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("status", consentStatus.name()).apply();
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String publisherId : publisherIds) {
                    if (TextUtils.isEmpty(publisherId)) {
                        listener.onFailedToUpdateConsentInfo("Empty publisher id");
                        return;
                    }
                }
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name())));
            }
        });
    }
}
