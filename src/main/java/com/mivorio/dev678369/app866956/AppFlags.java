package com.mivorio.dev678369.app866956;

/** The app's build settings. They are read in static initialisers, where no Context is at hand. */
final class AppFlags {
    /** True turns the set-as-wallpaper actions off. */
    static boolean wallpaperDisabled = false;

    static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }
}
