// Stand-in for the HTTP client's RequestBody: hands on to okhttp3.RequestBody.
package j;

import okhttp3.RequestBody;

public class N {

    public final RequestBody body;

    public N(RequestBody body) {
        this.body = body;
    }

    public static N create(E type, String content) {
        return new N(RequestBody.create(content, type.type));
    }
}
