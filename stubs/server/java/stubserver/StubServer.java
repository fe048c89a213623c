package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine that
 * answers every call of the app from the JSON files in its data folder (kept in memory).
 * <ul>
 * <li>POST thor/&lt;model&gt;/get|count|add|mod|del, the named thor endpoints and dict/area/get: see
 * {@link Thor}; answers {"status":200,"data":...} or {"status":400,"error":{"errorCode","errorMessage"}}.</li>
 * <li>POST thor/qiniu/getToken: an upload token; POST qiniu/upload (form upload, or mkblk, bput and
 * mkfile for large files) keeps the file the way the Qiniu SDK expects; GET files/&lt;key&gt; serves it,
 * and the seed's pictures and update apk, kept in the data folder's files/.</li>
 * <li>POST uc/captcha/get keeps a code for the phone and prints it; POST uc/user/fetch answers the
 * operator of that phone (made on first use) only with that code. Answers {"status":0,"data":...}
 * or {"status":1,"errorCode":..,"errorMsg":..}.</li>
 * <li>GET ip: the caller's city from the ip table; GET qrcode/&lt;orderNo&gt;.png: a generated pay code
 * picture (not a scannable code); GET h5/dentistMerchant?dentistId=: the dentist's merchant papers.</li>
 * </ul>
 * Run: java -cp &lt;classes&gt;:&lt;fastjson jar&gt; stubserver.StubServer [port, default 8900] [data folder,
 * default stubs/server/data].
 */
public class StubServer {

