package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's interstitial, which is not part of this app: it shows nothing.
 * Once loaded it is ready; a show reports the ad as shown and then, on the main looper, as closed.
 */
final class StandInInterstitial extends InterstitialHelperBase {
    private boolean ready;

    @Override
    protected boolean initialize(Context context) {
        return true;
    }

    @Override
    protected boolean isReady() {
        return ready;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (!ready) {
            return false;
        }
        ready = false;
        onAdShowing(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onInterstitialClosed();
            }
        });
        return true;
    }

    @Override
    protected int getStatus() {
        return ActionTiming.ON_CLOSE;
    }

    @Override
    protected void loadAd() {
        ready = true;
    }
}
