package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    /** Starts the activity once the interstitial lets it, or at once when none is ready. */
    static void start(final Activity activity, final Intent intent) {
        Runnable startActivity = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        InterstitialHelperBase interstitial = AdLoader.getInterstitial(activity);
        if (interstitial.interstitialEnabled && interstitial.isReady() && interstitial.canShow(activity)) {
            interstitial.showInterstitial(activity, startActivity);
        } else {
            startActivity.run();
        }
    }
}
