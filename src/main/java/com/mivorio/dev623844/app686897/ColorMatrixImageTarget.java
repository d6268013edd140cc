package com.mivorio.dev623844.app686897;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b drawable;
    /**
     * Passed to drawable.a(...) each time a drawable is stored or refiltered.
     */
    private int loopCount = -1;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix matrix) {
        this(view, matrix, (byte) 0);
    }

    private ColorMatrixImageTarget(ImageView view, ColorMatrix matrix, byte unused) {
        super(view);
        colorMatrix = matrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) h).setImageDrawable(resource);
    }

    @Override
    public final void a() {
        // Does nothing until showResource has stored a drawable.
        if (drawable != null) {
            drawable.start();
        }
    }

    public final void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        // Without a stored drawable the matrix is only kept, and the next resource gets it.
        if (drawable != null && matrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
            // mutate() first, so the filter is not shared with other drawables that have the same
            // constant state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.a(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    protected final void a(Object obj) {
        showDrawable((com.bumptech.glide.load.resource.a.b) obj);
    }

    @Override
    public void a(Object obj, com.bumptech.glide.f.a.c cVar) {
        showResource((com.bumptech.glide.load.resource.a.b) obj, cVar);
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c(Drawable drawable) {
        // The drawable passed in gets the same filter as loaded resources whenever a matrix is
        // set.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) h).setImageDrawable(drawable);
    }

    public void showResource(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        // A nearly square still image in a nearly square view gets wrapped to the view's width
        if (!resource.a()) {
            // A zero height gives infinity or NaN here, and then the square test below fails.
            float viewAspectRatio = (float) ((ImageView) h).getWidth() / (float) ((ImageView) h).getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must lie within 1.0 ± 0.05. A 400x390 view (1.026) passes; 400x300
            // (1.333) does not.
            if (Math.abs(viewAspectRatio - 1.0f) <= 0.05f && Math.abs(drawableAspectRatio - 1.0f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        super.a(resource, glideAnimation);
        // Stored after the base call, so a() and b() start and stop this drawable.
        drawable = resource;
        drawable.a(loopCount);
        drawable.start();
    }
}
