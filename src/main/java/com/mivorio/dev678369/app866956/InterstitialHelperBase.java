/*
 * Base for interstitial ad helpers. Subclasses supply initialization, loading, readiness checks,
 * showing and a status value. showInterstitial stores a caller action and runs it at a point
 * chosen by comparing getStatus() with ActionTiming constants: before showing, right after the
 * show call, or when the ad closes or fails. runPendingAction clears the stored action after
 * running it, so each action runs at most once. Static fields and AudioServiceReceiver keep shared
 * audio state, where a paused broadcast can capture the current audio item once.
 */
package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Holds one action; a new showInterstitial call replaces one that has not yet run.
     */
    private Runnable pendingAction;

    protected abstract boolean initialize(Context context);
    protected abstract boolean isReady();
    protected abstract boolean canShow(Activity activity);
    protected abstract boolean showAd(Activity activity);
    protected abstract int getStatus();
    protected abstract void loadAd();

    boolean interstitialEnabled = true;
    
    public final boolean showInterstitial(Activity activity, Runnable pendingAction) {
        this.pendingAction = pendingAction;
        // With IMMEDIATE, the action runs and the interstitial state is reset before the ad is
        // shown, and the ad is still attempted.
        if (getStatus() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdLoader.resetInterstitial();
        }
        boolean success = showAd(activity);
        // A failed show runs the action at once so the caller's flow continues. AFTER_SHOW runs it
        // right after a successful show.
        if (!success || getStatus() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdLoader.resetInterstitial();
        }
        return success;
    }

    protected void onAdShowing(Activity activity) {

    }

    protected void onAdPaused(Activity activity) {

    }

    protected void onAdResumed(Activity activity) {

    }

    public String getPlacementName() {
        return "developer_forgot_about_this_one";
    }

    static Context appContext;

    private void runPendingAction() {
        // The action is nulled after running, so later triggers for the same call do nothing.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Runs the pending action if it waits for the interstitial to close.
     */
    protected final void onInterstitialClosed() {
        // The interstitial state is reset whatever the timing; only the two close timings run the
        // action.
        if (getStatus() == ActionTiming.ON_CLOSE ||
                getStatus() == ActionTiming.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.resetInterstitial();
    }

    /**
     * Runs the pending action if it also waits for a failed interstitial.
     */
    protected final void onInterstitialFailed() {
        // With ON_CLOSE, a failure leaves the action stored until the next showInterstitial
        // replaces it.
        if (getStatus() == ActionTiming.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.resetInterstitial();
    }

    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            if (i != null) {
                String act = i.getAction();
                if ("".equals(act)) {
                    String status = i.getStringExtra("");
                    AudioPlayer.State mediaStatus;
                    // Valueof is case-sensitive
                    mediaStatus = AudioPlayer.State.valueOf(status);

                    // Only Paused acts. While awaitingAudio is set, it stores the intent's
                    // parcelable extra as currentAudio and clears the flag, so it captures one
                    // item per request.
                    switch (mediaStatus) {
                        case Preparing:
                            break;
                        case Playing:
                            break;
                        case Paused:
                            if (awaitingAudio) {
                                currentAudio = i.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        case Stopped:
                            break;
                    }
                }
            }
        }
    }

    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioItem currentAudio;
    /**
     * A one-shot flag shared with AudioServiceReceiver; the receiver clears it after capturing an
     * item.
     */
    static boolean awaitingAudio;

}
