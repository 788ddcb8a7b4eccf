// Stand-in for an image-loading library (its manager and request in one class): decodes the Uri's image with android.graphics.BitmapFactory into an ImageView.
package d.d.a;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import d.d.a.h.h_2;

import java.io.InputStream;

public class d_2 {

    public Uri uri;

    public static d_2 a(Activity activity) {
        return new d_2();
    }

    public d_2 a(h_2 options) {
        return this;
    }

    public d_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    // The full image is decoded at once, so no thumbnail is shown first.
    public d_2 b(float thumbnail) {
        return this;
    }

    public void a(ImageView view) {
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
