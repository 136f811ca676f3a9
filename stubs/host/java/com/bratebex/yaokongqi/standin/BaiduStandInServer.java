// A plain stand-in of Baidu's image-recognition service (the token endpoint and the five
// image-classify endpoints the app calls), served by the JDK's com.sun.net.httpserver on
// 127.0.0.1. Its answers have the real service's shapes; the names are computed from the
// uploaded image (its dominant colour and its size), so different photos get different answers.
package com.bratebex.yaokongqi.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BaiduStandInServer {
    /** The system properties read by com.bratebex.yaokongqi.Config. */
    public static final String PROP_ADDRESS = "baidu.ai.address";
    public static final String PROP_API_KEY = "baidu.ai.api.key";
    public static final String PROP_SECRET_KEY = "baidu.ai.secret.key";

    public static final String TEST_API_KEY = "stand-in-api-key";
    public static final String TEST_SECRET_KEY = "stand-in-secret-key";

    /** Token lifetime reported to clients, in seconds (30 days, as the real service gives). */
    public static final int EXPIRES_IN = 2592000;

    private static final String CLASSIFY = "/rest/2.0/image-classify/";

    /** The JVM's server; kept referenced for as long as the JVM runs. */
    private static BaiduStandInServer started;

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** Starts a server on 127.0.0.1 at any free port. */
    private BaiduStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/2.0/token", this::handleToken);
        server.createContext(CLASSIFY, this::handleClassify);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "baidu-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        // The server's dispatcher thread takes its daemon flag from the thread that starts it:
        // starting it from a daemon thread keeps the stand-in from holding the JVM open.
        Thread starter = new Thread(server::start, "baidu-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
    }

    /** http://127.0.0.1:&lt;port&gt;, the address to give Config. */
    private String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts one stand-in per JVM and points the app at it: sets {@value #PROP_ADDRESS} to its
     * address and {@value #PROP_API_KEY} / {@value #PROP_SECRET_KEY} to the test values.
     * Idempotent: when {@value #PROP_ADDRESS} already points at 127.0.0.1 (a server started
     * earlier, possibly from another class loader, as Robolectric may load this class several
     * times) nothing is done and that server keeps serving.
     * <p>
     * Config reads these properties once, when it is first loaded in a class loader, so this must
     * run before Config is first used (e.g. in a test's static initializer or @BeforeClass).
     *
     * @return the address the app uses
     */
    public static synchronized String startForApp() throws IOException {
        String current = System.getProperty(PROP_ADDRESS);
        if (current != null && current.startsWith("http://127.0.0.1:")) {
            return current;
        }
        started = new BaiduStandInServer();
        System.setProperty(PROP_API_KEY, TEST_API_KEY);
        System.setProperty(PROP_SECRET_KEY, TEST_SECRET_KEY);
        System.setProperty(PROP_ADDRESS, started.getAddress());
        return started.getAddress();
    }

    // ---------------------------------------------------------------- token

    private void handleToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String clientId = query.get("client_id");
        String clientSecret = query.get("client_secret");
        if (isEmpty(clientId) || isEmpty(clientSecret)) {
            sendJson(exchange, 401, "{\"error\":\"invalid_client\","
                    + "\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        json.addProperty("expires_in", EXPIRES_IN);
        sendJson(exchange, 200, json.toString());
    }

    // ---------------------------------------------------------------- image-classify

    private void handleClassify(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestURI().getPath().substring(CLASSIFY.length());
        String noun = nounOf(type);
        if (noun == null || !"POST".equals(exchange.getRequestMethod())) {
            sendError(exchange, 404, 3, "Unsupported openapi method");
            return;
        }

        byte[] raw = exchange.getRequestBody().readAllBytes();
        Map<String, String> form = parseForm(new String(raw, StandardCharsets.UTF_8));
        String token = form.get("access_token");
        if (token == null || !tokens.contains(token)) {
            sendError(exchange, 200, 110, "Access token invalid or no longer valid");
            return;
        }

        BufferedImage image = decode(form.get("image"));
        if (image == null) {
            sendError(exchange, 200, 216201, "image format error");
            return;
        }

        String[] colour = colourWords(image);
        String size = image.getWidth() + "×" + image.getHeight();
        String name = colour[0] + "色的" + noun + "（" + size + "）";
        JsonObject json = new JsonObject();
        json.addProperty("log_id", System.nanoTime());
        JsonObject item = new JsonObject();
        if (type.equals("v1/redwine")) {
            item.addProperty("wineNameCn", name);
            item.addProperty("wineNameEn", colour[1] + " Wine (" + size.replace('×', 'x') + ")");
            json.add("result", item);
        } else {
            item.addProperty("name", name);
            if (type.equals("v2/dish")) {
                item.addProperty("calorie", String.valueOf(calorie(image)));
                item.addProperty("probability", "0.93");
            } else {
                item.addProperty("score", "0.93");
            }
            JsonArray result = new JsonArray();
            result.add(item);
            json.add("result", result);
        }
        sendJson(exchange, 200, json.toString());
    }

    private static String nounOf(String type) {
        switch (type) {
            case "v1/animal":
                return "动物";
            case "v2/dish":
                return "菜";
            case "v1/classify/ingredient":
                return "果蔬";
            case "v1/plant":
                return "植物";
            case "v1/redwine":
                return "红酒";
            default:
                return null;
        }
    }

    /** The image, or null when the field is missing, isn't Base64 or isn't an image ImageIO reads. */
    private static BufferedImage decode(String base64) {
        if (isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- naming

    /** Average red, green and blue of the image, each 0..255. */
    private static int[] averageRgb(BufferedImage image) {
        long r = 0, g = 0, b = 0;
        int w = image.getWidth(), h = image.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        long n = (long) w * h;
        return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
    }

    /** Chinese and English colour words, by hue; then white, black and grey. */
    private static final String[][] COLOUR_WORDS = {{"红", "Red"}, {"橙", "Orange"}, {"黄", "Yellow"},
            {"绿", "Green"}, {"青", "Cyan"}, {"蓝", "Blue"}, {"紫", "Purple"}, {"粉", "Pink"},
            {"白", "White"}, {"黑", "Black"}, {"灰", "Grey"}};
    private static final int[] HUE_LIMITS = {15, 40, 70, 160, 200, 260, 300, 345};

    /** The Chinese and English words for the image's average colour. */
    private static String[] colourWords(BufferedImage image) {
        int[] rgb = averageRgb(image);
        float[] hsb = java.awt.Color.RGBtoHSB(rgb[0], rgb[1], rgb[2], null);
        float hue = hsb[0] * 360, saturation = hsb[1], brightness = hsb[2];
        if (brightness < 0.2f) {
            return COLOUR_WORDS[9];
        }
        if (saturation < 0.15f) {
            return COLOUR_WORDS[brightness > 0.85f ? 8 : 10];
        }
        int index = 0;
        while (index < HUE_LIMITS.length && hue >= HUE_LIMITS[index]) {
            index++;
        }
        // hues from 345 on wrap round to red
        return COLOUR_WORDS[index % HUE_LIMITS.length];
    }

    /** A calorie figure (kcal per 100 g) that varies with the image's brightness. */
    private static int calorie(BufferedImage image) {
        int[] rgb = averageRgb(image);
        return 50 + (rgb[0] + rgb[1] + rgb[2]) / 3;
    }

    // ---------------------------------------------------------------- http helpers

    private static void sendError(HttpExchange exchange, int status, int code, String msg)
            throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", code);
        json.addProperty("error_msg", msg);
        json.addProperty("log_id", System.nanoTime());
        sendJson(exchange, status, json.toString());
    }

    private static void sendJson(HttpExchange exchange, int status, String json)
            throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (isEmpty(encoded)) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                key = URLDecoder.decode(key, StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // A badly escaped field counts as missing.
                continue;
            }
            values.put(key, value);
        }
        return values;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
