// Stand-in for the photos-library web API: a loopback HTTP server serving media items from a JSON data file.
package photoslibrary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosLibraryServer {
    public final List<JSONObject> items = new ArrayList<>(); // newest creationTime first
    public HttpServer server;
    public String baseUrl;

    public PhotosLibraryServer(File dataFile) throws Exception {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        // the fixed "yyyy-MM-dd'T'HH:mm:ss'Z'" format sorts by time as text
        items.sort((x, y) -> y.optString("creationTime").compareTo(x.optString("creationTime")));
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/mediaItems", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-empty bearer token passes; the real API checks the OAuth token and its
            // scopes.
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
                sendError(exchange, 401, "UNAUTHENTICATED", "Request is missing a valid bearer token.");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();

            if (path.equals("/v1/mediaItems") && method.equals("GET")) {
                send(exchange, 200, page(items, query.get("pageSize"), query.get("pageToken")));
            } else if (path.equals("/v1/mediaItems:search") && method.equals("POST")) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                String pageSize = body.has("pageSize") ? body.get("pageSize").toString() : query.get("pageSize");
                String pageToken = body.has("pageToken") ? body.getString("pageToken") : query.get("pageToken");
                send(exchange, 200, page(search(body.optJSONObject("filters")), pageSize, pageToken));
            } else if (path.startsWith("/v1/mediaItems/") && method.equals("GET")) {
                String id = path.substring("/v1/mediaItems/".length());
                for (JSONObject item : items) {
                    if (item.getString("id").equals(id)) {
                        send(exchange, 200, toApiItem(item));
                        return;
                    }
                }
                sendError(exchange, 404, "NOT_FOUND", "Requested entity was not found.");
            } else {
                sendError(exchange, 404, "NOT_FOUND", "Unknown path " + path);
            }
        } catch (Exception e) {
            sendError(exchange, 400, "INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    public List<JSONObject> search(JSONObject filters) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (filters == null || matches(item, filters)) found.add(item);
        }
        return found;
    }

    /**
     * Only the FAVORITES feature and date ranges are checked; the API's other filters, such as
     * contentFilter and mediaTypeFilter, and an albumId in the body are ignored, so they match
     * everything.
     */
    public boolean matches(JSONObject item, JSONObject filters) throws JSONException {
        JSONObject featureFilter = filters.optJSONObject("featureFilter");
        if (featureFilter != null) {
            JSONArray features = featureFilter.optJSONArray("includedFeatures");
            for (int i = 0; features != null && i < features.length(); i++) {
                if (features.getString(i).equals("FAVORITES") && !item.optBoolean("favorite")) return false;
            }
        }
        // Only ranges are read; the API's dateFilter also takes exact dates and lets year, month
        // or day be 0 as a wildcard, which date() here formats as a literal 00.
        JSONObject dateFilter = filters.optJSONObject("dateFilter");
        JSONArray ranges = dateFilter == null ? null : dateFilter.optJSONArray("ranges");
        if (ranges != null && ranges.length() > 0) {
            String day = item.getString("creationTime").substring(0, 10); // the item's UTC date
            for (int i = 0; i < ranges.length(); i++) {
                JSONObject range = ranges.getJSONObject(i);
                if (day.compareTo(date(range.getJSONObject("startDate"))) >= 0
                        && day.compareTo(date(range.getJSONObject("endDate"))) <= 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static String date(JSONObject date) throws JSONException {
        return String.format("%04d-%02d-%02d", date.getInt("year"), date.getInt("month"), date.getInt("day"));
    }

    public JSONObject page(List<JSONObject> list, String pageSize, String pageToken) throws JSONException {
        int size = pageSize == null ? 25 : Integer.parseInt(pageSize);
        if (size <= 0) size = 25;
        size = Math.min(size, 100);
        // The token is the start offset as decimal text, so a first page of 25 from offset 0
        // returns nextPageToken "25"; the API's tokens are opaque strings.
        int offset = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(list.size(), offset + size);

        JSONArray mediaItems = new JSONArray();
        for (int i = offset; i < end; i++) {
            mediaItems.put(toApiItem(list.get(i)));
        }
        JSONObject result = new JSONObject();
        result.put("mediaItems", mediaItems);
        if (end < list.size()) result.put("nextPageToken", String.valueOf(end));
        return result;
    }

    public JSONObject toApiItem(JSONObject item) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("id", item.getString("id"));
        result.put("filename", item.getString("filename"));
        result.put("mimeType", item.getString("mimeType"));
        if (item.has("description")) result.put("description", item.getString("description"));
        // mediaMetadata carries only creationTime; the API also gives width, height and photo or
        // video details.
        result.put("mediaMetadata", new JSONObject().put("creationTime", item.getString("creationTime")));
        result.put("baseUrl", baseUrl + "/media/" + item.getString("id"));
        return result;
    }

    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void sendError(HttpExchange exchange, int code, String status, String message) throws IOException {
        send(exchange, code, String.format("{\"error\":{\"code\":%d,\"message\":%s,\"status\":\"%s\"}}",
                code, JSONObject.quote(message), status));
    }

    public static void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
