/*
 * Supplies an array of class names, resolved using a Context.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;

public interface ClassNameProvider {
    String[] getClassNamesArray(Context context);
}
