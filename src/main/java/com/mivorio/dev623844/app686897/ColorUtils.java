/*
 * Color helpers: Android state-set arrays, a CIEDE2000 difference between two Lab colors, a
 * brightness test and an HSV darkening step. Each method is a standalone static function with no
 * shared state.
 */
package com.mivorio.dev623844.app686897;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * A negated attribute, as in STATE_NOT_ENABLED, matches when that state is absent, and
     * STATE_EMPTY matches any state.
     */
    static final int[] STATE_ACTIVATED = new int[]{android.R.attr.state_activated};
    static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    static final int[] STATE_CHECKED_ENABLED = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] STATE_EMPTY = new int[0];
    static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
    static final int[] STATE_FOCUSED_ENABLED = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] STATE_NOT_ENABLED = new int[]{-android.R.attr.state_enabled};
    static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    static final int[] STATE_PRESSED_ENABLED = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    static final int[] STATE_SELECTED_ENABLED = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Each array is read as L, a, b at indexes 0 to 2; identical colors give 0, and larger results
     * mean more visibly different colors.
     */
    public static double deltaE2000(double[] lab1, double[] lab2) {
        // CIEDE2000 color difference between two CIELAB colors
        double L1 = lab1[0];
        double A1 = lab1[1];
        double B1 = lab1[2];
        double L2 = lab2[0];
        double A2 = lab2[1];
        double B2 = lab2[2];
        double avgLp = (L1 + L2) / 2.0;
        double c1 = Math.sqrt((A1 * A1) + (B1 * B1));
        double c2 = Math.sqrt((A2 * A2) + (B2 * B2));
        double avgC1C2 = (c1 + c2) / 2.0;
        // g stretches the a axis for dull colors: at mean chroma 0 it is 0.5, so a is scaled by
        // 1.5, and it falls toward 0 as chroma grows well past 25.
        double g = (1.0 - Math.sqrt(Math.pow(avgC1C2, 7.0) / (Math.pow(avgC1C2, 7.0) + Math.pow(25.0, 7.0)))) / 2.0;
        double A1p = (1.0 + g) * A1;
        double A2p = (1.0 + g) * A2;
        c1 = Math.sqrt((A1p * A1p) + (B1 * B1));
        c2 = Math.sqrt((A2p * A2p) + (B2 * B2));
        double avgCp1Cp2 = (c1 + c2) / 2.0;
        // atan2 returns -π..π, so negative angles get 2π added to place each hue in 0..2π.
        double h1p = Math.atan2(B1, A1p) + (2 * Math.PI * (Math.atan2(B1, A1p) < 0.0d ? 1 : 0));
        double h2p = Math.atan2(B2, A2p) + (2 * Math.PI * (Math.atan2(B2, A2p) < 0.0d ? 1 : 0));
        double avgHp = Math.abs(h1p - h2p) > Math.PI ? ((h1p + h2p) + 2 * Math.PI) / 2.0 : (h1p + h2p) / 2.0;
        double t = (1.0 - (0.17d * Math.cos(avgHp - 0.5235987755982988d))) + (0.24d * Math.cos(2.0d * avgHp)) + (0.32d * Math.cos((3.0d * avgHp) + 0.10471975511965977d)) - (0.2d * Math.cos((4.0d * avgHp) - 1.0995574287564276d));
        // The hue difference is taken the short way round the circle, adding or subtracting 2π
        // when the raw gap exceeds π.
        double deltahp = Math.abs(h1p - h2p) <= Math.PI ? h2p - h1p : h2p <= h1p ? (h2p - h1p) + 2 * Math.PI : (h2p - h1p) - 2 * Math.PI;
        double deltaL = L2 - L1;
        double deltaC = c2 - c1;
        double deltaH = ((2.0 * Math.sqrt(c1 * c2)) * Math.sin(deltahp / 2.0));
        double sl = ((0.015d * (avgLp - 50.0) * (avgLp - 50.0)) / Math.sqrt(20.0d + ((avgLp - 50.0) * (avgLp - 50.0)))) + 1.0;
        double sc = 1.0 + (0.045d * avgCp1Cp2);
        double sh = 1.0 + ((0.015d * avgCp1Cp2) * t);
        double deltatheta = 0.5235987755982988d * Math.exp((-((((57.29577951308232d * avgHp) - 275.0d) / 25.0d) * (((57.29577951308232d * avgHp) - 275.0d) / 25.0d))));
        double Rc = (2.0 * Math.sqrt(Math.pow(avgCp1Cp2, 7.0) / (Math.pow(avgCp1Cp2, 7.0) + Math.pow(25.0, 7.0)))) * (-Math.sin(2.0 * deltatheta));
        return Math.sqrt((deltaL / (sl * 1.0)) * (deltaL / (sl * 1.0)) + (deltaC / (1.0 * sc)) * (deltaC / (1.0 * sc)) + (deltaH / (sh * 1.0)) * (deltaH / (sh * 1.0)) + Rc * (deltaC / (1.0 * sc)) * (deltaH / (sh * 1.0)));
    }

    public static boolean isDark(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Weighted squared-channel brightness is compared with 16900, which is 130 squared; white
        // scores 65025 and is light, while pure red scores about 15671 and counts as dark.
        return (int) (((((double) (r * r)) * 0.241d) + (((double) (g * g)) * 0.691d)) + (((double) (b * b)) * 0.068d))
                < 16900;
    }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales only the HSV value by 0.8, so a value of 1.0 becomes 0.8; HSVToColor returns a
        // fully opaque color whatever the input alpha was.
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(hsv);
    }
}
