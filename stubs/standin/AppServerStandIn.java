package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server, which can't be had here: a small JDK HTTP server on 127.0.0.1 and a
 * free port. Its state lives in memory, seeded from appserver-seed.json; every endpoint works on
 * that state and answers in the app's wire format {code, msg, result}. Calls made for a user need
 * the userId and sessionId that the state knows. Uploaded files are kept under /files/ and served
 * back on GET.
 */
public final class AppServerStandIn {
    public static final int CODE_SESSION_INVALID = 1001;
    public static final int CODE_BAD_REQUEST = 1002;
    public static final String SEED_FILE = "stubs/standin/appserver-seed.json";

    public interface Endpoint {
        JsonElement handle(Call call) throws Failure;
    }

    /** A refusal: answered with this code and message. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query and JSON body (or multipart text parts) merged into params; an uploaded file's bytes. */
    public static final class Call {
        public final JsonObject params;
        public final String path;
        public byte[] file;

        Call(String path, JsonObject params) {
            this.path = path;
            this.params = params;
        }

        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String required(String name) throws Failure {
            String v = str(name);
            if (v == null || v.isEmpty()) {
                throw new Failure(CODE_BAD_REQUEST, "缺少参数" + name);
            }
            return v;
        }

        public long num(String name, long def) {
            String v = str(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        public String userId() {
            return str("userId");
        }
    }

    private static AppServerStandIn sInstance;

    public static synchronized AppServerStandIn start() {
        if (sInstance == null) {
            sInstance = new AppServerStandIn();
        }
        return sInstance;
    }

    public final JsonObject state;
    private final HttpServer mServer;
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, Boolean> mNeedsSession = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mCmdChannelPort;

    private AppServerStandIn() {
        try (InputStream in = new FileInputStream(SEED_FILE)) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CommonEndpoints.register(this);
        CarEndpoints.register(this);
        MyCarEndpoints.register(this);
        GroupEndpoints.register(this);
        NaviEndpoints.register(this);
        UserEndpoints.register(this);
        PopupEndpoints.register(this);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    public void add(String path, boolean needsSession, Endpoint endpoint) {
        mEndpoints.put(path, endpoint);
        mNeedsSession.put(path, needsSession);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public int getCmdChannelPort() {
        return mCmdChannelPort;
    }

    public void setCmdChannelPort(int port) {
        mCmdChannelPort = port;
    }

    /** Keeps bytes under a new path and answers its url. */
    public String storeFile(String name, byte[] bytes) {
        String path = "/files/" + (mFiles.size() + 1) + "-" + name.replaceAll("[^\\w.]", "_");
        mFiles.put(path, bytes);
        return getBaseUrl() + path;
    }

    public boolean isStoredFile(String url) {
        return url != null && url.startsWith(getBaseUrl()) && mFiles.containsKey(url.substring(getBaseUrl().length()));
    }

    /** The user whose id and session the call carries, or a session failure. */
    public JsonObject checkSession(Call call) throws Failure {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userId").getAsString().equals(call.str("userId"))
                    && user.get("sessionId").getAsString().equals(call.str("sessionId"))) {
                return user;
            }
        }
        throw new Failure(CODE_SESSION_INVALID, "登录已失效，请重新登录");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        Endpoint endpoint = mEndpoints.get(path);
        byte[] file;
        synchronized (state) {
            file = mFiles.get(path);
        }
        if (endpoint == null && file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            Call call = new Call(path, new JsonObject());
            readParams(exchange, call);
            JsonElement result;
            synchronized (state) {
                if (mNeedsSession.get(path)) {
                    checkSession(call);
                }
                result = endpoint.handle(call);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "成功");
            answer.add("result", result);
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", CODE_BAD_REQUEST);
            answer.addProperty("msg", String.valueOf(e));
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void readParams(HttpExchange exchange, Call call) throws IOException {
        JsonObject params = call.params;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String text = body.toString("UTF-8").trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (type != null && type.startsWith("multipart/")) {
            readMultipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9), call);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    /** Text parts become params; a part with a filename gives the file and the param fileName. */
    private static void readMultipart(byte[] body, String boundary, Call call) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(" name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(part);
            if (head < 0 || !n.find() || n.start() > head || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = fileName.matcher(part.substring(0, head));
            if (f.find()) {
                call.file = value;
                call.params.addProperty("fileName", f.group(1));
            } else {
                call.params.addProperty(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }
}
