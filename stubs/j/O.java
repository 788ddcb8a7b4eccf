// Stand-in for the HTTP client's Response: holds the status code and the body read from an okhttp3.Response.
package j;

public class O {

    public final int code;
    public final a_2 body;

    public O(int code, String body) {
        this.code = code;
        this.body = new a_2(body);
    }

    public int d() {
        return code;
    }

    public a_2 a() {
        return body;
    }

    // Response body
    public static class a_2 {
        public final String text;

        public a_2(String text) {
            this.text = text;
        }

        public String f() {
            return text;
        }
    }
}
