/*
 * Converts the dp once, when built, to whole pixels at the display's density; each item then gets
 * that inset on all four sides.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The same space, given in dp, on every side of each cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingDecoration(Context context, float dp) {
        // The cast truncates: 4 dp at density 2.625 is 10.5, so 10 px.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
