// Stand-in for the HTTP client's MediaType: hands on to okhttp3.MediaType.
package j;

import okhttp3.MediaType;

public class E {

    public final MediaType type;

    public E(MediaType type) {
        this.type = type;
    }

    public static E b(String mediaType) {
        return new E(MediaType.get(mediaType));
    }
}
