package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's pager of photos. */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the detail screen whenever another page is selected. */
    public Object activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
