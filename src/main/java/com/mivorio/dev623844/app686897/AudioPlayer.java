package com.mivorio.dev623844.app686897;

/** The states an audio service broadcasts. */
public final class AudioPlayer {
    public enum PlaybackState {
        Preparing, Stopped, Playing, Paused
    }
}
