package com.mivorio.dev678369.app866956;

import android.app.Activity;
import android.content.Intent;

/** The app's settings for the system's wallpaper picker, and its launch. */
final class WallpaperAppLauncher {
    /** True sends old platforms through the chooser rather than straight to the wallpaper. */
    static boolean preferred = false;
    /** True opens the picker when no app takes the set-as chooser. */
    static boolean enabled = false;

    static boolean isPreferred() {
        return preferred;
    }

    static boolean isEnabled() {
        return enabled;
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
