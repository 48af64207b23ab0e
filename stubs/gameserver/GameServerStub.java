/* STAND-IN for the game's servers (not part of the app): see the class comment. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game's servers (not part of the app): a small HTTP server on 127.0.0.1 that
 * answers what the app sends over HTTP — the channel's login check, order creation and pay
 * request, the invitation reward request, and the upgrade APK download. Its address is published
 * in the system property {@link #URL_PROPERTY}, the setting the app's code reads its server
 * address from; tests and the README's start command start it.
 */
public class GameServerStub {
    public static final String URL_PROPERTY = "game.server.url";
    /** The key the invite reward signature is made with (GDConstants.GD_INVITE_KEY). */
    public static final String INVITE_KEY = "YOUR_INVITE_KEY";

    private final HttpServer server;
    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int nextOrder = 1;

    private GameServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/pool/login/check", new Answer() {
            public JSONObject answer(Map<String, String> form, JSONObject body) throws Exception {
                String openId = body.optString("openId");
                if (openId.isEmpty()) {
                    return result(1, "openId is empty");
                }
                return result(0, "ok").put("openId", openId).put("userId", "pool_" + openId)
                        .put("custom", body.optString("custom"));
            }
        });
        route("/pool/pay/createOrder", new Answer() {
            public JSONObject answer(Map<String, String> form, JSONObject body) throws Exception {
                int amount = body.optInt("amount", 0);
                if (amount <= 0 || body.optString("userId").isEmpty()) {
                    return result(1, "amount and userId are required");
                }
                String queryId;
                synchronized (orders) {
                    queryId = "Q" + (nextOrder++);
                    orders.put(queryId, amount);
                }
                return result(0, "ok").put("queryId", queryId).put("amount", amount);
            }
        });
        route("/pool/pay/request", new Answer() {
            public JSONObject answer(Map<String, String> form, JSONObject body) throws Exception {
                Integer amount;
                synchronized (orders) {
                    amount = orders.remove(body.optString("queryId"));
                }
                if (amount == null || amount != body.optInt("amount", -1)) {
                    return result(1, "no such order");
                }
                return result(0, "paid");
            }
        });
        route("/invite/reward", new Answer() {
            public JSONObject answer(Map<String, String> form, JSONObject body) throws Exception {
                String gameCode = form.get("gamecode");
                String sessionId = form.get("sessionid");
                String timestamp = form.get("timestamp");
                String data = form.get("data");
                if (gameCode == null || sessionId == null || timestamp == null || data == null) {
                    return new JSONObject().put("code", 1001).put("message", "missing parameters");
                }
                String sign = md5(gameCode + sessionId + timestamp + INVITE_KEY);
                if (!sign.equalsIgnoreCase(form.get("signature"))) {
                    return new JSONObject().put("code", 1002).put("message", "signature error");
                }
                JSONObject d = new JSONObject(data);
                return new JSONObject().put("code", 1000)
                        .put("message", "reward:" + d.optString("userid") + "@" + d.optString("servercode"));
            }
        });
        server.createContext("/apk/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                byte[] file = files.get(ex.getRequestURI().getPath().substring("/apk/".length()));
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.sendResponseHeaders(200, file.length);
                    ex.getResponseBody().write(file);
                }
                ex.close();
            }
        });
    }

    /** Starts on a free port of 127.0.0.1 and points the app's setting at it. */
    public static GameServerStub start() throws IOException {
        GameServerStub stub = new GameServerStub();
        stub.server.start();
        System.setProperty(URL_PROPERTY, stub.url());
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes a file downloadable at {@code url()/apk/name}. */
    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** "METHOD path body" of each request received, in order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private interface Answer {
        JSONObject answer(Map<String, String> form, JSONObject body) throws Exception;
    }

    private void route(String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String query = ex.getRequestURI().getRawQuery();
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body);
                byte[] out;
                int status = 200;
                try {
                    Map<String, String> form = parseForm(query);
                    JSONObject json = new JSONObject();
                    if (body.trim().startsWith("{")) {
                        json = new JSONObject(body);
                    } else {
                        form.putAll(parseForm(body));
                    }
                    out = answer.answer(form, json).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 400;
                    out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                }
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    private static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