    private static final String DATA = "stubs/server/data";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "stub-server");
        thread.setDaemon(true);
        return thread;
    });
    private final ModelStore store;
    private final Thor thor;
    private final Random random = new Random();
    /**
     * phone -> captcha; phone and day -> SMS count; phone -> operator.
     */
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> smsCounts = new HashMap<>();
    private final Map<String, JSONObject> operators = new HashMap<>();
    /**
     * Uploaded and seed files by key, and the blocks of unfinished large uploads by context.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    private StubServer(int port, File data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new ModelStore(data, "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/");
        thor = new Thor(store);
        Path seed = data.toPath().resolve("files");
        if (Files.isDirectory(seed)) {
            try (Stream<Path> walk = Files.walk(seed)) {
                for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    files.put(seed.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
                }
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : DATA);
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8900, data);
        System.out.println("Stub server at http://127.0.0.1:" + server.getPort() + "/ (data " + data.getAbsolutePath() + ")");
    }

    /**
     * A server on the given port (0: a free one) with the data of stubs/server/data, relative to
     * the working directory.
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, new File(DATA));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 3);
            byte[] body = read(exchange.getRequestBody());
            // Set by tests: every call then fails as it does when the server is down.
            if (Boolean.getBoolean("multipoint.down")) {
                reply(exchange, 503, "text/plain", new byte[0]);
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            synchronized (store) {
                switch (path[0]) {
                    case "thor":
                    case "dict":
                        json(exchange, thor(path, body, exchange.getRequestHeaders().getFirst("X-Opt-Id"), host));
                        return;
                    case "uc":
                        json(exchange, uc(path[1] + "/" + path[2], JSON.parseObject(text(body))));
                        return;
                    case "qiniu":
                        upload(exchange, path.length > 2 ? path[2] : "", body);
                        return;
                    case "files":
                        byte[] file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                        reply(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                        return;
                    case "qrcode":
                        payCodeImage(exchange, path[1].replace(".png", ""));
                        return;
                    case "ip":
                        json(exchange, ip(exchange.getRemoteAddress().getAddress().getHostAddress()));
                        return;
                    case "h5":
                        merchantPage(exchange, exchange.getRequestURI().getQuery());
                        return;
                    default:
                        reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject thor(String[] path, byte[] body, String optId, String host) {
        JSONObject answer = new JSONObject(true);
        if ("qiniu".equals(path[1])) {
            answer.put("status", 200);
            answer.put("data", new String[]{uploadToken()});
            return answer;
        }
        try {
            JSONObject request = JSON.parseObject(text(body), Feature.OrderedField);
            answer.put("data", thor.call(path[1], path[2], request == null ? new JSONObject() : request, optId, host));
            answer.put("status", 200);
        } catch (ModelStore.Failure failure) {
            answer.put("status", 400);
            answer.put("error", new JSONObject(true).fluentPut("errorCode", failure.code)
                    .fluentPut("errorMessage", failure.getMessage()));
        }
        return answer;
    }

    private JSONObject uc(String call, JSONObject params) {
        String phone = params == null ? null : params.getString("captcha/get".equals(call) ? "telephone" : "username");
        if (phone == null || phone.isEmpty()) {
            return ucError(100, "请输入手机号");
        }
        if ("captcha/get".equals(call)) {
            if ("sms".equals(params.getString("type"))) {
                String day = phone + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (smsCounts.merge(day, 1, Integer::sum) > 3) {
                    return ucError(102, "短信验证码一天不允许超过3次");
                }
            }
            String code = String.format("%06d", random.nextInt(1000000));
            captchas.put(phone, code);
            System.out.println("[uc] captcha for " + phone + ": " + code);
            return new JSONObject(true).fluentPut("status", 0).fluentPut("data", "OK");
        }
        if (!"user/fetch".equals(call)) {
            return ucError(404, "不支持的请求: " + call);
        }
        if (!"CAPTCHA".equals(params.getString("loginType"))) {
            return ucError(105, "请使用手机验证码登录");
        }
        if (!captchas.containsKey(phone) || !captchas.get(phone).equals(params.getString("captcha"))) {
            return ucError(101, "验证码错误");
        }
        return new JSONObject(true).fluentPut("status", 0).fluentPut("data", operators.computeIfAbsent(phone, this::newOperator));
    }

    /**
     * The operator id is the userId of the dentist with this phone, or a new one.
     */
    private JSONObject newOperator(String phone) {
        long optId = 0;
        long last = 0;
        for (JSONObject dentist : store.table(Thor.DENTIST)) {
            last = Math.max(last, dentist.getLongValue("userId"));
            if (phone.equals(dentist.getString("telephone")) && dentist.get("userId") != null) {
                optId = dentist.getLongValue("userId");
            }
        }
        for (JSONObject operator : operators.values()) {
            last = Math.max(last, operator.getLongValue("optId"));
        }
        return new JSONObject(true).fluentPut("optId", optId != 0 ? optId : last + 1).fluentPut("username", phone);
    }

    private static JSONObject ucError(int code, String message) {
        return new JSONObject(true).fluentPut("status", 1).fluentPut("errorCode", code).fluentPut("errorMsg", message);
    }

    /**
     * access key : signature : policy, as the SDK reads it; the policy holds scope and deadline.
     */
    private static String uploadToken() {
        // The signature part is a plain SHA-1 of the policy JSON with no key, and the access key
        // is the fixed word "stub". Qiniu's tokens carry an HMAC-SHA1 of the base64 policy under
        // the account's secret key, so a token made here would not be accepted by the real
        // service.
        String policy = "{\"scope\":\"multipoint\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return "stub:" + base64(sha1(policy.getBytes(StandardCharsets.UTF_8))) + ":" + base64(policy.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The form upload posts token, key and file; a large file comes as mkblk/&lt;size&gt; and
     * bput/&lt;ctx&gt;/&lt;offset&gt; chunks, then mkfile/&lt;size&gt;/.../key/&lt;base64 key&gt; with the contexts.
     */
    private void upload(HttpExchange exchange, String action, byte[] body) throws IOException {
        Map<String, byte[]> form = action.isEmpty() ? multipart(exchange, body) : new HashMap<>();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = action.isEmpty() ? text(form.get("token")) : auth == null ? "" : auth.replace("UpToken ", "");
        String[] parts = token.split(":");
        JSONObject policy = parts.length == 3 ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)) : null;
        // Only the policy's deadline is checked here. The signature and the scope are never
        // verified, whereas Qiniu rejects a token whose signature does not match or whose scope
        // names another bucket.
        if (policy == null || policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            uploadReply(exchange, 401, new JSONObject().fluentPut("error", "bad token"));
            return;
        }
        String[] args = action.split("/");
        if ("mkblk".equals(args[0]) || "bput".equals(args[0])) {
            String ctx = "mkblk".equals(args[0]) ? UUID.randomUUID().toString() : args[1];
            ByteArrayOutputStream block = blocks.computeIfAbsent(ctx, k -> new ByteArrayOutputStream());
            block.write(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            // The offset in a bput path is not read, the same context comes back for every chunk
            // of a block, and the answer holds only ctx, crc32 and offset. Qiniu checks that
            // offset, gives a new context for each chunk, and also answers checksum, host and
            // expired_at.
            uploadReply(exchange, 200, new JSONObject(true).fluentPut("ctx", ctx).fluentPut("crc32", crc.getValue())
                    .fluentPut("offset", block.size()));
            return;
        }
        byte[] content;
        String key;
        // The size segments of the mkfile path are not compared with the joined blocks, unlike
        // Qiniu, which checks the declared file size.
        if ("mkfile".equals(args[0])) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (String ctx : text(body).split(",")) {
                whole.write(blocks.remove(ctx).toByteArray());
            }
            content = whole.toByteArray();
            int at = action.indexOf("/key/");
            key = at < 0 ? null : new String(Base64.getUrlDecoder().decode(action.substring(at + 5).split("/")[0]), StandardCharsets.UTF_8);
        } else {
            content = form.get("file");
            key = form.containsKey("key") ? text(form.get("key")) : null;
        }
        // The hash is the URL-safe base64 of one SHA-1 over the whole content. Qiniu's hash is its
        // etag: a prefix byte and SHA-1s taken per 4 MB block. So the same file gets a different
        // hash here than from the real service.
        String hash = base64(sha1(content));
        files.put(key != null ? key : hash, content);
        uploadReply(exchange, 200, new JSONObject(true).fluentPut("hash", hash).fluentPut("key", key != null ? key : hash));
    }

    private void uploadReply(HttpExchange exchange, int code, JSONObject answer) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        reply(exchange, code, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The parts of a multipart/form-data body by name.
     */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part);
            if (start > 0 && matcher.find() && matcher.start() < start) {
                parts.put(matcher.group(1), part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private JSONObject ip(String address) {
        for (String match : new String[]{address, "*"}) {
            for (JSONObject row : store.table("ip")) {
                if (match.equals(row.getString("ip"))) {
                    return new JSONObject(true).fluentPut("status", "1").fluentPut("info", "OK")
                            .fluentPut("city", row.get("city")).fluentPut("adcode", row.get("adcode"));
                }
            }
        }
        return new JSONObject(true).fluentPut("status", "0").fluentPut("info", "unknown ip");
    }

    /**
     * A 25 x 25 pattern drawn from the order number and price, scaled up, as PNG.
     */
    private void payCodeImage(HttpExchange exchange, String orderNo) throws IOException {
        JSONObject order = null;
        for (JSONObject row : store.table(Thor.PATIENT)) {
            if (orderNo.equals(row.getString("orderNo"))) {
                order = row;
            }
        }
        if (order == null) {
            reply(exchange, 404, "text/plain", "no such order".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] seed = sha1((orderNo + ":" + order.get("totalPrice")).getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(29 * 8, 29 * 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 29; y++) {
            for (int x = 0; x < 29; x++) {
                int bit = (y - 2) * 25 + x - 2;
                boolean dark = x >= 2 && y >= 2 && x < 27 && y < 27 && (seed[bit / 8 % seed.length] >> (bit % 8) & 1) == 1;
                for (int i = 0; i < 64; i++) {
                    image.setRGB(x * 8 + i % 8, y * 8 + i / 8, dark ? 0x000000 : 0xffffff);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    private void merchantPage(HttpExchange exchange, String query) throws IOException {
        String dentistId = query == null ? "" : query.replaceAll(".*dentistId=([0-9]*).*", "$1");
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>签约资料</h3>");
        for (JSONObject info : store.find("multiPointDentistMerchantInfo", null)) {
            if (dentistId.equals(String.valueOf(info.get("multiPointDentistId")))) {
                page.append("<p>").append(info.get("name")).append("：").append(Integer.valueOf(3).equals(info.getInteger("status")) ? "已签约" : "审核中").append("</p>");
            }
        }
        page.append("<p>请将签约资料发送至平台客服，审核通过后即可预约。</p></body></html>");
        reply(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
