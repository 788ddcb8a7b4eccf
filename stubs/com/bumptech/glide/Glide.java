// Stand-in for Glide's entry class: with() gives a RequestManager for the activity.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {

    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }
}
