/*
 * Hands a listener the int index of a clicked photo.
 */
package com.mivorio.dev678369.app866956;

public interface PhotoClickListener {
    void onPhotoClick(int index);
}
