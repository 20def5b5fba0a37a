package com.mivorio.dev678369.app866956;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowAlertDialog;

/** The host's part in the tests: the main looper, and a person's long press. */
final class Host {
    /** Runs the main looper while photos load off it, until no view still waits for its photo. */
    static void awaitPhotos(View... views) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean waiting = false;
            for (View view : views) {
                waiting |= view.getTag() != null;
            }
            if (!waiting) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Long-presses the view and gives the context menu that the window shows for it. */
    static ShadowAlertDialog longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        return menu == null ? null : shadowOf(menu);
    }
}
