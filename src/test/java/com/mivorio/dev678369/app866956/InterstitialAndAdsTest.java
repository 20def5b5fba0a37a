/*
 * Checks when an interstitial's pending action runs under each timing, and that the app's
 * interstitial reloads after a failure. It also checks that audio status broadcasts leave the
 * shared audio state alone when nothing awaits them, and that both screens hide their ad area on
 * refresh. Events are recorded in order and compared with expected lists.
 */
package com.mivorio.dev678369.app866956;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndAdsTest {

    /** An interstitial whose timing and show result the test sets; it records what happens. */
    private static final class RecordingInterstitial extends InterstitialHelperBase {
        /**
         * The same list that show returns, so later callback calls are checked against it.
         */
        final List<String> events = new ArrayList<>();
        private final int status;
        private final boolean shows;

        RecordingInterstitial(int status, boolean shows) {
            this.status = status;
            this.shows = shows;
        }

        List<String> show() {
            // The null activity reaches showAd, which here ignores it.
            showInterstitial(null, new Runnable() {
                @Override
                public void run() {
                    events.add("action");
                }
            });
            return events;
        }

        /**
         * Always ready and allowed, so the only variables are the timing and whether showAd
         * succeeds.
         */
        @Override protected boolean initialize(Context context) { return true; }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean canShow(Activity activity) { return true; }
        @Override protected int getStatus() { return status; }
        @Override protected void loadAd() { }

        @Override
        protected boolean showAd(Activity activity) {
            events.add("show");
            return shows;
        }
    }

    private static List<String> list(String... events) {
        List<String> list = new ArrayList<>();
        for (String event : events) {
            list.add(event);
        }
        return list;
    }

    @Test
    public void pendingActionRunsOnceAtItsTiming() {
        RecordingInterstitial immediate = new RecordingInterstitial(ActionTiming.IMMEDIATE, true);
        // IMMEDIATE runs the action before the ad shows, and a later close must not run it again.
        assertEquals(list("action", "show"), immediate.show());
        immediate.onInterstitialClosed();
        assertEquals(list("action", "show"), immediate.events);

        assertEquals(list("show", "action"), new RecordingInterstitial(ActionTiming.AFTER_SHOW, true).show());
        // AFTER_SHOW runs the action right after a show. An ON_CLOSE ad that fails to show also
        // runs it straight away.
        assertEquals(list("show", "action"), new RecordingInterstitial(ActionTiming.ON_CLOSE, false).show());

        RecordingInterstitial onClose = new RecordingInterstitial(ActionTiming.ON_CLOSE, true);
        assertEquals(list("show"), onClose.show());
        // For ON_CLOSE a failure is not a close. The two closes then add the action once, so it is
        // cleared after use.
        onClose.onInterstitialFailed();
        assertEquals(list("show"), onClose.events);
        onClose.onInterstitialClosed();
        onClose.onInterstitialClosed();
        assertEquals(list("show", "action"), onClose.events);

        RecordingInterstitial onCloseOrFail = new RecordingInterstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        assertEquals(list("show"), onCloseOrFail.show());
        // ON_CLOSE_OR_FAIL runs the action on the failure, and the close after it adds nothing.
        onCloseOrFail.onInterstitialFailed();
        onCloseOrFail.onInterstitialClosed();
        assertEquals(list("show", "action"), onCloseOrFail.events);
    }

    @Test
    public void theAppsInterstitialIsLoadedAgainAfterAnAd() {
        // Showing the app's interstitial spends its ad. A failure reported by another instance
        // must still reload this shared one.
        InterstitialHelperBase appInterstitial = AdLoader.getInterstitial(RuntimeEnvironment.getApplication());
        appInterstitial.showAd(null);
        assertFalse(appInterstitial.isReady());
        new RecordingInterstitial(ActionTiming.ON_CLOSE_OR_FAIL, true).onInterstitialFailed();
        assertTrue(appInterstitial.isReady());
    }

    @Test
    public void audioStatusBroadcastsReachTheReceiverAndChangeNothingWhenNotAwaited() {
        // Called first so the audio receiver is registered with the local broadcast manager before
        // anything is sent.
        AdLoader.getInterstitial(RuntimeEnvironment.getApplication());
        AudioItem playing = new AudioItem();
        InterstitialHelperBase.currentAudio = playing;
        InterstitialHelperBase.awaitingAudio = false;
        // Each state is sent in turn; sendBroadcast returns true only when some receiver matched.
        for (AudioPlayer.State state : AudioPlayer.State.values()) {
            // the action and extra names are blank in the receiver, and so here
            assertTrue(InterstitialHelperBase.broadcastManager.sendBroadcast(new Intent("").putExtra("", state.name())));
            // Local broadcasts are delivered through the main looper, so it must run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(playing, InterstitialHelperBase.currentAudio);
            assertFalse(InterstitialHelperBase.awaitingAudio);
        }
        // Clears the static field so other tests start with no current item.
        InterstitialHelperBase.currentAudio = null;
    }

    @Test
    public void refreshAdsAppliesTheAdSettingOnBothScreens() {
        MivorioActivity[] screens = {
                Robolectric.buildActivity(Gallery185876.class).setup().get(),
                Robolectric.buildActivity(Gallery185876_Content.class).setup().get()};
        for (MivorioActivity screen : screens) {
            View adArea = screen.findViewById(R.id.contentAdLayout);
            // Forced visible first, so the GONE seen afterwards comes from refreshAds and not from
            // creation.
            adArea.setVisibility(View.VISIBLE);
            screen.refreshAds();
            assertEquals(View.GONE, adArea.getVisibility());
        }
    }
}
