// Stand-in for the HTTP client: hands on to okhttp3.OkHttpClient; with the system property photos.api.base set, requests to the photos-library host go to that base instead.
package j;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class G {

    public static final OkHttpClient client = new OkHttpClient();

    public a_2 a(J request) {
        Request r = request.request;
        String base = System.getProperty("photos.api.base");
        if (base != null && r.url().host().equals("photoslibrary.googleapis.com")) {
            HttpUrl baseUrl = HttpUrl.get(base);
            r = r.newBuilder().url(r.url().newBuilder()
                    .scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build()).build();
        }
        return new a_2(client.newCall(r));
    }

    // Call
    public static class a_2 {
        public final Call call;

        public a_2(Call call) {
            this.call = call;
        }

        public O execute() throws IOException {
            try (Response response = call.execute()) {
                return new O(response.code(), response.body().string());
            }
        }
    }
}
