/*
 * Drives the call screens under Robolectric. Idadat is clicked to schedule an alarm, and the
 * alarm's pending intent is inspected instead of being fired. Each call screen is then built
 * directly with the intent or preferences it would receive. A media info provider records every
 * data source a MediaPlayer opens, so a test checks which voice played by reading the last entry
 * of played. CallSession is static, so its player is shared by every activity built within a test.
 */
package com.dortetix.fakecall.prank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortetix.fakecallprank.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in opening order by the provider below. Tests compare only the last entry, because
     * other players in the same test also add entries.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void knowEveryMedium() {
        // ShadowMediaPlayer cannot prepare a source it has no info for. Returning a 1000 ms
        // duration with no preparation delay lets every medium load and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Writes a blank RGB PNG of the given size to a temporary file that is removed after the test,
     * and returns its file URI, so decoders read a real image.
     */
    private Uri image(int width, int height) throws Exception {
        File file = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /**
     * The URI IqbalItissal builds for the default voice name, written out in full so the expected
     * value does not depend on the code under test.
     */
    private static String voice1() {
        return "android.resource://com.dortetix.fakecallprank/raw/voice1";
    }

    /**
     * Converts a URI into the DataSource form the provider records, so it can be compared with
     * entries of played.
     */
    private static DataSource source(String uri) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri));
    }

    /**
     * Ticks each given radio button, presses start, and checks that exactly one alarm is pending.
     * A click that schedules no alarm, or several, fails here instead of later.
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduleWith(Idadat settings, int... checked) {
        for (int id : checked) {
            ((RadioButton) settings.findViewById(id)).setChecked(true);
        }
        settings.findViewById(R.id.startCall).performClick();
        AlarmManager alarms = settings.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    @Test
    public void startSchedulesOneAlarmThatOpensTheVoiceCallInTenSeconds() {
        Idadat settings = Robolectric.buildActivity(Idadat.class).setup().get();
        long before = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = scheduleWith(settings);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The clock is read before and after the click, so the trigger time is bounded without a
        // fake clock. For example, before=1000 means the trigger must be at least 11000.
        assertTrue(alarm.triggerAtTime >= before + 10_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 10_000);
        Intent call = shadowOf(alarm.operation).getSavedIntent();
        // With no type ticked the alarm opens the incoming-call screen Intidara. It carries the
        // delay in seconds and the voice URI for the screens that follow.
        assertEquals(Intidara.class.getName(), call.getComponent().getClassName());
        assertEquals(10, call.getIntExtra("seconds", 0));
        assertEquals(Uri.parse(voice1()), call.getParcelableExtra("selectedVoice"));
        assertEquals("Fake Call Scheduled...!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCheckInOneDelayGroupClearsTheOtherAndTheCheckedDelayAndTypeApply() {
        Idadat settings = Robolectric.buildActivity(Idadat.class).setup().get();
        // sec30 and min5 belong to different delay groups, so checking min5 clears sec30 and
        // leaves 300 s. photoCall makes the alarm open calalas.
        ShadowAlarmManager.ScheduledAlarm alarm = scheduleWith(settings, R.id.sec30, R.id.min5, R.id.photoCall);
        assertFalse(((RadioButton) settings.findViewById(R.id.sec30)).isChecked());
        Intent call = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(300, call.getIntExtra("seconds", 0));
        assertEquals(calalas.class.getName(), call.getComponent().getClassName());

        ((RadioButton) settings.findViewById(R.id.sec30)).setChecked(true);
        // Checking sec30 again just above clears min5 the other way round, and the next alarm
        // carries 30 s.
        assertFalse(((RadioButton) settings.findViewById(R.id.min5)).isChecked());
        settings.findViewById(R.id.startCall).performClick();
        assertEquals(30, shadowOf(shadowOf(settings.getSystemService(AlarmManager.class)).getNextScheduledAlarm()
                .operation).getSavedIntent().getIntExtra("seconds", 0));
    }

    @Test
    public void theImageControlOpensThePickerAndThePickedImageGoesWithTheCall() throws Exception {
        Idadat settings = Robolectric.buildActivity(Idadat.class).setup().get();
        settings.findViewById(R.id.chooseImage).performClick();
        // The image control must start an open-document picker for a result, with request code
        // 134, an image MIME type and the openable category.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(134, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.hasCategory(Intent.CATEGORY_OPENABLE));

        Uri picked = image(300, 300);
        // Returning the temporary file as the picker result makes Idadat keep it, and the next
        // alarm intent carries it as a string extra.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent call = shadowOf(scheduleWith(settings).operation).getSavedIntent();
        assertEquals(picked.toString(), call.getStringExtra("imageUri"));
    }

    /**
     * Halving stops as soon as a side would fall below 140. For 1000x800 the steps are 500x400,
     * then 250x200, and 125x100 is refused. For 279x600 one halving would give 139 wide, so the
     * width stays 279.
     */
    @Test
    public void loadScaledBitmapHalvesWhileBothSidesStayAt140OrMore() throws Exception {
        Bitmap large = Idadat.loadScaledBitmap(RuntimeEnvironment.getApplication(), image(1000, 800));
        assertEquals(250, large.getWidth());
        assertEquals(200, large.getHeight());
        Bitmap small = Idadat.loadScaledBitmap(RuntimeEnvironment.getApplication(), image(279, 600));
        assertEquals(279, small.getWidth());
    }

    @Test
    public void incomingCallRingsAndAcceptOpensTheAnsweredCall() {
        Intidara incoming = Robolectric.buildActivity(Intidara.class).setup().get();
        // The incoming screen shows the fixed avatar as the view's background rather than as its
        // drawable, next to the resource name and number.
        assertEquals(R.drawable.img_chat, shadowOf(incoming.avatarView.getBackground()).getCreatedFromResId());
        assertEquals("Unknown", incoming.nameText.getText().toString());
        assertEquals("+1 555 0100", incoming.numberText.getText().toString());
        // Ringing starts during setup, and the accept button already has an animation.
        assertTrue(incoming.ringPlayer.isPlaying());
        assertNotNull(incoming.acceptButton.getAnimation());

        // Accept must open the answered call, release and null the ring player, and finish.
        incoming.acceptButton.performClick();
        assertEquals(IqbalItissal.class.getName(), shadowOf(incoming).getNextStartedActivity().getComponent().getClassName());
        assertNull(incoming.ringPlayer);
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void declineAndBackStopTheRingAndClose() {
        Intidara declined = Robolectric.buildActivity(Intidara.class).setup().get();
        // Runs the main-thread work posted during setup before decline is pressed.
        shadowOf(getMainLooper()).idle();
        declined.declineButton.performClick();
        assertNull(declined.ringPlayer);
        assertTrue(declined.isFinishing());

        // A voice is started first, so back on the incoming screen is shown to end CallSession as
        // well as the ring.
        CallSession.start(RuntimeEnvironment.getApplication(), Uri.parse(voice1()));
        Intidara backed = Robolectric.buildActivity(Intidara.class).setup().get();
        backed.onBackPressed();
        assertNull(backed.ringPlayer);
        assertNull(CallSession.voicePlayer);
        assertTrue(backed.isFinishing());
    }

    @Test
    public void leavingTheIncomingCallStopsTheRingAndComingBackRingsAgain() {
        ActivityController<Intidara> incoming = Robolectric.buildActivity(Intidara.class).setup();
        MediaPlayer ring = incoming.get().ringPlayer;
        // pause then stop must release the ring player into END. restart then resume must create
        // and start a new one.
        incoming.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        incoming.restart().resume();
        assertTrue(incoming.get().ringPlayer.isPlaying());
    }

    @Test
    public void answeredCallPlaysTheStoredVoiceUntilHangUp() {
        // voice2 is stored before the activity is built, so onCreate reads it instead of the
        // default.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("voice", "voice2").apply();
        IqbalItissal answered = Robolectric.buildActivity(IqbalItissal.class).setup().get();
        // Replacing the name in the default URI gives the voice2 URI that getVoiceUri should
        // build.
        assertEquals(source(voice1().replace("voice1", "voice2")), played.get(played.size() - 1));
        assertTrue(CallSession.voicePlayer.isPlaying());
        // The name comes from R.string.Chat_name, the same "Unknown" the incoming screen shows.
        assertEquals("Unknown", ((TextView) answered.findViewById(R.id.name_hero_1)).getText().toString());

        answered.findViewById(R.id.hang_up).performClick();
        assertNull(CallSession.voicePlayer);
        assertTrue(answered.isFinishing());
    }

    @Test
    public void photoCallShowsThePickedImageOrTheFixedAvatarAndPlaysTheChosenVoice() throws Exception {
        // A 1000x800 image string and a Uri voice, the same extras the alarm intent carries.
        Intent photoCall = new Intent(RuntimeEnvironment.getApplication(), calalas.class)
                .putExtra("imageUri", image(1000, 800).toString()).putExtra("selectedVoice", Uri.parse(voice1()));
        calalas call = Robolectric.buildActivity(calalas.class, photoCall).setup().get();
        ImageView avatar = call.findViewById(R.id.img_hero_1);
        // A width of 250 shows the picked image went through loadScaledBitmap and did not fall
        // back to the fixed avatar.
        assertEquals(250, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals(source(voice1()), played.get(played.size() - 1));
        call.onBackPressed();
        assertNull(CallSession.voicePlayer);
        assertTrue(call.isFinishing());

        // A missing extra and a file URI that does not exist must both fall back to the fixed
        // avatar. The second case goes through the FileNotFoundException branch.
        for (String unreadable : new String[]{null, Uri.fromFile(new File(folder.getRoot(), "gone.png")).toString()}) {
            photoCall.putExtra("imageUri", unreadable);
            avatar = Robolectric.buildActivity(calalas.class, photoCall).setup().get().findViewById(R.id.img_hero_1);
            assertEquals(R.drawable.img_chat, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * A second start must move the first player to END, and calling end twice in a row must not
     * fail.
     */
    @Test
    public void aNewSessionEndsTheEarlierAndEndingTwiceIsSafe() {
        CallSession.start(RuntimeEnvironment.getApplication(), Uri.parse(voice1()));
        MediaPlayer earlier = CallSession.voicePlayer;
        CallSession.start(RuntimeEnvironment.getApplication(), Uri.parse(voice1()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        CallSession.end();
        CallSession.end();
        assertNull(CallSession.voicePlayer);
    }
}
