package com.mivorio.dev678369.app866956;

/** When an interstitial's pending action runs. */
final class ActionTiming {
    static final int IMMEDIATE = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_FAIL = 3;
}
