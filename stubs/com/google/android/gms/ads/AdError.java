// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): why an ad did not show.
package com.google.android.gms.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries a code and message.
 */
public class AdError {
}
