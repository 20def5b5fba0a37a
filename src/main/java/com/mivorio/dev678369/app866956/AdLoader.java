package com.mivorio.dev678369.app866956;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows or hides a screen's ad area, and holds the app's one interstitial. No banner network is
 * in this app.
 */
final class AdLoader {
    private static InterstitialHelperBase interstitial;

    static void loadBanner(MivorioActivity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
        if (layout != null) {
            layout.setVisibility(activity.shouldShowAd() ? View.VISIBLE : View.GONE);
        }
    }

    /** Creates and loads the interstitial on first use, with the audio status receiver. */
    static InterstitialHelperBase getInterstitial(Context context) {
        if (interstitial == null) {
            InterstitialHelperBase.appContext = context.getApplicationContext();
            InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            // the receiver's action, as blank as AudioServiceReceiver keeps it
            InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            interstitial = new StandInInterstitial();
            if (interstitial.initialize(InterstitialHelperBase.appContext)) {
                interstitial.loadAd();
            }
        }
        return interstitial;
    }

    /** Loads the next ad after one was shown or failed. */
    static void resetInterstitial() {
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }
}
