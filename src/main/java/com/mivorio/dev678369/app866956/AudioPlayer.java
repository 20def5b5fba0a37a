package com.mivorio.dev678369.app866956;

/** The states that the audio status broadcasts name. */
final class AudioPlayer {
    enum State { Preparing, Playing, Paused, Stopped }
}
