package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * One stand-in server per test JVM, on a free port, with the system property multipoint.server
 * pointing the app at it. Call ensure() before anything reads Constant, whose URLs are fixed when
 * it loads. The server keeps its data for the whole run, so tests make the rows they count.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void ensure() {
        if (System.getProperty("multipoint.server") == null) {
            StubServer server = StubServer.start(0);
            System.setProperty("multipoint.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /** Runs the action while every call to the server fails as when it is down. */
    public static void down(Runnable action) {
        down(() -> {
            action.run();
            return null;
        });
    }

    public static <T> T down(Supplier<T> action) {
        System.setProperty("multipoint.down", "true");
        try {
            return action.get();
        } finally {
            System.clearProperty("multipoint.down");
        }
    }

    /**
     * Adds one row to a model by the thor API and answers it as stored.
     */
    public static JSONObject add(String model, String fields) throws IOException {
        JSONObject data = post("thor/" + model + "/add", "{\"requests\":[{\"fields\":" + fields + "}]}").getJSONObject("data");
        return data.getJSONObject(data.keySet().iterator().next());
    }

    public static JSONObject post(String path, String body) throws IOException {
        HttpURLConnection connection = open(path);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(read(connection), StandardCharsets.UTF_8));
    }

    public static byte[] get(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static HttpURLConnection open(String path) throws IOException {
        ensure();
        return (HttpURLConnection) new URL(System.getProperty("multipoint.server") + path).openConnection();
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
