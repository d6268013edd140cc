/*
 * Robolectric tests of the index screen. Each thumbnail gets a decoded bitmap in a square, spaced
 * cell, and a tap opens the detail screen at that position. An ImageLoadCallback whose view has
 * moved on to another path shows nothing.
 */
package com.mivorio.dev623844.app686897;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    @Test
    public void startShowsEachDecodedThumbnailInSquareSpacedCells() throws Exception {
        Gallery211272 activity = Robolectric.buildActivity(Gallery211272.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery211272_photo_index_files);
        // One attached child per thumbnail, so the whole index must fit on the test screen at
        // once.
        assertEquals(thumbnails.length, recycler.getChildCount());
        Idle.until(() -> thumbnail(recycler, thumbnails.length - 1).getDrawable() != null);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // On a 320 by 470 px screen: size is min(106, 156) = 106, columns are ceil(320 / 106) = 4,
        // and each cell is 320 / 4 = 80 px square.
        int size = Math.min(width / 3, metrics.heightPixels / 3);
        int columns = (int) Math.ceil((double) width / size);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = thumbnail(recycler, i);
            assertEquals(width / columns, thumbnail.getLayoutParams().width);
            assertEquals(width / columns, thumbnail.getLayoutParams().height);
            // The bundled thumbnails are 120 px squares.
            assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            // The left inset is 4 dp in whole pixels: 6 at density 1.5.
            assertEquals((int) (4 * metrics.density),
                    recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(i)));
        }
    }

    @Test
    public void tapOnSecondThumbnailOpensThatPhoto() {
        Gallery211272 activity = Robolectric.buildActivity(Gallery211272.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211272_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadThatFinishesAfterTheCellMovedOnIsNotShown() throws Exception {
        // The loader is shared by the process, so this path must not be cached yet for the first
        // load to return null.
        final ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        final String path = "Gallery211272/gallery_686897_623844_211272/red_circle.jpg";
        ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        cell.setTag(path);
        assertNull(loader.load(path, new ImageLoadCallback(cell, path)));
        // Retagging the view before the decode finishes is what a recycled cell does; the callback
        // must then leave it alone.
        cell.setTag("another photo");
        final ImageLoadCallback none = new ImageLoadCallback(new ImageView(RuntimeEnvironment.getApplication()), "");
        // Returns non-null once the worker has cached the drawable, just before it posts the
        // callback. Each miss while polling queues another decode for a view with no tag, which
        // shows nothing.
        Idle.until(() -> loader.load(path, none) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cell.getDrawable());
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
