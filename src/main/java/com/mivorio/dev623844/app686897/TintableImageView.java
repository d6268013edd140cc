/*
 * ImageView that tints its drawable from a color state list attribute. The constructors read the
 * list once and apply it, and drawableStateChanged reapplies it when the list varies by state.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTintAttributes(context, attrs, defStyleAttr);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null) {
            try {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, AppResources.Styleable.TintableImageView, defStyleAttr, 0);
                int resourceId = a.getResourceId(0, 0);
                // A resource reference is resolved through AppCompatResources; otherwise the
                // attribute is read as an inline color. A missing resource is swallowed, and the
                // view is left untinted.
                tintList = resourceId != 0 ? AppCompatResources.getColorStateList(context, resourceId) : a.getColorStateList(0);
                a.recycle();
                applyTint();
            } catch (Resources.NotFoundException ignored) {}
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // SRC_IN keeps the drawable's shape and alpha but fills it with the state's color;
            // when no state matches, the color is 0, fully transparent.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }
}
