package com.mivorio.dev623844.app686897;

public final class AdSize {
    /** The banner slots a screen can ask for. */
    public enum AdSizes {
        CONTENT
    }
}
