/*
 * Tests bit 3 (value 8): 12 gives true, 7 gives false.
 */
package com.mivorio.dev623844.app686897;

public final class FlagUtils {
    public static boolean hasFlag8(int value) {
        return (value & 8) != 0;
    }
}
