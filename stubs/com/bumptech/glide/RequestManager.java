// Stand-in for Glide's RequestManager: load() starts a RequestBuilder for the Uri; default options change nothing here.
package com.bumptech.glide;

import android.net.Uri;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        return this;
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(uri);
    }
}
