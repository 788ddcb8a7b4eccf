// Stand-in for Glide's RequestOptions: the RequestBuilder stand-in keeps no cache, so the flag changes nothing.
package com.bumptech.glide.request;

public class RequestOptions {
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return this;
    }
}
