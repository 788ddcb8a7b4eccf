// Stand-in for Glide's RequestBuilder: decodes the Uri's image with android.graphics.BitmapFactory into an ImageView.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class RequestBuilder {

    public final Uri uri;

    public RequestBuilder(Uri uri) {
        this.uri = uri;
    }

    // The full image is decoded at once, so no thumbnail is shown first.
    public RequestBuilder thumbnail(float sizeMultiplier) {
        return this;
    }

    public void into(ImageView view) {
        try {
            ContentResolver resolver = view.getContext().getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // At most about 2048 px on the long side.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = resolver.openInputStream(uri)) {
                view.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
            }
        } catch (Exception e) {
            Log.e("ImageLoader", "Could not load " + uri, e);
        }
    }
}
