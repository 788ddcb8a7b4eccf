// Stand-in for the zoomable image view library's tap listener; x and y are relative to the view size.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
