/*
 * Reports a tap on a photo by its position.
 */
package com.mivorio.dev623844.app686897;

public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
