/*
 * Robolectric tests for the photo screen. Each test opens it on a chosen index through the
 * "index_position" extra, reaches pages through the activity's pager adapter, and reads the title,
 * caption and caption panel from each page's view. The first test waits for the image loader to
 * fill the photo, then checks the text on two pages. The second toggles the captions menu item
 * twice, with a recreation in between, and checks which panels animate and which hide at once.
 */
package com.mivorio.dev623844.app686897;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    /**
     * Puts the start index in the intent and runs setup (create, start, resume), so the pager and
     * its adapter exist when the controller is returned.
     */
    private static ActivityController<Gallery211272_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery211272_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery211272_Content.class, intent).setup();
    }

    /**
     * The cast assumes every adapter item is a PhotoViewerFragment; getView is null for a fragment
     * whose view has not been created yet.
     */
    private static View page(Gallery211272_Content activity, int index) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View panel(Gallery211272_Content activity, int index) {
        return page(activity, index).findViewById(R.id.caption_panel);
    }

    @Test
    public void pagesShowTheirPhotoTitleAndCaptionAndSwipe() throws Exception {
        // Starting at 2 rather than 0 shows that the extra, not a default, picks the first page
        // shown.
        Gallery211272_Content activity = open(2).get();
        String[] titles = activity.getResources().getStringArray(R.array.Gallery211272_photo_titles);
        String[] captions = activity.getResources().getStringArray(R.array.Gallery211272_photo_captions);
        // The page count follows the titles array, so titles, captions and pages line up by index.
        assertEquals(titles.length, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());

        final ImageView photo = (ImageView) page(activity, 2).findViewById(R.id.photo);
        // The loader delivers off the main thread, so Idle.until keeps running the main looper
        // until the drawable has become a GlideDrawable.
        Idle.until(() -> photo.getDrawable() instanceof GlideDrawable);
        // Glide delivered blue_triangle.jpg, 480 x 640.
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());
        assertEquals(640, photo.getDrawable().getIntrinsicHeight());
        // GlideConfiguration, registered in the manifest, asks for ARGB_8888 over Glide's RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
        // Page 2 must show entry 2 of both resource arrays.
        assertEquals(titles[2], text(page(activity, 2), R.id.title));
        assertEquals(captions[2], text(page(activity, 2), R.id.caption));
        assertEquals(View.VISIBLE, panel(activity, 2).getVisibility());

        // False skips the smooth scroll; idling the looper then lets the pager settle so page 0's
        // view is in place.
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[0], text(page(activity, 0), R.id.title));
        assertEquals(captions[0], text(page(activity, 0), R.id.caption));
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndSurvivesRecreation() {
        ActivityController<Gallery211272_Content> controller = open(1);
        Gallery211272_Content activity = controller.get();

        // The captions item toggles the panels; the first press hides them.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // The current page slides its panel out; the other live pages hide theirs at once.
        assertNotNull(panel(activity, 1).getAnimation());
        assertEquals(View.GONE, panel(activity, 0).getVisibility());
        assertEquals(View.GONE, panel(activity, 2).getVisibility());
        // Two seconds of looper time lets the slide-out animation end, after which the current
        // panel is GONE as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel(activity, 1).getVisibility());

        // Recreation builds a new activity, so the hidden state must come back from saved state,
        // not from the old instance.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel(activity, 1).getVisibility());

        // A second press shows the captions again, this time on every page.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, panel(activity, i).getVisibility());
        }
        // With exactly 3 pages, the loop above covered every page.
        assertTrue(activity.pagerAdapter.getCount() == 3);
    }
}
