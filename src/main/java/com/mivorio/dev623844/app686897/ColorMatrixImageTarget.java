/*
 * Glide image target that shows loaded drawables in an ImageView, optionally tinted through a
 * ColorMatrix filter. Finished loads reach showResource, which may wrap a nearly square still
 * image, applies the filter, passes the drawable to the base class and then keeps it in a field.
 * The kept drawable is what onStart and onStop start and stop, and what setColorMatrix refilters
 * later, so setColorMatrix only redraws once a load has finished. Placeholders and error images go
 * through setDrawable, which filters them but does not keep them.
 */
package com.mivorio.dev623844.app686897;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixImageTarget extends ImageViewTarget {
    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * Passed to drawable.setLoopCount(...) each time a drawable is stored or refiltered.
     */
    private int loopCount = -1;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        colorMatrix = matrix;
    }

    private void showDrawable(GlideDrawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    /**
     * A null matrix is stored but leaves the current drawable's old filter in place; only later
     * placeholders and loads go unfiltered.
     */
    public final void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        if (drawable != null && matrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
            // mutate() gives this drawable its own state, so the filter does not spread to other
            // drawables sharing the same cached state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.setLoopCount(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    protected final void setResource(Object resource) {
        showDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        showResource((GlideDrawable) resource, glideAnimation);
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) view).setImageDrawable(drawable);
    }

    public void showResource(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> glideAnimation) {
        // A nearly square still image in a nearly square view gets wrapped to the view's width
        if (!resource.isAnimated()) {
            // A view not laid out yet has height 0, giving an infinite or NaN ratio that fails the
            // test below, so nothing is wrapped.
            float viewAspectRatio = (float) ((ImageView) view).getWidth() / (float) ((ImageView) view).getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // For example, a 300x290 view (about 1.034) and a 100x100 image (1.0) are both within
            // 0.05 of square, so the image is wrapped at width 300.
            if (Math.abs(viewAspectRatio - 1.0f) <= 0.05f && Math.abs(drawableAspectRatio - 1.0f) <= 0.05f) {
                resource = new SquaringDrawable(resource, ((ImageView) view).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        super.onResourceReady(resource, glideAnimation);
        // Stored after the base call, so onStart() and onStop() start and stop this drawable.
        drawable = resource;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }
}
