package com.mivorio.dev623844.app686897;

/** The app's own resource tables that its views read. */
final class AppResources {
    static final class Styleable {
        /** Attribute 0: the animation duration in milliseconds. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        /** Attribute 0: the tint colour or colour state list. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
