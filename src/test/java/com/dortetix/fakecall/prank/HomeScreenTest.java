/*
 * Exercises MainActivity under Robolectric: the consent dialog and banner, the four feature cards
 * with their camera and audio permission requests and interstitial gate, the rating dialog, share,
 * and more apps. start builds the screen and idles the main looper so that work posted at startup
 * has run. startConsented first stores a personalized consent status, so no consent dialog
 * appears. Intents that must resolve are registered with the shadow package manager, and otherwise
 * the screen shows its no-app toast.
 */
package com.dortetix.fakecall.prank;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dortetix.fakecallprank.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static MainActivity start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before a test inspects the screen.
        shadowOf(getMainLooper()).idle();
        return home;
    }

    private static MainActivity startConsented() {
        // With consent already stored, consentDialog stays null.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        return start();
    }

    private static void handle(Intent intent) {
        // Registers an empty ResolveInfo so this intent resolves. Without it the screen takes its
        // no-app branch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, new ResolveInfo());
    }

    /**
     * Counts only RatingDialog instances among all dialogs shown so far in the test, so the
     * consent dialog is not counted.
     */
    private static int ratingDialogsShown() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog) shown++;
        }
        return shown;
    }

    @Test
    public void homeScreenOpensWithItsSevenCards() {
        MainActivity home = startConsented();
        // All seven cards must be visible on the laid-out screen.
        for (View card : new View[]{home.scheduleCallCard, home.startChatCard, home.chooseAudioCard,
                home.chooseVideoCard, home.rateCard, home.shareCard, home.moreCard}) {
            assertTrue(card.isShown());
        }
    }

    @Test
    public void firstStartAsksForConsentAndYesStoresItAndLoadsTheBanner() {
        MainActivity home = start();
        assertTrue(home.consentDialog.isShowing());
        // Back must not dismiss the consent dialog. Only an answer closes it.
        home.consentDialog.onBackPressed();
        assertTrue(home.consentDialog.isShowing());

        home.consentDialog.findViewById(R.id.button_yes).performClick();
        assertFalse(home.consentDialog.isShowing());
        assertNotNull(home.adView);

        // A second start in the same test sees the stored consent, shows no dialog and loads the
        // banner directly.
        MainActivity later = start();
        assertNull(later.consentDialog);
        assertNotNull(later.adView);
    }

    @Test
    public void privacyLinkOpensThePolicyOrToastsWhenNoAppCan() {
        MainActivity home = start();
        View link = home.consentDialog.findViewById(R.id.consent);
        // With no handler registered the link only toasts. After handle(view) the same click
        // starts a filter-equal policy view and leaves the dialog open.
        link.performClick();
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.privacy_policy)));
        handle(view);
        link.performClick();
        assertTrue(view.filterEquals(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.consentDialog.isShowing());
    }

    @Test
    public void consentFailureAsksAndAKnownStatusLoadsTheBanner() {
        MainActivity home = startConsented();
        ConsentUpdateListener listener = new ConsentUpdateListener(home);
        // Called directly, a failure shows the dialog even though consent was stored.
        listener.onFailedToUpdateConsentInfo("offline");
        assertTrue(home.consentDialog.isShowing());

        // adView is cleared so that the assertion proves the known status created a new banner.
        home.adView = null;
        listener.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
        assertNotNull(home.adView);
    }

    @Test
    public void withoutCameraEachCardAsksUnderItsCodeAndAGrantOpensItsScreen() {
        // Each row holds the card id, the expected request code and the screen a grant opens. For
        // example, scheduleCall asks under 4 and opens Idadat.
        Object[][] cards = {{R.id.scheduleCall, 4, Idadat.class}, {R.id.startChat, 2, MohadataChat.class},
                {R.id.chooseAudio, 1, IkhtiyarAudio.class}, {R.id.chooseVideo, 3, IkhtiyarVideo.class}};
        for (Object[] card : cards) {
            MainActivity home = startConsented();
            // With no ad, a grant opens the screen at once without idling.
            home.interstitialAd = null;
            home.findViewById((Integer) card[0]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(card[1], request.requestCode);
            assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, request.requestedPermissions);
            // Robolectric records a permission request as a started activity with this action. It
            // is consumed here so that the next started activity is the feature screen.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

            // CAMERA is granted before the result and denied again after each row, so the next
            // fresh screen asks again.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
            assertEquals(((Class<?>) card[2]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        }
    }

    @Test
    public void aDeniedPermissionClosesTheHomeScreen() {
        MainActivity home = startConsented();
        // Code 4 with -1 (PERMISSION_DENIED) for both permissions: nothing opens, a denial toast
        // appears, and the home screen finishes.
        home.onRequestPermissionsResult(4, new String[]{CAMERA, RECORD_AUDIO}, new int[]{-1, -1});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Opps..Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withCameraACardOpensItsScreenAfterTheLoadedAdOrAtOnce() {
        // With CAMERA already granted, cards skip the permission request and go straight to the
        // interstitial gate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity home = startConsented();
        InterstitialAd shown = home.interstitialAd;
        assertNotNull(shown);
        // With a loaded ad nothing opens until the looper runs, and then the ad is replaced.
        home.scheduleCallCard.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(Idadat.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, home.interstitialAd);

        // An ad that has already been shown still lets the next card through, and it is replaced
        // again.
        InterstitialAd expired = home.interstitialAd;
        expired.show(home);
        shadowOf(getMainLooper()).idle();
        home.startChatCard.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MohadataChat.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(expired, home.interstitialAd);

        // With no ad the screen opens synchronously.
        home.interstitialAd = null;
        home.chooseVideoCard.performClick();
        assertEquals(IkhtiyarVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateCardAndBackShowTheRatingDialogAndTheHomeScreenStays() {
        MainActivity home = startConsented();
        home.rateCard.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // Back shows a second rating dialog instead of closing, so two are counted and the
        // activity keeps running.
        home.onBackPressed();
        assertEquals(2, ratingDialogsShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void startUpRatingShowsOnEveryThirdStartOnly() {
        // Each start counts as a launch, and the count carries over between screens in the same
        // test, so only the third of four starts shows the prompt.
        startConsented();
        startConsented();
        assertEquals(0, ratingDialogsShown());
        startConsented();
        assertEquals(1, ratingDialogsShown());
        startConsented();
        assertEquals(1, ratingDialogsShown());
    }

    @Test
    public void fourStarsOpenTheStorePageAndFewerTheFeedbackForm() {
        MainActivity home = startConsented();
        // A rating of 4 opens the store page at once. A rating of 3 opens nothing and shows the
        // dialog's feedback view instead.
        home.rateApp();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rating_rating_bar)).setRating(4);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.dortetix.fakecallprank"),
                shadowOf(home).getNextStartedActivity().getData());

        home.rateApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(3);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(dialog.findViewById(R.id.dialog_rating_feedback).isShown());
    }

    @Test
    public void shareSendsTheAppLinkOrToastsWhenNoAppCan() {
        MainActivity home = startConsented();
        home.shareCard.performClick();
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        // Registering a plain-text send handler lets share start instead of toasting. The text
        // extra carries the app name and its store link.
        handle(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        home.shareCard.performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Fake Call Prank ** Install from this link : https://play.google.com/store/apps/details?id=com.dortetix.fakecallprank",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensItsUrl() {
        MainActivity home = startConsented();
        home.moreCard.performClick();
        // The more-apps card views the URL from R.string.more_apps_url.
        assertEquals(Uri.parse(home.getString(R.string.more_apps_url)), shadowOf(home).getNextStartedActivity().getData());
    }
}
