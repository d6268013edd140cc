/*
 * Bottom panel that slides in and out of a RelativeLayout parent. setPanelVisible records the
 * wanted state in shown and starts a translate animation, plus a fade when hiding. hideListener
 * reads shown when the hide ends and sets GONE only if no show came in between. The slide length
 * is the view's current height, and the duration comes from the first styled attribute, 300 ms by
 * default.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    private int duration = 300;
    private boolean shown = false;
    private Animation fadeAnimation = null;

    /**
     * Sets the panel GONE only when the hide animation ends, so it stays drawn while sliding out,
     * and not when a show came first.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public final void onAnimationStart(Animation animation) {
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationEnd(Animation animation) {
            if (!shown) setVisibility(GONE);
        }
    };

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.SlidingPanel, 0, 0);
        duration = a.getInt(0, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelVisible(boolean show, boolean smooth) {
        // Asking for the current state returns early, so repeated calls do not restart an
        // animation.
        if (show == shown) return;

        // Hiding is only animated while the panel is actually visible on screen
        boolean currentVisibility = getLocalVisibleRect(new Rect());

        TranslateAnimation translate = null;
        AnimationSet animation = new AnimationSet(true);
        shown = show;
        if (shown) {
            // Full width, its own height, pinned to the bottom of the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Replaces any existing layout params, so the bottom rule only takes effect when the
            // parent is a RelativeLayout.
            setLayoutParams(layoutParams);

            // Stops a hide animation still running, so a show at once is not drawn sliding out.
            clearAnimation();
            setVisibility(VISIBLE);
            if (smooth) {
                // Starts one panel height below its resting place, so a 120 px panel slides up
                // from 120 to 0; before the first layout getHeight() is 0 and nothing visibly
                // moves.
                translate = new TranslateAnimation(0.0f, 0.0f, (float) getHeight(), 0.0f);
            }
        } else if (!smooth || !currentVisibility) {
            setVisibility(GONE);
        } else {
            translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) getHeight());
            translate.setAnimationListener(hideListener);
            animation.addAnimation(fadeAnimation);
        }
        // Only a smooth show or an animated hide creates a translate, so the instant paths start
        // no animation.
        if (smooth && translate != null) {
            animation.addAnimation(translate);
            animation.setDuration((long) duration);
            animation.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(animation);
        }
    }

    /**
     * Carries one int after the base state; the parcel constructor must read fields in the same
     * order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int value;

        private SavedState(Parcel in) {
            super(in);
            this.value = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }
    }
}
