package com.mivorio.dev623844.app686897;

/** When InterstitialHelperBase runs the pending action. */
public final class InterstitialState {
    /** No interstitials: the action runs at once, since none is shown. */
    public static final int DISABLED = 0;
    /** Before the interstitial is tried. */
    public static final int IMMEDIATE = 1;
    /** Once the interstitial has been tried. */
    public static final int AFTER_SHOW = 2;
    /** When the interstitial pauses the activity. */
    public static final int ON_PAUSE = 3;
    /** When the activity pauses or resumes around the interstitial. */
    public static final int ON_PAUSE_OR_RESUME = 4;
}
