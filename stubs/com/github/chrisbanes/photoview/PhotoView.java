// Stand-in for the zoomable image view library's PhotoView: a plain android.widget.ImageView whose clicks call the photo-tap listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public OnPhotoTapListener listener;
    // Last ACTION_UP point; NaN until a touch is seen.
    public float upX = Float.NaN;
    public float upY = Float.NaN;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            float x = Float.isNaN(upX) ? 0.5f : upX / getWidth();
            float y = Float.isNaN(upY) ? 0.5f : upY / getHeight();
            listener.onPhotoTap(this, x, y);
        }
        return true;
    }
}
