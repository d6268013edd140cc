/*
 * Robolectric tests of custom views and static helpers, each working on objects made directly
 * against a plain activity. They cover: TintableImageView's tint from its imageTint attribute,
 * SlidingPanel's animated and immediate show and hide, ColorMatrixImageTarget fed a drawable that
 * records what is done to it, ColorUtils' colour distance, darkness and darkening, CharsetResolver
 * against fake connections, and FlagUtils' bit test.
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndHelpersTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own fully set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tintableImageViewTintsWithItsColourForTheCurrentState() {
        // A plain colour value must give a SRC_IN PorterDuff filter of that colour; the assertion
        // compares filters by colour and mode.
        AttributeSet plain = Robolectric.buildAttributeSet().addAttribute(R.attr.imageTint, "#FF00FF00").build();
        TintableImageView view = new TintableImageView(activity, plain);
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN), view.getColorFilter());

        // With a colour state list, the filter must follow the colour for the view's current
        // drawable state.
        AttributeSet stateful = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageTint, "@android:color/primary_text_dark").build();
        view = new TintableImageView(activity, stateful);
        // The expected colour comes from the same list for the same state, with 0 as the fallback.
        int enabled = AppCompatResources.getColorStateList(activity, android.R.color.primary_text_dark)
                .getColorForState(view.getDrawableState(), 0);
        assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
        // Disabling the view changes its drawable state, so the view must pick the disabled colour
        // and tint again.
        view.setEnabled(false);
        int disabled = AppCompatResources.getColorStateList(activity, android.R.color.primary_text_dark)
                .getColorForState(view.getDrawableState(), 0);
        // Without different colours for the two states, the final check would prove nothing.
        assertTrue(enabled != disabled);
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }

    @Test
    public void slidingPanelShowsAndHidesAnimatedOrAtOnce() {
        // The panel sits in a RelativeLayout attached to the activity, so its layout params are
        // RelativeLayout.LayoutParams and its animations can run on the main looper.
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        SlidingPanel panel = new SlidingPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.panelDuration, "500").build());
        panel.setMinimumHeight(50);
        panel.setVisibility(View.GONE);
        parent.addView(panel);

        // An immediate show makes the panel visible with no animation and pins it to the parent's
        // bottom.
        panel.setPanelVisible(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(panel.getAnimation());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Idling runs pending layout and posted work before the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // A smooth hide leaves the panel VISIBLE while its 500 ms animation runs.
        panel.setPanelVisible(false, true);
        assertEquals(500, panel.getAnimation().getDuration());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Once 600 ms have passed, the 500 ms animation has ended and the panel is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, panel.getVisibility());

        // A smooth show makes the panel visible at once and attaches an animation; the immediate
        // hide after it must still win straight away.
        panel.setPanelVisible(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.getAnimation());
        panel.setPanelVisible(false, false);
        assertEquals(View.GONE, panel.getVisibility());

        // A show at once during a smooth hide keeps the panel shown after the hide would end.
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The smooth hide schedules its end 500 ms ahead; the immediate show right after it must
        // not be undone when that end arrives 600 ms later.
        panel.setPanelVisible(false, true);
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** A still drawable that records what the target does to it. */
    private static final class RecordingDrawable extends GlideDrawable {
        /**
         * The fields capture what the target does: the filter last set, the loop count, and
         * whether start or stop was called last. The height is fixed at 100, so width alone sets
         * the aspect ratio.
         */
        ColorFilter filter;
        int loopCount;
        boolean running;
        final int width;

        RecordingDrawable(int width) { this.width = width; }
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return 100; }
    }

    /**
     * The cast fails the test if the target set any other kind of filter.
     */
    private static float[] matrixOf(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void colorMatrixTargetFiltersWhatItReceivesAndRefilters() {
        // The view is laid out at 100 by 300, so the target has a size to measure against.
        ImageView view = new ImageView(activity);
        view.layout(0, 0, 100, 300);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns the matrix to greyscale.
        grey.setSaturation(0);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);

        // At 150 by 100 this still drawable is far from square, so the target uses it unwrapped.
        RecordingDrawable photo = new RecordingDrawable(150);
        // With a null animation, the drawable goes straight into the view, gets the target's
        // matrix as its filter, and has its loop count set to -1, Glide's value for looping
        // forever.
        target.onResourceReady(photo, null);
        assertSame(photo, view.getDrawable());
        assertArrayEquals(grey.getArray(), matrixOf(photo.filter), 0f);
        assertEquals(-1, photo.loopCount);
        // Stopping the target stops the drawable it holds.
        target.onStop();
        assertFalse(photo.running);

        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.9f, 0.7f, 1f);
        // Setting a new matrix must filter the drawable already on show again, without a new
        // onResourceReady.
        target.setColorMatrix(sepia);
        assertArrayEquals(sepia.getArray(), matrixOf(photo.filter), 0f);

        // A nearly square still image in a nearly square view is squared to the view's width.
        view.layout(0, 0, 100, 102);
        // The drawable's ratio is 98/100 = 0.98 and the view's is 100/102 ≈ 0.98; both are near 1,
        // so the target wraps the drawable in a SquaringDrawable.
        target.onResourceReady(new RecordingDrawable(98), null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
    }

    @Test
    public void deltaE2000MatchesReferencePairs() {
        // Each entry holds two L*a*b* colours and the expected ΔE2000 to four decimals. Among them
        // are a neutral grey against a colour, and a* values of opposite sign with b* near zero,
        // so the hue difference crosses the axis.
        double[][][] pairs = {
                {{50, 2.6772, -79.7751}, {50, 0, -82.7485}, {2.0425}},
                {{50, 0, 0}, {50, -1, 2}, {2.3669}},
                {{50, 2.49, -0.001}, {50, -2.49, 0.0009}, {7.1792}},
                {{50, 2.5, 0}, {73, 25, -18}, {27.1492}},
                {{60.2574, -34.0099, 36.2677}, {60.4626, -34.1751, 39.4387}, {1.2644}},
        };
        for (double[][] pair : pairs) {
            // A tolerance of 1e-4 matches the four decimals of the expected values.
            assertEquals(pair[2][0], ColorUtils.deltaE2000(pair[0], pair[1]), 1e-4);
        }
        // Identical colours must give exactly 0, so the tolerance here is zero.
        assertEquals(0, ColorUtils.deltaE2000(new double[]{40, 10, -20}, new double[]{40, 10, -20}), 0);
    }

    @Test
    public void isDarkAndDarken() {
        // Blue (0,0,255) is dark while green (0,255,0) is not, though both have the same channel
        // average, so isDark must weight the channels rather than average them.
        assertTrue(ColorUtils.isDark(Color.rgb(128, 128, 128)));
        assertFalse(ColorUtils.isDark(Color.WHITE));
        assertTrue(ColorUtils.isDark(Color.BLUE));
        assertFalse(ColorUtils.isDark(Color.GREEN));
        // 200, 100 and 50 each times 0.8 give 160, 80 and 40, and the expected colour is fully
        // opaque although the input alpha is 100.
        assertEquals(Color.rgb(160, 80, 40), ColorUtils.darken(Color.argb(100, 200, 100, 50)));
    }

    /**
     * A fake connection that never opens a socket and answers only the two lower-case header
     * names; any other name gets null.
     */
    private static URLConnection connection(final String encoding, final String type) throws Exception {
        return new URLConnection(new URL("http://localhost/")) {
            @Override public void connect() { }
            @Override public String getHeaderField(String name) {
                return "content-encoding".equals(name) ? encoding : "content-type".equals(name) ? type : null;
            }
        };
    }

    @Test
    public void resolveCharsetReadsTheContentTypeParameterNotTheEncoding() throws Exception {
        // A null connection falls back to the default.
        assertEquals("dflt", CharsetResolver.resolveCharset(null, "dflt"));
        // The gzip content-encoding is ignored; the charset comes from the content-type parameter.
        assertEquals("UTF-8", CharsetResolver.resolveCharset(connection("gzip", "text/html; charset=UTF-8"), "dflt"));
        // The parameter name matches regardless of case.
        assertEquals("UTF-8", CharsetResolver.resolveCharset(connection(null, "text/html; Charset=UTF-8"), "dflt"));
        // Quotes around the value are kept as they are.
        assertEquals("\"latin1\"", CharsetResolver.resolveCharset(connection(null, "text/plain;charset=\"latin1\""), "dflt"));
        // An empty value, no parameter, or no content-type at all each give the default.
        assertEquals("dflt", CharsetResolver.resolveCharset(connection(null, "text/html; charset="), "dflt"));
        assertEquals("dflt", CharsetResolver.resolveCharset(connection(null, "text/html"), "dflt"));
        assertEquals("dflt", CharsetResolver.resolveCharset(connection(null, null), "dflt"));
    }

    @Test
    public void hasFlag8TestsBitThree() {
        // 12 is binary 1100, so bit 3 (value 8) is set; 4 is 0100, so it is clear; -1 has every
        // bit set.
        assertTrue(FlagUtils.hasFlag8(12));
        assertFalse(FlagUtils.hasFlag8(4));
        assertTrue(FlagUtils.hasFlag8(-1));
    }
}
