package com.mivorio.dev623844.app686897;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded image only while the view still waits for that path, so a recycled cell shows no other photo. */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
