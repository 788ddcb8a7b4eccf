// Stand-in for the HTTP client's Request (with its builder a_2): hands on to okhttp3.Request.
package j;

import okhttp3.Request;

public class J {

    public final Request request;

    public J(Request request) {
        this.request = request;
    }

    public static class a_2 {
        public final Request.Builder builder = new Request.Builder();

        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 a(N body) {
            builder.post(body.body);
            return this;
        }

        public J a() {
            return new J(builder.build());
        }
    }
}
