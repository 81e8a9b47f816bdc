// Stand-in for the app's cloud server (account, device, space, scene, comment and message API behind
// ApiService, CommApiService, SmartApiService and BindApiService) and for the speaker cloud that the
// speaker SDK calls (IFlyHome, OsPushService, MediaApi): a JDK HTTP server on 127.0.0.1, in memory.
package com.zalbelix.biz.airkeeper.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.tuya.smart.config.TuyaConfig;
import com.zalbelix.biz.airkeeper.constant.AcErrorCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start with {@link #start()}, point Constant.setBaseUrl (and IFlyHome.baseUrl) at {@link #baseUrl()},
 * stop with {@link #stop()}. Tests read what it holds through {@link #store()} (hold its lock while
 * reading), or the shortcuts {@link #lastSmsCode()} and {@link #lastImageCode()}.
 * <p>
 * Paths are those of the app's Retrofit interfaces: "api/" + method (ApiService), "user/" + method
 * (CommApiService), "smart/" + method (SmartApiService), "bind/" + method (BindApiService), and
 * "sdk/v1/..." for the speaker cloud. Each answer is computed from the request and the store; app
 * answers carry retCode/retInfo ("000000" is success), a missing or unknown accessToken header gets
 * HTTP 401.
 */
public class FakeCloud {

    public static final String CODE_OK = "000000";
    /** Failures that have no code of their own in AcErrorCode. */
    public static final String CODE_FAIL = "100001";
    public static final String CODE_WRONG_PASSWORD = "100002";
    public static final String CODE_WRONG_CODE = "100003";
    /** deleteRoom refused: the default room, or a room that still holds devices (RoomEditActivity). */
    public static final String CODE_DEFAULT_ROOM = "221506";
    public static final String CODE_ROOM_HAS_DEVICE = "221508";

    private static final String TOKEN_HEADER = "accessToken";

    private final HttpServer server;
    private final ExecutorService executor;
    private final CloudStore store = new CloudStore();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> media = new HashMap<>();
    /** The device platform: the status a device (its bound JSON) reported before its bind, or null. */
    public volatile Function<JsonObject, String> platform = d -> null;

    interface Route {
        Object answer(Call call) throws Exception;
    }

    /** Failure answered with an HTTP status instead of a JSON body. */
    static class HttpStatus extends RuntimeException {
        final int status;

        HttpStatus(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its parameters (query, form or multipart fields), body and signed-in user. */
    static class Call {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        String token;
        String bearer;
        CloudStore.Account user;
        String fileName;
        byte[] file;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int i(String name) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private FakeCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FakeCloud");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        routeAccount();
        routeSpaces();
        routeDevices();
        routeHome();
        routeComments();
        routeScenes();
        routeSpeaker();
        // the operator's after-sales engineer, with his IM account, serves every device
        store.engineerRongId = "engineer-1";
        store.engineerNick = "售后工程师";
        store.engineerPortrait = putFile("engineer.png", portrait());
    }

    /** Starts a new, empty server on 127.0.0.1 and a free port. */
    public static FakeCloud start() {
        try {
            FakeCloud cloud = new FakeCloud();
            cloud.server.start();
            return cloud;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public CloudStore store() {
        return store;
    }

    /** Publishes a file as the operator uploads it (an ad image, a portrait); returns its URL. */
    public String putFile(String name, byte[] content) {
        synchronized (store) {
            files.put("files/" + name, content);
        }
        return baseUrl() + "files/" + name;
    }

    public String lastSmsCode() {
        synchronized (store) {
            return store.lastSmsCode;
        }
    }

    public String lastImageCode() {
        synchronized (store) {
            return store.lastImageCode;
        }
    }

    // ================================================================ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Call call = read(exchange);
            String path = call.path;
            Object answer;
            synchronized (store) {
                if (path.startsWith("files/") && files.containsKey(path)) {
                    answer = files.get(path);
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    Route route = routes.get(call.method + " " + path);
                    if (route == null) {
                        route = matchPattern(call);
                    }
                    if (route == null) {
                        throw new HttpStatus(404, "no such path: " + call.method + " /" + path);
                    }
                    answer = route.answer(call);
                }
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                if (path.startsWith("user/imageCode")) {
                    type = "image/png";
                }
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                if (path.startsWith("h5/")) {
                    type = "text/html; charset=utf-8";
                }
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpStatus e) {
            status = e.status;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        call.path = path.replace("//", "/");
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            call.body = buffer.toByteArray();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        call.contentType = contentType == null ? "" : contentType;
        if (call.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        } else if (call.contentType.startsWith("multipart/")) {
            parseMultipart(call);
        }
        call.token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            call.bearer = authorization.substring("Bearer ".length()).trim();
        }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    /** Text parts become parameters; the part with a file name becomes the call's file. */
    private static void parseMultipart(Call call) {
        int at = call.contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + call.contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                call.fileName = file.group(1);
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                call.params.put(name.group(1),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** A route for the signed-in user: no or an unknown accessToken is refused with HTTP 401. */
    private void user(String method, String path, Route route) {
        on(method, path, call -> {
            call.user = store.accountByToken(call.token);
            if (call.user == null) {
                throw new HttpStatus(401, "token invalid");
            }
            return route.answer(call);
        });
    }

    /** Paths with a variable part (speaker cloud): the variable lands in params under "{}". */
    private Route matchPattern(Call call) {
        String[][] patterns = {
                {"GET", "sdk/v1/media/album/"},
                {"GET", "sdk/v1/media/sections/"},
                {"GET", "sdk/v1/media/groups/"},
        };
        for (String[] pattern : patterns) {
            if (pattern[0].equals(call.method) && call.path.startsWith(pattern[1])) {
                String rest = call.path.substring(pattern[1].length());
                call.params.put("{}", rest.endsWith("/items") ? rest.substring(0, rest.length() - "/items".length()) : rest);
                return routes.get(call.method + " " + pattern[1] + "{}");
            }
        }
        return null;
    }

    // ================================================================ account (CommApiService)

    private void routeAccount() {
        on("GET", "user/getImageCode", call -> {
            String code = digits(4);
            store.imageCodes.put(call.p("signal"), code);
            store.lastImageCode = code;
            return ok(baseUrl() + "user/imageCode?signal=" + call.p("signal"));
        });
        on("GET", "user/imageCode", call -> codeImage(store.imageCodes.get(call.p("signal"))));
        on("POST", "user/sendSmsCode", call -> {
            String mobile = call.p("mobile");
            String issued = store.imageCodes.get(call.p("signal"));
            if (empty(mobile)) {
                return fail("手机号不能为空");
            }
            if (issued == null || !issued.equalsIgnoreCase(call.p("imageCode").trim())) {
                return fail(CODE_WRONG_CODE, "图形验证码错误");
            }
            if (!Boolean.parseBoolean(call.p("isLogin")) && store.account(mobile) != null) {
                return fail(AcErrorCode.MOBILE_EXISTS);
            }
            // a signed-in user asking a code for another registered number (the new number of a phone change)
            CloudStore.Account signedIn = store.accountByToken(call.token);
            if (signedIn != null && !signedIn.mobile.equals(mobile) && store.account(mobile) != null) {
                return fail(AcErrorCode.MOBILE_EXISTS);
            }
            issueSms(mobile);
            return result(CODE_OK, "验证码已发送");
        });
        on("POST", "user/register", call -> {
            String mobile = call.p("mobile");
            if (empty(mobile) || empty(call.p("password"))) {
                return fail("手机号和密码不能为空");
            }
            if (store.account(mobile) != null) {
                return fail(AcErrorCode.MOBILE_EXISTS);
            }
            if (!smsMatches(mobile, call.p("smsCode"))) {
                return fail(CODE_WRONG_CODE, "短信验证码错误");
            }
            CloudStore.Account a = new CloudStore.Account();
            a.id = store.nextId();
            a.mobile = mobile;
            a.password = call.p("password");
            a.nick = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            a.token = newToken();
            store.accounts.put(mobile, a);
            newSpace(a, "我的家", "1", "客厅");
            newSpace(a, "我的公司", "2", "办公室");
            return ok(userInfo(a));
        });
        on("POST", "user/login", call -> {
            CloudStore.Account a = store.account(call.p("username"));
            if (a == null) {
                return fail(AcErrorCode.MOBILE_NOT_EXISTS);
            }
            if (!a.password.equalsIgnoreCase(call.p("password"))) {
                return fail(CODE_WRONG_PASSWORD, "密码错误");
            }
            a.token = newToken();
            return ok(userInfo(a));
        });
        on("POST", "user/updatePass", call -> {
            CloudStore.Account a = store.account(call.p("mobile"));
            if (a == null) {
                return fail(AcErrorCode.MOBILE_NOT_EXISTS);
            }
            if (!smsMatches(a.mobile, call.p("smsCode"))) {
                return fail(CODE_WRONG_CODE, "短信验证码错误");
            }
            if (empty(call.p("password"))) {
                return fail("新密码不能为空");
            }
            a.password = call.p("password");
            a.token = newToken();
            return ok(userInfo(a));
        });
        user("POST", "user/checkOldPhone", call -> {
            if (!call.user.mobile.equals(call.p("mobile"))) {
                return fail("手机号与当前账号不一致");
            }
            if (!smsMatches(call.user.mobile, call.p("smsCode"))) {
                return fail(CODE_WRONG_CODE, "短信验证码错误");
            }
            return ok();
        });
        user("POST", "user/checkNewPhone", call -> {
            String mobile = call.p("mobile");
            if (store.account(mobile) != null) {
                return fail(AcErrorCode.MOBILE_EXISTS);
            }
            if (!smsMatches(mobile, call.p("smsCode"))) {
                return fail(CODE_WRONG_CODE, "短信验证码错误");
            }
            CloudStore.Account a = call.user;
            String old = a.mobile;
            store.accounts.remove(old);
            a.mobile = mobile;
            store.accounts.put(mobile, a);
            for (CloudStore.Space space : store.spaces.values()) {
                for (CloudStore.Member m : space.members) {
                    if (m.mobile.equals(old)) {
                        m.mobile = mobile;
                    }
                }
            }
            for (CloudStore.Message m : store.messages.values()) {
                if (m.mobile.equals(old)) {
                    m.mobile = mobile;
                }
            }
            a.token = newToken();
            return ok(userInfo(a));
        });
        user("GET", "user/getUrl", call -> {
            JsonObject urls = new JsonObject();
            for (String page : new String[]{"hwhs", "heatCircle", "heat", "qp"}) {
                urls.addProperty(page, baseUrl() + "h5/" + page + ".html");
            }
            return ok(urls);
        });
        for (String page : new String[]{"hwhs", "heatCircle", "heat", "qp"}) {
            on("GET", "h5/" + page + ".html", call -> "<html><head><meta charset=\"utf-8\"></head><body>"
                    + page + "</body></html>");
        }
        user("POST", "user/updateUserInfo", call -> {
            JsonObject info = call.obj();
            CloudStore.Account a = call.user;
            if (s(info, "nick") != null) {
                if (empty(s(info, "nick"))) {
                    return fail("昵称不能为空");
                }
                a.nick = s(info, "nick");
            }
            a.headImg = s(info, "headImg") != null ? s(info, "headImg") : a.headImg;
            a.provinceName = s(info, "provinceName") != null ? s(info, "provinceName") : a.provinceName;
            a.cityName = s(info, "cityName") != null ? s(info, "cityName") : a.cityName;
            a.districtName = s(info, "districtName") != null ? s(info, "districtName") : a.districtName;
            if (info.has("latitude") && info.get("latitude").getAsDouble() != 0) {
                a.latitude = info.get("latitude").getAsDouble();
                a.longitude = info.get("longitude").getAsDouble();
            }
            return ok();
        });
        user("POST", "user/updateUserPortrait", call -> {
            if (call.file == null || call.file.length == 0) {
                return fail("请选择图片");
            }
            String name = call.fileName == null ? "" : call.fileName.toLowerCase(Locale.ROOT);
            String path = "files/portrait-" + call.user.id + "-" + store.nextId() + (name.endsWith(".png") ? ".png" : ".jpg");
            files.put(path, call.file);
            call.user.headImg = baseUrl() + path;
            return ok(userInfo(call.user));
        });
    }

    private void issueSms(String mobile) {
        String code = digits(6);
        store.smsCodes.put(mobile, code);
        store.lastSmsCode = code;
        store.lastSmsMobile = mobile;
    }

    /** True when code is the last one issued to mobile; a matching code is used up. */
    private boolean smsMatches(String mobile, String code) {
        String issued = store.smsCodes.get(mobile);
        if (issued != null && issued.equals(code == null ? null : code.trim())) {
            store.smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    private JsonObject userInfo(CloudStore.Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("accessToken", a.token);
        u.addProperty("mobile", a.mobile);
        u.addProperty("nick", a.nick);
        u.addProperty("headImg", a.headImg);
        u.addProperty("provinceName", a.provinceName);
        u.addProperty("cityName", a.cityName);
        u.addProperty("districtName", a.districtName);
        u.addProperty("latitude", a.latitude);
        u.addProperty("longitude", a.longitude);
        return u;
    }

    /** The image code drawn as seven-segment digits (no fonts needed). */
    private static byte[] codeImage(String code) throws IOException {
        if (code == null) {
            throw new HttpStatus(404, "no image code");
        }
        // segments a b c d e f g of 0-9
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = 20, h = 36, t = 4;
        BufferedImage image = new BufferedImage(code.length() * (w + 8) + 8, h + 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[Math.max(0, Character.digit(code.charAt(i), 10))];
            int x0 = 8 + i * (w + 8);
            int y0 = 6;
            int[][] rects = {
                    {x0, y0, w, t}, {x0 + w - t, y0, t, h / 2}, {x0 + w - t, y0 + h / 2, t, h / 2},
                    {x0, y0 + h - t, w, t}, {x0, y0 + h / 2, t, h / 2}, {x0, y0, t, h / 2},
                    {x0, y0 + h / 2 - t / 2, w, t}};
            for (int sgm = 0; sgm < 7; sgm++) {
                if ((bits & (1 << sgm)) == 0) {
                    continue;
                }
                int[] r = rects[sgm];
                for (int x = r[0]; x < r[0] + r[2]; x++) {
                    for (int y = r[1]; y < r[1] + r[3]; y++) {
                        image.setRGB(x, y, 0x1E5AA0);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A plain portrait: a blue disc on white. */
    private static byte[] portrait() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 900 ? 0x1E5AA0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    // ================================================================ spaces, rooms, members, messages

    private void routeSpaces() {
        user("GET", "api/getHomeDeviceList", call -> ok(spaceList(call.user, null)));
        user("GET", "api/getRoomList", call -> ok(spaceList(call.user, null)));
        user("POST", "api/addRoom", call -> {
            CloudStore.Space space = ownedSpace(call.user, call.p("spaceId"));
            String name = call.p("roomName").trim();
            if (space == null) {
                return fail("只有空间创建者可以添加房间");
            }
            if (name.isEmpty()) {
                return fail("房间名称不能为空");
            }
            if (roomNamed(space, name) != null) {
                return fail("房间名称已存在");
            }
            CloudStore.Room room = new CloudStore.Room();
            room.roomId = store.nextId();
            room.roomName = name;
            room.isCustomFlag = 1;
            room.sort = space.rooms.size();
            space.rooms.add(room);
            return ok(roomInfo(space, room, call.user, null));
        });
        user("POST", "api/deleteRoom", call -> {
            CloudStore.Space space = store.spaceOfRoom(call.p("roomId"));
            CloudStore.Room room = store.room(call.p("roomId"));
            if (space == null || !store.isOwner(space, call.user)) {
                return fail("只有空间创建者可以删除房间");
            }
            if (!store.devicesInRoom(room.roomId).isEmpty()) {
                return fail(CODE_ROOM_HAS_DEVICE, "房间内还有设备，不能删除");
            }
            if (room.isCustomFlag == 0) {
                return fail(CODE_DEFAULT_ROOM, "默认房间不能删除");
            }
            space.rooms.remove(room);
            return ok(true);
        });
        user("POST", "api/renameRoom", call -> {
            for (JsonElement e : call.json().getAsJsonArray()) {
                JsonObject info = e.getAsJsonObject();
                CloudStore.Space space = store.spaceOfRoom(s(info, "roomId"));
                String name = s(info, "roomName") == null ? "" : s(info, "roomName").trim();
                if (space == null || !store.isOwner(space, call.user)) {
                    return fail("只有空间创建者可以修改房间");
                }
                CloudStore.Room same = roomNamed(space, name);
                if (name.isEmpty() || (same != null && !same.roomId.equals(s(info, "roomId")))) {
                    return fail("房间名称不能为空或重复");
                }
                store.room(s(info, "roomId")).roomName = name;
            }
            return ok();
        });
        user("GET", "api/getSpaceList", call -> {
            JsonArray homes = new JsonArray();
            JsonArray companies = new JsonArray();
            for (CloudStore.Space space : store.spacesOf(call.user)) {
                if (!space.spaceName.contains(call.p("searchKey"))) {
                    continue;
                }
                JsonObject relation = new JsonObject();
                relation.addProperty("id", relationId(space, call.user));
                relation.addProperty("spaceId", space.spaceId);
                relation.addProperty("spaceName", space.spaceName);
                relation.addProperty("flag", store.isOwner(space, call.user) ? "1" : "0");
                relation.addProperty("memberCount", joined(space).size() + 1);
                ("2".equals(space.spaceType) ? companies : homes).add(relation);
            }
            JsonObject data = new JsonObject();
            data.add("homeList", homes);
            data.add("companyList", companies);
            return ok(data);
        });
        user("GET", "api/getSpaceDetail", call -> {
            CloudStore.Space space = visibleSpace(call.user, call.p("spaceId"));
            return space == null ? fail("空间不存在") : ok(spaceInfo(space, call.user, null));
        });
        user("POST", "api/updateSpace", call -> {
            JsonObject info = call.obj();
            CloudStore.Space space = ownedSpace(call.user, s(info, "spaceId"));
            if (space == null) {
                return fail("只有空间创建者可以修改空间");
            }
            if (s(info, "spaceName") != null) {
                if (empty(s(info, "spaceName"))) {
                    return fail("空间名称不能为空");
                }
                space.spaceName = s(info, "spaceName");
            }
            space.address = s(info, "address") != null ? s(info, "address") : space.address;
            space.cityName = s(info, "cityName") != null ? s(info, "cityName") : space.cityName;
            space.districtCode = s(info, "districtCode") != null ? s(info, "districtCode") : space.districtCode;
            space.districtName = s(info, "districtName") != null ? s(info, "districtName") : space.districtName;
            if (info.has("latitude") && info.get("latitude").getAsDouble() != 0) {
                space.latitude = info.get("latitude").getAsDouble();
                space.longitude = info.get("longitude").getAsDouble();
            }
            if (info.has("roomList") && info.get("roomList").isJsonArray()) {
                int sort = 0;
                for (JsonElement e : info.getAsJsonArray("roomList")) {
                    CloudStore.Room room = store.room(s(e.getAsJsonObject(), "roomId"));
                    if (room != null && space.rooms.contains(room)) {
                        room.sort = sort++;
                        if (!empty(s(e.getAsJsonObject(), "roomName"))) {
                            room.roomName = s(e.getAsJsonObject(), "roomName");
                        }
                    }
                }
            }
            return ok();
        });
        user("POST", "api/exitSpace", call -> {
            for (CloudStore.Space space : store.spacesOf(call.user)) {
                CloudStore.Member m = store.membership(space, call.user);
                if (space.spaceId.equals(call.p("spaceId")) || (m != null && m.id.equals(call.p("spaceId")))) {
                    if (m == null) {
                        return fail("空间创建者不能退出空间");
                    }
                    space.members.remove(m);
                    return ok(space.spaceId);
                }
            }
            return fail("空间不存在");
        });

        user("GET", "api/getMemberList", call -> {
            CloudStore.Space space = visibleSpace(call.user, call.p("spaceId"));
            if (space == null) {
                return fail("空间不存在");
            }
            JsonArray list = new JsonArray();
            CloudStore.Account owner = store.accountById(space.ownerId);
            list.add(member(space.spaceId, owner.mobile, owner.nick, "1", "1"));
            for (CloudStore.Member m : space.members) {
                list.add(member(m.id, m.mobile, m.userName, "0", m.joinStatus));
            }
            return ok(list);
        });
        user("POST", "api/inviteCheck", call -> {
            JsonObject refused = memberRefused(call);
            if (refused != null) {
                return refused;
            }
            if (store.account(call.p("mobile")) == null) {
                return fail(AcErrorCode.MOBILE_NOT_EXISTS);
            }
            issueSms(call.p("mobile"));
            return result(CODE_OK, "验证码已发送");
        });
        user("POST", "api/codeCheck", call -> {
            JsonObject refused = memberRefused(call);
            if (refused != null) {
                return refused;
            }
            if (!smsMatches(call.p("mobile"), call.p("code"))) {
                return fail(CODE_WRONG_CODE, "验证码错误");
            }
            CloudStore.Account joining = store.account(call.p("mobile"));
            addMember(store.spaces.get(call.p("spaceId")), call.p("mobile"),
                    empty(call.p("nickname")) ? joining.nick : call.p("nickname"), "1");
            return result(CODE_OK, "成员添加成功");
        });
        user("POST", "api/inviteSendSms", call -> {
            JsonObject refused = memberRefused(call);
            if (refused != null) {
                return refused;
            }
            CloudStore.Space space = store.spaces.get(call.p("spaceId"));
            CloudStore.Member m = addMember(space, call.p("mobile"), call.p("nickname"), "0");
            CloudStore.Message msg = newMessage(call.p("mobile"), "1",
                    call.user.nick + "邀请您加入“" + space.spaceName + "”", "");
            msg.status = "0";
            msg.memberId = m.id;
            return result(CODE_OK, "已发送邀请，待成员加入");
        });
        user("POST", "api/deleteMember", call -> {
            for (CloudStore.Space space : store.spaces.values()) {
                for (CloudStore.Member m : new ArrayList<>(space.members)) {
                    if (m.id.equals(call.p("id")) && store.isOwner(space, call.user)) {
                        space.members.remove(m);
                        for (CloudStore.Message msg : store.messages.values()) {
                            if (m.id.equals(msg.memberId) && "0".equals(msg.status)) {
                                msg.status = "3";
                            }
                        }
                        return ok(m.id);
                    }
                }
            }
            return fail("成员不存在");
        });
        user("POST", "api/updateMember", call -> {
            for (CloudStore.Space space : store.spaces.values()) {
                for (CloudStore.Member m : space.members) {
                    if (m.id.equals(call.p("id")) && store.isOwner(space, call.user)) {
                        if (empty(call.p("name"))) {
                            return fail("成员名称不能为空");
                        }
                        m.userName = call.p("name");
                        return ok(m.id);
                    }
                }
            }
            return fail("成员不存在");
        });

        user("GET", "api/getMessages", call -> {
            List<CloudStore.Message> mine = store.messagesOf(call.user.mobile);
            Collections.reverse(mine);
            List<JsonObject> rows = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (CloudStore.Message m : mine) {
                JsonObject row = new JsonObject();
                row.addProperty("id", m.id);
                row.addProperty("commentId", m.commentId);
                row.addProperty("deviceId", m.deviceId);
                row.addProperty("createTime", format.format(new Date(m.createTime)));
                row.addProperty("messageTitleCode", m.titleCode);
                row.addProperty("messageContent", m.content);
                row.addProperty("messageStatus", m.status);
                row.addProperty("remark", m.remark);
                row.addProperty("isRead", m.read ? 1 : 0);
                rows.add(row);
            }
            return ok(page(rows, call.i("pageNum"), call.i("pageSize")));
        });
        user("POST", "api/updateMessageRead", call -> {
            CloudStore.Message m = store.messages.get(call.p("messageId"));
            if (m == null || !m.mobile.equals(call.user.mobile)) {
                return fail("消息不存在");
            }
            m.read = true;
            return ok();
        });
        user("POST", "api/updateInvitationMessages", call -> {
            CloudStore.Message msg = store.messages.get(call.p("messageId"));
            if (msg == null || !msg.mobile.equals(call.user.mobile) || !"1".equals(msg.titleCode)) {
                return fail("消息不存在");
            }
            msg.read = true;
            CloudStore.Member m = null;
            CloudStore.Space space = null;
            for (CloudStore.Space sp : store.spaces.values()) {
                for (CloudStore.Member candidate : sp.members) {
                    if (candidate.id.equals(msg.memberId)) {
                        m = candidate;
                        space = sp;
                    }
                }
            }
            if (m == null || !"0".equals(msg.status)) {
                msg.status = "3";
                return fail("邀请已失效");
            }
            msg.status = call.p("messageStatus");
            if ("1".equals(msg.status)) {
                m.joinStatus = "1";
            } else {
                space.members.remove(m);
            }
            return ok();
        });
    }

    private CloudStore.Space newSpace(CloudStore.Account owner, String name, String type, String roomName) {
        CloudStore.Space space = new CloudStore.Space();
        space.spaceId = store.nextId();
        space.spaceName = name;
        space.spaceType = type;
        space.ownerId = owner.id;
        CloudStore.Room room = new CloudStore.Room();
        room.roomId = store.nextId();
        room.roomName = roomName;
        room.isCustomFlag = 0;
        space.rooms.add(room);
        store.spaces.put(space.spaceId, space);
        return space;
    }

    private CloudStore.Member addMember(CloudStore.Space space, String mobile, String name, String joinStatus) {
        CloudStore.Member m = new CloudStore.Member();
        m.id = store.nextId();
        m.spaceId = space.spaceId;
        m.mobile = mobile;
        m.userName = name;
        m.joinStatus = joinStatus;
        space.members.add(m);
        return m;
    }

    /** Why the user may not add call's mobile to call's space, or null when he may. */
    private JsonObject memberRefused(Call call) {
        CloudStore.Space space = ownedSpace(call.user, call.p("spaceId"));
        if (space == null) {
            return fail("只有空间创建者可以添加成员");
        }
        if (empty(call.p("mobile"))) {
            return fail("手机号不能为空");
        }
        if (call.user.mobile.equals(call.p("mobile"))) {
            return fail("不能添加自己为成员");
        }
        for (CloudStore.Member m : space.members) {
            if (m.mobile.equals(call.p("mobile"))) {
                return fail("1".equals(m.joinStatus) ? "该用户已是空间成员" : "已邀请该用户，待成员加入");
            }
        }
        return null;
    }

    private CloudStore.Message newMessage(String mobile, String titleCode, String content, String remark) {
        CloudStore.Message m = new CloudStore.Message();
        m.id = store.nextId();
        m.mobile = mobile;
        m.titleCode = titleCode;
        m.content = content;
        m.remark = remark;
        m.createTime = System.currentTimeMillis();
        store.messages.put(m.id, m);
        return m;
    }

    private static JsonObject member(String id, String mobile, String name, String flag, String joinStatus) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("mobile", mobile);
        m.addProperty("userName", name);
        m.addProperty("flag", flag);
        m.addProperty("joinStatus", joinStatus);
        return m;
    }

    private List<CloudStore.Member> joined(CloudStore.Space space) {
        List<CloudStore.Member> list = new ArrayList<>();
        for (CloudStore.Member m : space.members) {
            if ("1".equals(m.joinStatus)) {
                list.add(m);
            }
        }
        return list;
    }

    private CloudStore.Space visibleSpace(CloudStore.Account user, String spaceId) {
        for (CloudStore.Space space : store.spacesOf(user)) {
            if (space.spaceId.equals(spaceId)) {
                return space;
            }
        }
        return null;
    }

    private CloudStore.Space ownedSpace(CloudStore.Account user, String spaceId) {
        CloudStore.Space space = store.spaces.get(spaceId);
        return space != null && store.isOwner(space, user) ? space : null;
    }

    private static CloudStore.Room roomNamed(CloudStore.Space space, String name) {
        for (CloudStore.Room room : space.rooms) {
            if (room.roomName.equals(name)) {
                return room;
            }
        }
        return null;
    }

    private String relationId(CloudStore.Space space, CloudStore.Account user) {
        CloudStore.Member m = store.membership(space, user);
        return m == null ? space.spaceId : m.id;
    }

    private boolean hasAddress(CloudStore.Space space, CloudStore.Account user) {
        return !empty(space.address) || user.latitude != 0 || user.longitude != 0;
    }

    /** The user's spaces as SpaceInfo JSON; scene (a scene type or null) adds the scene's flags. */
    private JsonArray spaceList(CloudStore.Account user, String scene) {
        JsonArray list = new JsonArray();
        for (CloudStore.Space space : store.spacesOf(user)) {
            list.add(spaceInfo(space, user, scene));
        }
        return list;
    }

    private JsonObject spaceInfo(CloudStore.Space space, CloudStore.Account user, String scene) {
        JsonObject info = new JsonObject();
        info.addProperty("spaceId", space.spaceId);
        info.addProperty("spaceName", space.spaceName);
        info.addProperty("spaceType", space.spaceType);
        info.addProperty("address", space.address);
        info.addProperty("districtCode", space.districtCode);
        info.addProperty("flag", store.isOwner(space, user) ? "1" : "0");
        info.addProperty("spaceRelationId", relationId(space, user));
        info.addProperty("addressFlag", hasAddress(space, user) ? "1" : "0");
        // the scene's reminder, kept under the status WisdomHomeActivity saves it with: 1 回家 (enumID 4), 2 离家
        info.addProperty("msgFalg", user.homeTips.getOrDefault("4".equals(scene) ? 1 : 2, 0) == 1 ? 1 : 0);
        List<CloudStore.Room> rooms = new ArrayList<>(space.rooms);
        rooms.sort(Comparator.comparingInt(r -> r.sort));
        JsonArray roomList = new JsonArray();
        for (CloudStore.Room room : rooms) {
            roomList.add(roomInfo(space, room, user, scene));
        }
        info.add("roomList", roomList);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : store.devicesInSpace(space.spaceId)) {
            all.add(deviceView(d, space, user, scene));
        }
        all.sort(Comparator.comparingInt(d -> n(d, "dsort")));
        JsonArray dtos = new JsonArray();
        all.forEach(dtos::add);
        info.add("deviceInfoDtos", dtos);
        return info;
    }

    private JsonObject roomInfo(CloudStore.Space space, CloudStore.Room room, CloudStore.Account user, String scene) {
        JsonObject info = new JsonObject();
        info.addProperty("roomId", room.roomId);
        info.addProperty("roomName", room.roomName);
        info.addProperty("isCustomFlag", room.isCustomFlag);
        info.addProperty("sort", room.sort);
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject d : store.devicesInRoom(room.roomId)) {
            devices.add(deviceView(d, space, user, scene));
        }
        devices.sort(Comparator.comparingInt(d -> n(d, "rsort")));
        JsonArray list = new JsonArray();
        devices.forEach(list::add);
        info.add("deviceList", list);
        return info;
    }

    // ================================================================ devices: binding, editing, commands, history

    private static final String[] DEVICE_TYPES = {
            "AC_TWO_IN_ONE", "TUYA_ZIGBEE_GATEWAY", "TUYA_SWITCH", "SMARTSPEAKERS", "SENSOR", "HT", "AM", "AC"};

    private void routeDevices() {
        user("GET", "api/getBindDev", call -> findDevices(call.p("deviceCode").trim(), call.p("deviceType")));
        user("GET", "api/getAmBindDev", call -> {
            String deviceId = call.p("deviceId");
            if (bound(deviceId) != null) {
                return fail(AcErrorCode.ALL_BINDED);
            }
            if (!store.guardCodes.containsValue(deviceId)) {
                return fail(AcErrorCode.IDENTIFY_FAILURE);
            }
            JsonArray list = new JsonArray();
            list.add(candidate(deviceId, deviceId, "AM", "AM"));
            return ok(list);
        });
        user("POST", "api/clearGrassRegister", call -> {
            String code = call.p("deviceCode").trim();
            if (!code.matches("\\d{6}")) {
                return fail("请输入6位设备码");
            }
            if (!store.guardCodes.containsKey(code)) {
                store.guardCodes.put(code, "AM" + code);
            }
            return ok(store.guardCodes.get(code));
        });
        user("POST", "api/bindDevs", call -> {
            JsonArray list = call.obj().getAsJsonArray("deviceBindDtoList");
            if (list == null || list.size() == 0) {
                return fail("没有要绑定的设备");
            }
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject();
                CloudStore.Space space = visibleSpace(call.user, s(d, "spaceId"));
                CloudStore.Room room = store.room(s(d, "roomId") == null ? "" : s(d, "roomId"));
                if (space == null || room == null || !space.rooms.contains(room)) {
                    return fail("请选择设备所在的空间和房间");
                }
                if (bound(s(d, "deviceId")) != null) {
                    return fail(AcErrorCode.ALL_BINDED);
                }
            }
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.remove("spaceInfos");
                bind(d, call.user);
            }
            return ok();
        });
        user("POST", "api/unbindDev", call -> {
            JsonObject d = device(call.user, call.p("deviceNo"));
            if (d == null) {
                return fail("设备不存在");
            }
            if (!store.isOwner(store.spaces.get(s(d, "spaceId")), call.user)) {
                return fail("只有空间创建者可以删除设备");
            }
            unbind(s(d, "deviceId"));
            return ok();
        });
        user("POST", "api/updateDevInfo", call -> {
            JsonObject info = call.obj();
            JsonObject d = device(call.user, s(info, "deviceId"));
            if (d == null) {
                return fail("设备不存在");
            }
            String spaceId = s(info, "spaceId") == null ? s(d, "spaceId") : s(info, "spaceId");
            String roomId = s(info, "roomId") == null ? s(d, "roomId") : s(info, "roomId");
            // the device goes where its room is (the edit screen may move it to a room of another space)
            CloudStore.Space ofRoom = store.spaceOfRoom(roomId == null ? "" : roomId);
            if (ofRoom != null) {
                spaceId = ofRoom.spaceId;
            }
            CloudStore.Space space = visibleSpace(call.user, spaceId);
            CloudStore.Room room = store.room(roomId == null ? "" : roomId);
            if (space == null || room == null || !space.rooms.contains(room)) {
                return fail("请选择设备所在的空间和房间");
            }
            if (s(info, "deviceAlias") != null && empty(s(info, "deviceAlias"))) {
                return fail("设备名称不能为空");
            }
            d.addProperty("spaceId", spaceId);
            d.addProperty("roomId", roomId);
            copy(info, d, "deviceAlias", "address", "cityCode", "cityName", "districtCode", "districtName", "acType");
            if (info.has("latitude") && info.get("latitude").getAsDouble() != 0) {
                copy(info, d, "latitude", "longitude");
            }
            return ok();
        });
        user("POST", "api/setSubDevName", call -> {
            JsonObject d = device(call.user, call.p("devId"));
            if (d == null) {
                return fail("设备不存在");
            }
            if (empty(call.p("name"))) {
                return fail("名称不能为空");
            }
            gang(d, call.p("devSubId")).addProperty("childAlias", call.p("name"));
            return ok();
        });
        user("POST", "api/updateShow", call -> {
            JsonObject d = device(call.user, call.p("deviceId"));
            if (d == null) {
                return fail("设备不存在");
            }
            store.shownIndex.put(s(d, "deviceId"), call.p("show"));
            d.addProperty("airIndex", call.p("show"));
            return ok();
        });
        user("GET", "api/getRoomIndex", call -> {
            List<JsonObject> devices = store.devicesInRoom(call.p("roomId"));
            JsonObject data = new JsonObject();
            data.add("pm", index(devices, "pmValue", 35, 75, "μg/m³"));
            data.add("co2", index(devices, "carbonDioxide", 1000, 2000, "ppm"));
            data.add("tvoc", index(devices, "tVoc", 0.6, 1.0, "mg/m³"));
            data.add("temperature", index(devices, "indoorTemp", 26, 30, "℃"));
            data.add("humidity", index(devices, "indoorHumidity", 60, 75, "%"));
            return ok(data);
        });
        user("GET", "api/getDeviceAdaption", call -> {
            JsonObject d = device(call.user, call.p("deviceId"));
            if (d == null) {
                return fail("设备不存在");
            }
            String id = s(d, "deviceId");
            JsonObject data = new JsonObject();
            data.addProperty("positionFlag", store.sceneDevices("13").contains(id) ? 1 : 0);
            boolean weather = false;
            for (String scene : new String[]{"2", "6", "7", "8"}) {
                weather |= store.sceneDevices(scene).contains(id);
            }
            data.addProperty("weatherFlag", weather ? 1 : 0);
            return ok(data);
        });
        user("GET", "api/getDeviceAiMode", call -> {
            JsonObject d = device(call.user, call.p("deviceId"));
            String mode = d == null ? null : store.aiModes.get(s(d, "deviceId"));
            return ok(mode == null ? "OFF" : mode);
        });
        user("POST", "api/updateTwoInOneEquipmentType", call -> {
            JsonObject d = device(call.user, s(call.obj(), "devid"));
            if (d == null) {
                return fail("设备不存在");
            }
            d.addProperty("equipmentType", s(call.obj(), "equipmentType"));
            return ok();
        });
        user("POST", "api/updateSort", call -> {
            JsonArray sortList = call.obj().getAsJsonArray("sortList");
            for (JsonElement e : sortList == null ? new JsonArray() : sortList) {
                JsonObject sort = e.getAsJsonObject();
                JsonObject d = device(call.user, s(sort, "deviceId"));
                if (d != null) {
                    d.addProperty("dsort", parseInt(s(sort, "dsort"), n(d, "dsort")));
                    d.addProperty("rsort", parseInt(s(sort, "rsort"), n(d, "rsort")));
                }
            }
            return ok();
        });

        user("POST", "api/submitCommand", call -> {
            CloudStore.Operation op = new CloudStore.Operation();
            op.devId = call.p("devId");
            op.mobile = call.user.mobile;
            op.createTime = System.currentTimeMillis();
            op.runMode = call.p("runMode");
            op.windSpeed = call.p("windSpeed");
            op.settingTemperature = call.p("tempSetting");
            op.humidity = call.p("humiditySetting");
            op.operationType = call.p("onOff");
            op.sterilizeStatus = call.p("sterilize");
            store.operations.add(op);
            return ok();
        });
        user("POST", "api/sendDeviceCommandLog", call -> {
            try {
                JsonElement log = JsonParser.parseString(call.p("content"));
                for (JsonElement pack : log.isJsonArray() ? log.getAsJsonArray() : single(log)) {
                    applyCommand(call.user, pack.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                return fail("指令格式错误");
            }
            return ok();
        });
        user("POST", "api/sendDevComd", call -> applyCommand(call.user, call.obj()) ? ok() : fail("设备不存在"));
        user("POST", "api/disinfectWindCommand", call -> {
            JsonObject d = device(call.user, call.p("sterilizeId"));
            if (d == null) {
                return fail("设备不存在");
            }
            d.addProperty("disinfectWind", call.p("windSpeed"));
            if ("ON".equals(call.p("windSpeed"))) {
                d.addProperty("disinfectWindStartTime", System.currentTimeMillis());
            }
            return ok();
        });
        user("POST", "api/switchOperationRecord", call -> {
            JsonObject record = call.obj();
            JsonObject d = device(call.user, s(record, "devId"));
            CloudStore.SwitchOperation op = new CloudStore.SwitchOperation();
            op.devId = d == null ? s(record, "devId") : s(d, "devId");
            op.mobile = call.user.mobile;
            op.createTime = System.currentTimeMillis();
            JsonArray list = record.getAsJsonArray("opearationList");
            for (JsonElement e : list == null ? new JsonArray() : list) {
                JsonObject gang = e.getAsJsonObject();
                op.gangs.put(s(gang, "childSign"), s(gang, "status"));
                if (d != null) {
                    boolean on = "开".equals(s(gang, "status")) || "ON".equals(s(gang, "status"));
                    gang(d, s(gang, "childSign")).addProperty("childStatus", on);
                    gang(d, s(gang, "childSign")).addProperty("status", on ? "ON" : "OFF");
                }
            }
            store.switchOperations.add(op);
            return ok();
        });
        user("POST", "api/stopSceneByDevice", call -> {
            JsonObject d = device(call.user, call.p("deviceId"));
            if (d != null) {
                store.aiModes.remove(s(d, "deviceId"));
            }
            return ok();
        });
        user("GET", "api/queryHistory", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (CloudStore.Operation op : store.operations) {
                if (op.devId.equals(call.p("innerCode"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("runMode", op.runMode);
                    row.addProperty("settingTemperature", op.settingTemperature);
                    row.addProperty("windSpeed", op.windSpeed);
                    row.addProperty("operationType", op.operationType);
                    row.addProperty("sterilizeStatus", op.sterilizeStatus);
                    JsonObject d = store.deviceByDevId(op.devId);
                    row.addProperty("disinfectWind", d == null ? null : s(d, "disinfectWind"));
                    row.addProperty("createTime", op.createTime);
                    row.addProperty("mobile", op.mobile);
                    rows.add(0, row);
                }
            }
            return ok(page(rows, call.i("pageNum"), call.i("pageCount")));
        });
        user("GET", "api/querySwitchHistory", call -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject d = store.deviceByDevId(call.p("innerCode"));
            for (CloudStore.SwitchOperation op : store.switchOperations) {
                if (op.devId.equals(call.p("innerCode"))) {
                    JsonArray gangs = new JsonArray();
                    for (Map.Entry<String, String> g : op.gangs.entrySet()) {
                        JsonObject gang = new JsonObject();
                        String alias = d == null ? null : s(gang(d, g.getKey()), "childAlias");
                        gang.addProperty("name", empty(alias) ? g.getKey() : alias);
                        gang.addProperty("status", g.getValue());
                        gangs.add(gang);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("createTime", op.createTime);
                    row.addProperty("mobile", op.mobile);
                    row.add("data", gangs);
                    rows.add(0, row);
                }
            }
            return ok(page(rows, call.i("pageNum"), call.i("pageCount")));
        });
        user("GET", "api/getCCIDList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : store.devicesOf(call.user)) {
                String source = s(d, "dataSource") == null ? "" : s(d, "dataSource");
                if (source.startsWith("NB_") || source.startsWith("G4_")) {
                    String code = s(d, "deviceCode") == null ? s(d, "deviceId") : s(d, "deviceCode");
                    JsonObject row = new JsonObject();
                    row.addProperty("iccId", "8986" + code.replaceAll("\\D", ""));
                    row.addProperty("mac", code);
                    row.addProperty("spaceName", store.spaces.get(s(d, "spaceId")).spaceName);
                    list.add(row);
                }
            }
            return ok(list);
        });

        // two-in-one units: one outdoor water unit (OUTTER) and indoor units (INNER) per device code
        for (String name : new String[]{"getAllTwoInOneDataByDeviceCode", "getAllTwoInOneDataByDeviceCodeNew"}) {
            user("GET", "api/" + name, call -> ok(units(call.user, call.p("deviceCode"), "INNER", null)));
        }
        for (String name : new String[]{"getE28FloorHeatingByDeviceCode", "getE28FloorHeatingByDeviceCodeNew"}) {
            user("GET", "api/" + name, call -> ok(units(call.user, call.p("deviceCode"), "INNER", "02")));
        }
        for (String name : new String[]{"getE28ByDeviceCode", "getE28ByDeviceCodeNew"}) {
            user("GET", "api/" + name, call -> {
                JsonObject data = new JsonObject();
                data.add("floorHeating", units(call.user, call.p("deviceCode"), "INNER", "02"));
                data.add("acAndAcFloorHeating", units(call.user, call.p("deviceCode"), "INNER", "01"));
                return ok(data);
            });
        }
        user("GET", "api/getE21DataNew", call -> {
            JsonArray outer = units(call.user, call.p("deviceCode"), "OUTTER", null);
            return outer.size() == 0 ? fail("设备不存在") : ok(outer.get(0));
        });
        user("GET", "api/getSingleDeviceJob4AcTowInOne", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject clock : store.clocks.values()) {
                if (call.p("spaceId").equals(s(clock, "deviceId")) || call.p("spaceId").equals(s(clock, "spaceId"))) {
                    list.add(clock);
                }
            }
            return ok(list);
        });
        user("POST", "api/saveAcTwoInOneJob", call -> saveClock(call.user, call.obj(), null));
        user("POST", "api/saveAcTwoInOneJobList", call -> {
            JsonObject request = call.obj();
            JsonArray list = request.getAsJsonArray("singleDeviceJobList");
            for (JsonElement e : list == null ? new JsonArray() : list) {
                JsonObject saved = saveClock(call.user, e.getAsJsonObject(), s(request, "spaceId"));
                if (!CODE_OK.equals(s(saved, "retCode"))) {
                    return saved;
                }
            }
            return ok();
        });
        user("POST", "api/updateAcTwoInOneJob", call -> {
            JsonObject clock = call.obj();
            JsonObject old = store.clocks.get(n(clock, "id"));
            if (old == null) {
                return fail("定时不存在");
            }
            clock.addProperty("createTime", s(old, "createTime"));
            clock.addProperty("updateTime", now());
            store.clocks.put(n(clock, "id"), clock);
            return ok();
        });
        user("POST", "api/changeAcTwoInOneJobStatus", call -> {
            JsonObject old = store.clocks.get(n(call.obj(), "id"));
            if (old == null) {
                return fail("定时不存在");
            }
            old.addProperty("status", n(call.obj(), "status"));
            old.addProperty("updateTime", now());
            return ok();
        });
        user("POST", "api/deleteAcTwoInOneJob", call ->
                store.clocks.remove(call.i("id")) == null ? fail("定时不存在") : ok());
        user("POST", "api/deleteAllAcTwoInOneJobByUser", call -> {
            // the two-in-one screen names the unit whose equipment type changed by its deviceId
            store.clocks.values().removeIf(clock -> call.p("userId").equals(s(clock, "userId"))
                    || call.p("userId").equals(s(clock, "deviceId")));
            return ok();
        });
        user("GET", "api/getFloorList", call -> {
            JsonArray list = new JsonArray();
            for (CloudStore.Space space : store.spacesOf(call.user)) {
                if (store.spaces.containsKey(call.p("businessType")) && !space.spaceId.equals(call.p("businessType"))) {
                    continue;
                }
                for (JsonObject d : store.devicesInSpace(space.spaceId)) {
                    String equipment = s(d, "equipmentType");
                    // every unit the floor timer pop offers: the outdoor unit too, with floor heating
                    if ("AC_TWO_IN_ONE".equals(s(d, "deviceType")) && ("0".equals(equipment) || "2".equals(equipment))) {
                        JsonObject v = deviceView(d, space, call.user, null);
                        JsonArray jobs = new JsonArray();
                        for (JsonObject clock : store.clocks.values()) {
                            if (s(d, "deviceId").equals(s(clock, "deviceId"))) {
                                jobs.add(clock);
                            }
                        }
                        v.add("deviceJobList", jobs);
                        v.addProperty("showClockList", false);
                        list.add(v);
                    }
                }
            }
            return ok(list);
        });

        // pairing: gateways and Wi-Fi modules
        user("GET", "api/getTuyaToken", call -> ok(pairingToken(null)));
        user("GET", "api/getTuyaTokenBle", call -> ok(pairingToken(call.p("uuid"))));
        user("GET", "bind/getDataByToken", call -> {
            String token = call.p("token");
            if (!store.pairingSdkTokens.containsKey(token)) {
                return fail("配网令牌无效");
            }
            // the device that joined under the token (BLE pairing names it by its uuid)
            String paired = awaitPairing(() -> TuyaConfig.getPairedDeviceId(store.pairingSdkTokens.get(token)));
            JsonArray ids = new JsonArray();
            if (paired != null) {
                ids.add(store.pairingDevices.containsKey(token) ? store.pairingDevices.get(token) : paired);
            }
            return ok(ids);
        });
        user("POST", "api/openGateWay", call -> {
            JsonObject gateway = device(call.user, call.p("gatewayId"));
            if (gateway == null) {
                return fail("网关不存在");
            }
            long now = System.currentTimeMillis();
            store.openGateways.put(s(gateway, "deviceId"), now);
            return ok(String.valueOf(now));
        });
        Route gatewayChild = call -> {
            JsonObject gateway = device(call.user, call.p("gatewayId"));
            if (gateway == null) {
                return fail("网关不存在");
            }
            JsonArray ids = new JsonArray();
            if (store.openGateways.containsKey(s(gateway, "deviceId"))) {
                // a sub-device that joined (wired pairing) under an issued token and is not bound yet
                String child = awaitPairing(() -> {
                    for (String sdkToken : store.pairingSdkTokens.values()) {
                        String paired = TuyaConfig.getPairedDeviceId(sdkToken);
                        if (paired != null && bound(paired) == null) {
                            return paired;
                        }
                    }
                    return null;
                });
                if (child != null) {
                    ids.add(child);
                }
            }
            return ok(ids);
        };
        user("GET", "api/getGatewayChild", gatewayChild);
        user("GET", "bind/getGatewayChild", gatewayChild);
        user("GET", "api/getUplusToken", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("uplusToken", call.user.token + "-" + call.p("deviceId"));
            return ok(data);
        });
        user("POST", "api/sendWifiInfo", call -> {
            if (empty(call.p("deviceCode"))) {
                return fail("设备编号不能为空");
            }
            String code = call.p("deviceCode").trim();
            store.networked.put(code, call.p("typeId"));
            if (held(code) != null) {
                store.renetworked.add(code);
            }
            return ok();
        });
    }

    /** getBindDev: the devices a scanned or typed code stands for, if they can be bound. */
    private JsonObject findDevices(String code, String asked) {
        if (code.isEmpty()) {
            return fail(AcErrorCode.IDENTIFY_FAILURE);
        }
        JsonObject held = held(code);
        if (held != null) {
            // a held device's module networked again (soft-AP) is found online once
            if (store.renetworked.remove(code)) {
                JsonArray list = new JsonArray();
                list.add(held);
                return ok(list);
            }
            return fail(AcErrorCode.ALL_BINDED);
        }
        // a code once looked up as a two-in-one unit stays one (the bind screen asks again by scan type)
        String type = store.twoInOneCodes.contains(code) ? "AC_TWO_IN_ONE" : null;
        for (String t : DEVICE_TYPES) {
            if (t.equals(asked) || (type == null && code.toUpperCase(Locale.ROOT).startsWith(t))) {
                type = t;
            }
        }
        JsonArray list = new JsonArray();
        if (code.matches("[0-9A-Fa-f]{12}") && !"AC_TWO_IN_ONE".equals(type)) {
            if (!store.networked.containsKey(code)) {
                return fail(AcErrorCode.WIFI_MATCH_NETWORK);
            }
            JsonObject d = candidate(code, code, type == null ? "AC" : type, "WIFI_UPLUS");
            d.addProperty("productId", store.networked.get(code));
            list.add(d);
        } else if (code.matches("\\d{15}") && type == null) {
            list.add(candidate(code, code, "AC", "NB_TELECOM"));
        } else if ("AC_TWO_IN_ONE".equals(type)) {
            store.twoInOneCodes.add(code);
            JsonObject outer = candidate(code + "00", code, type, "TWO_IN_ONE");
            outer.addProperty("componentType", "OUTTER");
            outer.addProperty("subCode", "00");
            JsonObject inner = candidate(code + "01", code, type, "TWO_IN_ONE");
            inner.addProperty("componentType", "INNER");
            inner.addProperty("subCode", "01");
            inner.addProperty("equipmentType", "0");
            list.add(outer);
            list.add(inner);
        } else if (type != null) {
            String source = "SENSOR".equals(type) ? "HUM_ITURE" : type.startsWith("TUYA") ? "TUYA" : "NB_TELECOM";
            JsonObject d = candidate(code, code, type, source);
            if ("TUYA_SWITCH".equals(type)) {
                // the code does not say how many gangs a switch has: a last digit 1-4 is taken as
                // the count, any other code has two
                char last = code.charAt(code.length() - 1);
                int gangs = last >= '1' && last <= '4' ? last - '0' : 2;
                for (int i = 1; i <= gangs; i++) {
                    gang(d, String.valueOf(i)).addProperty("childAlias", "开关" + i);
                }
            }
            list.add(d);
        } else {
            return fail(AcErrorCode.IDENTIFY_FAILURE);
        }
        return ok(list);
    }

    private JsonObject candidate(String deviceId, String code, String type, String dataSource) {
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", deviceId);
        d.addProperty("deviceCode", code);
        d.addProperty("deviceType", type);
        d.addProperty("dataSource", dataSource);
        // the space type the bind screen proposes first: home
        d.addProperty("spaceType", "1");
        d.addProperty("deviceAlias", ModeUtils.EnumDeviceType.valueOf(type).getName());
        d.addProperty("onLineStatus", "ON");
        d.addProperty("switchStatus", "OFF");
        d.addProperty("bindFlag", 0);
        return d;
    }

    /** Stores a device the app binds (its BindDevice JSON) with the ids the server gives it. */
    private JsonObject bind(JsonObject d, CloudStore.Account user) {
        d.addProperty("id", store.nextId());
        d.addProperty("devId", store.nextId());
        d.addProperty("userId", user.id);
        d.addProperty("bindFlag", 1);
        d.addProperty("createTime", now());
        if (!d.has("onLineStatus")) {
            d.addProperty("onLineStatus", "ON");
        }
        int inSpace = store.devicesInSpace(s(d, "spaceId")).size();
        d.addProperty("dsort", inSpace);
        d.addProperty("rsort", store.devicesInRoom(s(d, "roomId")).size());
        store.devices.put(s(d, "deviceId"), d);
        // a device networked before its bind has reported: the server holds its status at once
        String status = platform.apply(d);
        if (status != null) {
            deviceReport(status);
        }
        if ("SMARTSPEAKERS".equals(s(d, "deviceType"))) {
            // the speaker cloud knows a bound speaker: it is online
            store.speakerOnline.putIfAbsent(s(d, "deviceId"), true);
        }
        return d;
    }

    private void unbind(String deviceId) {
        store.devices.remove(deviceId);
        store.aiModes.remove(deviceId);
        store.shownIndex.remove(deviceId);
        store.speakerOnline.remove(deviceId);
        store.clocks.values().removeIf(clock -> deviceId.equals(s(clock, "deviceId")));
        for (Set<String> scene : store.sceneDevices.values()) {
            scene.remove(deviceId);
        }
    }

    /** The bound device with that deviceId or deviceCode. */
    private JsonObject held(String code) {
        JsonObject held = bound(code);
        if (held != null) {
            return held;
        }
        for (JsonObject d : store.devices.values()) {
            if (code.equals(s(d, "deviceCode"))) {
                return d;
            }
        }
        return null;
    }

    private JsonObject bound(String deviceId) {
        return deviceId == null ? null : store.devices.get(deviceId);
    }

    /** A device the user sees, named by deviceId, devId (inner id) or id (bind id). */
    private JsonObject device(CloudStore.Account user, String anyId) {
        if (empty(anyId)) {
            return null;
        }
        for (JsonObject d : store.devicesOf(user)) {
            if (anyId.equals(s(d, "deviceId")) || anyId.equals(s(d, "devId")) || anyId.equals(s(d, "id"))) {
                return d;
            }
        }
        return null;
    }

    /** The gang of a wall switch in its childList, added when not there yet. */
    private static JsonObject gang(JsonObject d, String childSign) {
        if (!d.has("childList") || !d.get("childList").isJsonArray()) {
            d.add("childList", new JsonArray());
        }
        for (JsonElement e : d.getAsJsonArray("childList")) {
            if (String.valueOf(childSign).equals(s(e.getAsJsonObject(), "childSign"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject gang = new JsonObject();
        gang.addProperty("childSign", childSign);
        gang.addProperty("childStatus", false);
        gang.addProperty("status", "OFF");
        d.getAsJsonArray("childList").add(gang);
        return gang;
    }

    /** Status fields of a device's report that the server keeps with the bound device. */
    private static final String[] REPORTED = {"onLineStatus", "switchStatus", "runMode", "e27RunMode", "tempSetting",
            "windSpeed", "indoorTemp", "indoorHumidity", "humidityMode", "humiditySetting", "pmValue", "formaldehyde",
            "carbonDioxide", "tVoc", "battery", "reportHz", "strainerCleanProgress", "strainerUseProgress", "errors",
            "sterilizeStatus", "muteControl", "smartBreeze", "smartLinkage", "halfDegreeSettingStatus",
            "tempCurrent"};

    /**
     * A device's status report (the JSON it publishes on the platform, "id" its deviceId), as the
     * device platform forwards it to the server: the bound device keeps the reported status, and
     * the gangs of a switch their states.
     */
    public void deviceReport(String json) {
        JsonObject report = JsonParser.parseString(json).getAsJsonObject();
        synchronized (store) {
            JsonObject d = store.devices.get(s(report, "id"));
            if (d == null) {
                return;
            }
            copy(report, d, REPORTED);
            if (report.has("tempSetting")) {
                d.add("temperature", report.get("tempSetting"));
            }
            JsonArray gangs = report.has("childList") && report.get("childList").isJsonArray()
                    ? report.getAsJsonArray("childList") : new JsonArray();
            for (JsonElement e : gangs) {
                JsonObject gang = gang(d, s(e.getAsJsonObject(), "childSign"));
                boolean on = "true".equals(s(e.getAsJsonObject(), "childStatus"));
                gang.addProperty("childStatus", on);
                gang.addProperty("status", on ? "ON" : "OFF");
            }
        }
    }

    /** A command of the app (CommandPackEntity JSON) applied to the stored device state. */
    private boolean applyCommand(CloudStore.Account user, JsonObject pack) {
        JsonObject command = pack.has("command") && pack.get("command").isJsonObject()
                ? pack.getAsJsonObject("command") : pack;
        JsonObject d = device(user, s(command, "id"));
        if (d == null) {
            for (JsonObject candidate : store.devicesOf(user)) {
                if (s(command, "mac") != null && s(command, "mac").equals(s(candidate, "deviceCode"))
                        && String.valueOf(s(command, "subId")).equals(String.valueOf(s(candidate, "subCode")))) {
                    d = candidate;
                }
            }
        }
        if (d == null) {
            return false;
        }
        copy(command, d, "switchStatus", "runMode", "e27RunMode", "windSpeed", "humidityMode", "humiditySetting",
                "sterilizeStatus", "halfDegreeSettingStatus", "muteControl", "smartBreeze", "smartLinkage",
                "reportHz", "childList", "strainerCleanReset", "strainerReplaceReset");
        if (command.has("temperature") && !command.get("temperature").isJsonNull()) {
            d.add("tempSetting", command.get("temperature"));
            d.add("temperature", command.get("temperature"));
        }
        if ("1".equals(s(command, "strainerCleanReset"))) {
            d.addProperty("strainerCleanProgress", 0);
        }
        if ("1".equals(s(command, "strainerReplaceReset"))) {
            d.addProperty("strainerUseProgress", 0);
        }
        store.commands.add(pack);
        return true;
    }

    /** Units of a two-in-one system the user sees; equipment limits INNER units to these types. */
    private JsonArray units(CloudStore.Account user, String deviceCode, String component, String equipment) {
        JsonArray list = new JsonArray();
        for (JsonObject d : store.devicesOf(user)) {
            String type = s(d, "equipmentType");
            if (deviceCode.equals(s(d, "deviceCode")) && component.equals(s(d, "componentType"))
                    && (equipment == null || (type != null && equipment.contains(type)))) {
                list.add(deviceView(d, store.spaces.get(s(d, "spaceId")), user, null));
            }
        }
        return list;
    }

    private JsonObject saveClock(CloudStore.Account user, JsonObject clock, String spaceId) {
        if (device(user, s(clock, "deviceId")) == null) {
            return fail("设备不存在");
        }
        if (empty(s(clock, "executionTime"))) {
            return fail("请选择执行时间");
        }
        int id = store.nextInt();
        clock.addProperty("id", id);
        if (n(clock, "userId") == 0) {
            clock.addProperty("userId", parseInt(user.id, 0));
        }
        if (spaceId != null) {
            clock.addProperty("spaceId", spaceId);
        }
        clock.addProperty("createTime", now());
        clock.addProperty("updateTime", now());
        store.clocks.put(id, clock);
        return ok();
    }

    private JsonObject pairingToken(String uuid) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        long now = System.currentTimeMillis();
        String secret = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        store.pairingTokens.put(token, now);
        // the pairing SDK is handed region + token + secret
        store.pairingSdkTokens.put(token, "AY" + token + secret);
        if (uuid != null && !uuid.isEmpty()) {
            store.pairingDevices.put(token, uuid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("region", "AY");
        data.addProperty("secret", secret);
        data.addProperty("t", String.valueOf(now));
        if (uuid != null) {
            JsonObject extension = new JsonObject();
            extension.addProperty("encrypt_key", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            extension.addProperty("random", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            data.add("extension", extension);
        }
        return data;
    }

    /**
     * A device joins the cloud a moment after the app starts pairing; the lookup is retried for up
     * to 5 s. Null: nothing joined.
     */
    private static String awaitPairing(java.util.function.Supplier<String> lookup) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String found = lookup.get();
        while (found == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            found = lookup.get();
        }
        return found;
    }

    /** One air-quality reading of a room: the first device that reports it. */
    private static JsonElement index(List<JsonObject> devices, String key, double good, double fair, String unit) {
        for (JsonObject d : devices) {
            double value = d.has(key) && !d.get(key).isJsonNull() ? d.get(key).getAsDouble() : 0;
            if (value != 0) {
                JsonObject index = new JsonObject();
                index.addProperty("value", value);
                index.addProperty("description", (value <= good ? "优" : value <= fair ? "良" : "差") + " " + value + unit);
                index.addProperty("color", value <= good ? "#3CB371" : value <= fair ? "#FFA500" : "#E0463C");
                index.addProperty("deviceType", s(d, "deviceType"));
                index.addProperty("sourceDeviceId", s(d, "deviceId"));
                return index;
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject deviceView(JsonObject d, CloudStore.Space space, CloudStore.Account user, String scene) {
        JsonObject v = d.deepCopy();
        String id = s(d, "deviceId");
        CloudStore.Room room = store.room(String.valueOf(s(d, "roomId")));
        v.addProperty("roomName", room == null ? null : room.roomName);
        v.addProperty("spaceName", space.spaceName);
        v.addProperty("spaceType", space.spaceType);
        v.addProperty("masterFlag", store.isOwner(space, user) ? "1" : "0");
        String ai = store.aiModes.get(id);
        v.addProperty("suitStatus", ai == null ? "OFF" : ai);
        if ("TUYA_ZIGBEE_GATEWAY".equals(s(d, "deviceType"))) {
            JsonArray subs = new JsonArray();
            for (JsonObject child : store.devices.values()) {
                if (id.equals(s(child, "parentId"))) {
                    subs.add(child.deepCopy());
                }
            }
            v.add("subDevicelist", subs);
            v.addProperty("subDeviceCount", subs.size());
        }
        if (scene != null) {
            v.addProperty("flag", store.sceneDevices(scene).contains(id) ? 1 : 0);
            v.addProperty("sceneFlag", store.sceneDevices("status:" + scene).contains(id) ? 1 : 0);
            Map<String, JsonObject> settings = store.sceneSettings.get(scene);
            JsonObject setting = settings == null ? null : settings.get(id);
            if (setting != null) {
                copy(setting, v, "switchStatus", "runMode", "windSpeed", "temperature", "muteControl", "smartLinkage", "childList");
                if (setting.has("temperature")) {
                    v.add("tempSetting", setting.get("temperature"));
                }
            }
        }
        return v;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ================================================================ start-up and home screen

    private void routeHome() {
        on("GET", "api/getAd", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("firstScreenImg", store.adImage);
            return ok(data);
        });
        on("GET", "api/checkVersion", call -> {
            if (store.latestVersionCode == null) {
                return ok(JsonNull.INSTANCE);
            }
            JsonObject data = new JsonObject();
            data.addProperty("versionCode", store.latestVersionCode);
            data.addProperty("versionName", store.latestVersionName);
            data.addProperty("downloadUrl", store.latestVersionUrl);
            data.addProperty("description", store.latestVersionDesc);
            return ok(data);
        });
        user("GET", "api/getWeatherById", call -> {
            CloudStore.Space space = visibleSpace(call.user, call.p("deviceId"));
            String area = space == null ? null : firstOf(space.districtName, space.cityName, space.address);
            return ok(area == null ? JsonNull.INSTANCE : weather(area, 0));
        });
        user("GET", "api/getWeatherByCode", call -> {
            String area = null;
            for (CloudStore.Space space : store.spacesOf(call.user)) {
                if (call.p("deviceCode").equals(space.districtCode)) {
                    area = firstOf(space.districtName, space.cityName, space.address);
                }
            }
            area = area == null ? firstOf(call.user.districtName, call.user.cityName) : area;
            return ok(area == null ? JsonNull.INSTANCE : weather(area, 0));
        });
        user("POST", "api/subscribeDev", call ->
                device(call.user, call.p("deviceId")) == null ? fail("设备不存在") : ok());
        user("GET", "api/getTempValue", call -> {
            StringBuilder info = new StringBuilder();
            for (JsonObject d : store.devicesOf(call.user)) {
                String source = String.valueOf(s(d, "dataSource"));
                if (!"HUM_ITURE".equals(source) && !"NB_CHINA_MOBILE".equals(source)) {
                    continue;
                }
                double temp = d.has("indoorTemp") ? d.get("indoorTemp").getAsDouble() : 0;
                double humidity = d.has("indoorHumidity") ? d.get("indoorHumidity").getAsDouble() : 0;
                if (temp > 30 || (temp != 0 && temp < 10)) {
                    info.append(s(d, "deviceAlias")).append("：室内温度").append(temp).append("℃，请注意调节\n");
                }
                if (humidity > 75 || (humidity != 0 && humidity < 30)) {
                    info.append(s(d, "deviceAlias")).append("：室内湿度").append(humidity).append("%，请注意调节\n");
                }
            }
            JsonObject data = new JsonObject();
            String text = info.length() == 0 ? "设备运行正常" : info.toString().trim();
            data.addProperty("code", Integer.toHexString(text.hashCode()));
            data.addProperty("info", text);
            return ok(data);
        });
        user("GET", "api/getAntiFreezeTipToday", call ->
                ok(freezing(call.user, 0) && !today(0).equals(call.user.freezeTodayKnown)));
        user("GET", "api/getAntiFreezeTipTomorrow", call ->
                ok(freezing(call.user, 1) && call.user.freezeTomorrowMuted == null
                        && !today(0).equals(call.user.freezeTomorrowKnown)));
        user("POST", "api/updateAntiFreezeTipTodayUserAlreadyKnow", call -> {
            call.user.freezeTodayKnown = today(0);
            return ok();
        });
        user("POST", "api/updateAntiFreezeTipTomorrowUserAlreadyKnow", call -> {
            call.user.freezeTomorrowKnown = today(0);
            return ok();
        });
        user("POST", "api/updateAntiFreezeTipTomorrowNoMessageDeadline", call -> {
            call.user.freezeTomorrowMuted = today(0);
            return ok();
        });
        user("POST", "api/sendPosition", call -> {
            try {
                call.user.positionLatitude = Double.parseDouble(call.p("latitude"));
                call.user.positionLongitude = Double.parseDouble(call.p("longitude"));
            } catch (NumberFormatException e) {
                return fail("位置格式错误");
            }
            call.user.positionTime = System.currentTimeMillis();
            System.out.println("(backend: position of " + call.user.mobile + " held: " + call.user.positionLatitude + ", " + call.user.positionLongitude + ")");
            return ok();
        });
        user("POST", "api/bindJpushId", call -> {
            call.user.jPushId = call.p("jPushId");
            return ok();
        });
        user("GET", "api/getRCToken", call -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("nickName", call.user.nick);
            profile.addProperty("portraitUri", call.user.headImg == null ? "" : call.user.headImg);
            JsonObject data = new JsonObject();
            data.addProperty("chatToken", "rc-" + call.user.id + "-" + Integer.toHexString(call.user.token.hashCode()));
            data.add("chatBaseUserInfoModel", profile);
            return ok(data);
        });
        user("GET", "api/getServiceEngineer", call -> {
            if (store.engineerRongId == null) {
                return fail("暂无服务工程师");
            }
            JsonObject data = new JsonObject();
            data.addProperty("rongUserId", store.engineerRongId);
            data.addProperty("nickName", store.engineerNick);
            data.addProperty("portraitUri", store.engineerPortrait);
            return ok(data);
        });
    }

    private static String firstOf(String... values) {
        for (String v : values) {
            if (!empty(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Weather of an area, computed from its name and the day (0 today, 1 tomorrow); the temperature
     * is the forecast the store holds for that day, when it holds one.
     */
    private JsonObject weather(String area, int day) {
        long dayIndex = (System.currentTimeMillis() / (24L * 3600 * 1000)) + day;
        Random r = new Random(area.hashCode() * 31L + dayIndex);
        String[] phenomena = {"晴", "多云", "阴", "小雨", "中雨", "雪", "雾", "霾"};
        String[] directions = {"东风", "南风", "西风", "北风", "东南风", "东北风", "西南风", "西北风"};
        JsonObject w = new JsonObject();
        w.addProperty("areaName", area);
        int temperature = r.nextInt(41) - 5;
        Integer forecast = day == 0 ? store.weatherToday : store.weatherTomorrow;
        w.addProperty("temperature", String.valueOf(forecast == null ? temperature : forecast));
        w.addProperty("weatherPhenomena", phenomena[r.nextInt(phenomena.length)]);
        w.addProperty("humidity", 20 + r.nextInt(71));
        w.addProperty("windDirection", directions[r.nextInt(directions.length)]);
        w.addProperty("windPower", (1 + r.nextInt(6)) + "级");
        return w;
    }

    /** True when the user has a two-in-one unit in a space whose weather that day is at most 2℃. */
    private boolean freezing(CloudStore.Account user, int day) {
        for (CloudStore.Space space : store.spacesOf(user)) {
            String area = firstOf(space.districtName, space.cityName, space.address);
            boolean twoInOne = false;
            for (JsonObject d : store.devicesInSpace(space.spaceId)) {
                twoInOne |= "AC_TWO_IN_ONE".equals(s(d, "deviceType"));
            }
            if (twoInOne && area != null && Integer.parseInt(s(weather(area, day), "temperature")) <= 2) {
                return true;
            }
        }
        return false;
    }

    // ================================================================ comments, replies, scores

    private void routeComments() {
        user("GET", "api/getInnerMacCommentStatus", call -> {
            JsonObject data = new JsonObject();
            boolean open = device(call.user, call.p("innerId")) != null && !store.commentsClosed.contains(call.p("innerId"));
            data.addProperty("switchStatus", open ? "1" : "0");
            return ok(data);
        });
        user("GET", "api/getCommentList", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (CloudStore.Comment c : store.comments.values()) {
                if (c.innerId.equals(call.p("innerId"))) {
                    rows.add(0, comment(c, call.user, call.i("replyNum")));
                }
            }
            return ok(page(rows, call.i("pageNum"), call.i("pageSize")));
        });
        user("GET", "api/getCommentById", call -> {
            CloudStore.Comment c = store.comments.get(call.i("commentId"));
            return c == null ? fail(AcErrorCode.COMMENT_DELETE) : ok(comment(c, call.user, 0));
        });
        user("POST", "api/saveComment", call -> {
            if (empty(call.p("content"))) {
                return fail("评论内容不能为空");
            }
            if (device(call.user, call.p("innerId")) == null) {
                return fail("添加该设备后才能评论");
            }
            if (store.commentsClosed.contains(call.p("innerId"))) {
                return fail("当前设备不可评论");
            }
            CloudStore.Comment c = new CloudStore.Comment();
            c.id = store.nextInt();
            c.innerId = call.p("innerId");
            c.userId = call.user.id;
            c.content = call.p("content");
            c.createTime = System.currentTimeMillis();
            store.comments.put(c.id, c);
            return result(CODE_OK, "评论成功");
        });
        user("POST", "api/removeComment", call -> {
            CloudStore.Comment c = store.comments.get(call.i("commentId"));
            if (c == null) {
                return fail(AcErrorCode.COMMENT_DELETE);
            }
            if (!c.userId.equals(call.user.id)) {
                return fail("只能删除自己的评论");
            }
            store.comments.remove(c.id);
            store.replies.values().removeIf(r -> r.commentId == c.id);
            return ok();
        });
        user("POST", "api/likeComment", call -> {
            CloudStore.Comment c = store.comments.get(call.i("commentId"));
            if (c == null) {
                return fail(AcErrorCode.COMMENT_DELETE);
            }
            if (!c.likes.remove(call.user.id)) {
                c.likes.add(call.user.id);
            }
            return ok(comment(c, call.user, 0));
        });
        user("GET", "api/getReplyList", call -> {
            // newest first, as the reply screen shows them (a new reply goes on top)
            List<JsonObject> rows = new ArrayList<>();
            for (CloudStore.Reply r : store.replies.values()) {
                if (r.commentId == call.i("commentId")) {
                    rows.add(0, reply(r, call.user, true));
                }
            }
            return ok(page(rows, call.i("pageNum"), call.i("pageSize")));
        });
        user("POST", "api/saveReply", call -> {
            CloudStore.Comment c = store.comments.get(call.i("commentId"));
            if (c == null) {
                return fail(AcErrorCode.COMMENT_DELETE);
            }
            if (empty(call.p("content"))) {
                return fail("回复内容不能为空");
            }
            if (store.commentsClosed.contains(c.innerId)) {
                return fail("当前设备不可评论回复");
            }
            CloudStore.Reply parent = store.replies.get(call.i("parentId"));
            CloudStore.Reply r = new CloudStore.Reply();
            r.id = store.nextInt();
            r.commentId = c.id;
            r.parentId = parent == null ? null : parent.id;
            r.userId = call.user.id;
            r.content = call.p("content");
            r.createTime = System.currentTimeMillis();
            store.replies.put(r.id, r);
            String to = parent == null ? c.userId : parent.userId;
            if (!to.equals(call.user.id) && store.accountById(to) != null) {
                CloudStore.Message m = newMessage(store.accountById(to).mobile, "2",
                        call.user.nick + "：" + r.content, parent == null ? c.content : parent.content);
                m.commentId = String.valueOf(c.id);
                JsonObject d = store.deviceByDevId(c.innerId);
                m.deviceId = d == null ? null : s(d, "deviceId");
            }
            return ok(reply(r, call.user, true));
        });
        user("POST", "api/removeReply", call -> {
            CloudStore.Reply r = store.replies.get(call.i("replyId"));
            if (r == null) {
                return fail("回复不存在");
            }
            if (!r.userId.equals(call.user.id)) {
                return fail("只能删除自己的回复");
            }
            store.replies.remove(r.id);
            return ok();
        });
        user("POST", "api/likeReply", call -> {
            CloudStore.Reply r = store.replies.get(call.i("replyId"));
            if (r == null) {
                return fail("回复不存在");
            }
            if (!r.likes.remove(call.user.id)) {
                r.likes.add(call.user.id);
            }
            return ok(reply(r, call.user, true));
        });
        user("GET", "api/getInnerMacScore", call -> {
            JsonObject d = device(call.user, call.p("deviceId"));
            String innerId = d == null ? call.p("deviceId") : s(d, "devId");
            Map<String, float[]> scores = store.scores.getOrDefault(innerId, new HashMap<>());
            float sum = 0;
            for (float[] score : scores.values()) {
                sum += score[0];
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalScore", scores.isEmpty() ? 0 : sum / scores.size());
            data.addProperty("canScore", d != null && !scores.containsKey(call.user.id));
            return ok(data);
        });
        user("POST", "api/submitStar", call -> {
            if (device(call.user, call.p("innerId")) == null) {
                return fail("设备不存在");
            }
            Map<String, float[]> scores = store.scores.computeIfAbsent(call.p("innerId"), k -> new HashMap<>());
            if (scores.containsKey(call.user.id)) {
                return fail("您已评价过该设备");
            }
            float[] score = new float[4];
            String[] names = {"sum", "use", "installation", "service"};
            for (int i = 0; i < names.length; i++) {
                try {
                    score[i] = Float.parseFloat(call.p(names[i]));
                } catch (NumberFormatException e) {
                    score[i] = 0;
                }
            }
            if (score[0] <= 0) {
                return fail("请为设备打分");
            }
            scores.put(call.user.id, score);
            return ok();
        });
    }

    private JsonObject comment(CloudStore.Comment c, CloudStore.Account viewer, int replyNum) {
        CloudStore.Account author = store.accountById(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("userId", c.userId);
        o.addProperty("userName", author == null ? "" : author.nick);
        o.addProperty("portraitUrl", author == null ? null : author.headImg);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        o.addProperty("likeNum", c.likes.size());
        o.addProperty("like", c.likes.contains(viewer.id));
        JsonArray replies = new JsonArray();
        int total = 0;
        for (CloudStore.Reply r : store.replies.values()) {
            if (r.commentId == c.id) {
                if (total++ < replyNum) {
                    replies.add(reply(r, viewer, true));
                }
            }
        }
        o.addProperty("totalReply", total);
        o.add("replyModelList", replies);
        return o;
    }

    private JsonObject reply(CloudStore.Reply r, CloudStore.Account viewer, boolean withParent) {
        CloudStore.Account author = store.accountById(r.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("userId", r.userId);
        o.addProperty("userName", author == null ? "" : author.nick);
        o.addProperty("content", r.content);
        o.addProperty("createTime", r.createTime);
        o.addProperty("likeNum", r.likes.size());
        o.addProperty("like", r.likes.contains(viewer.id));
        CloudStore.Reply parent = r.parentId == null ? null : store.replies.get(r.parentId);
        if (withParent && parent != null) {
            o.add("parent", reply(parent, viewer, false));
        }
        return o;
    }

    // ================================================================ scenes

    private void routeScenes() {
        user("GET", "api/getScenesList", call -> ok(spaceList(call.user, call.p("homeId"))));
        user("GET", "api/getDeviceListAlgorithm", call -> {
            if (store.spacesOf(call.user).stream().noneMatch(space -> hasAddress(space, call.user))) {
                return fail(AcErrorCode.NO_HAVE_ADDRESS);
            }
            return ok(spaceList(call.user, call.p("homeId")));
        });
        user("GET", "api/getAIModeList", call -> ok(spaceList(call.user, call.i("modeType") == 2 ? "11" : "12")));
        user("POST", "api/savePositionFlag", call -> {
            JsonObject d = device(call.user, call.p("deviceNo"));
            if (d == null) {
                return fail("设备不存在");
            }
            toggle("13", s(d, "deviceId"), call.i("isSaveLocation") == 1);
            return ok(true);
        });
        user("POST", "api/changeAIStatus", call -> {
            JsonObject d = device(call.user, call.p("deviceNo"));
            if (d == null) {
                return fail("设备不存在");
            }
            String id = s(d, "deviceId");
            boolean on = "ON".equals(call.p("flag")) && !"OFF".equals(call.p("modeId"));
            toggle("12", id, on && "CF".equals(call.p("modeId")));
            toggle("11", id, on && "EC".equals(call.p("modeId")));
            if (on) {
                store.aiModes.put(id, call.p("modeId"));
            } else {
                store.aiModes.remove(id);
            }
            JsonObject status = new JsonObject();
            status.addProperty("algStatus", on ? call.p("modeId") : "OFF");
            status.addProperty("message", on ? "AI模式已开启" : "AI模式已关闭");
            JsonObject answer = ok(true);
            answer.add("result", status);
            return answer;
        });
        user("POST", "api/weatherSwitch", call -> {
            JsonObject info = call.obj();
            for (JsonElement e : array(info, "regularDtoList")) {
                JsonObject d = device(call.user, s(e.getAsJsonObject(), "deviceId"));
                if (d != null) {
                    toggle(s(info, "sceneType"), s(d, "deviceId"), "1".equals(s(e.getAsJsonObject(), "flag")));
                }
            }
            return ok();
        });
        user("POST", "api/carryoutScenes", call -> {
            JsonObject info = call.obj();
            for (JsonElement e : array(info, "regularDtoList")) {
                JsonObject dto = e.getAsJsonObject();
                JsonObject d = device(call.user, s(dto, "deviceId"));
                boolean on = "1".equals(s(dto, "flag"));
                if (d != null) {
                    toggle(s(info, "sceneType"), s(d, "deviceId"), on);
                    if (on && dto.has("commandPack") && dto.get("commandPack").isJsonObject()) {
                        JsonObject pack = dto.getAsJsonObject("commandPack").deepCopy();
                        if (!pack.has("command") || !pack.get("command").isJsonObject()) {
                            pack.add("command", new JsonObject());
                        }
                        pack.getAsJsonObject("command").addProperty("id", s(d, "deviceId"));
                        applyCommand(call.user, pack);
                    }
                }
            }
            return result(CODE_OK, "执行成功");
        });
        user("POST", "api/regularDeviceUpdate", call -> {
            JsonObject info = call.obj();
            Map<String, JsonObject> settings = store.sceneSettings.computeIfAbsent(
                    String.valueOf(n(info, "sceneType")), k -> new HashMap<>());
            for (JsonElement e : array(info, "commandList")) {
                JsonObject d = device(call.user, s(e.getAsJsonObject(), "deviceId"));
                if (d != null) {
                    settings.put(s(d, "deviceId"), e.getAsJsonObject());
                }
            }
            return result(CODE_OK, "保存成功");
        });
        user("POST", "api/changeDeviceStatus", call -> {
            JsonObject d = device(call.user, call.p("centralDrId"));
            if (d == null) {
                return fail("设备不存在");
            }
            toggle("status:" + call.p("deviceType"), s(d, "deviceId"), call.i("isOn") == 1);
            return ok(true);
        });
        user("POST", "api/saveHomeTips", call -> {
            call.user.homeTips.put(call.i("status"), call.i("isShow"));
            return ok();
        });
        user("POST", "api/sendNotice", call -> ok());

        user("GET", "api/getCustomList", call -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonObject> e : store.customScenes.entrySet()) {
                if (call.user.id.equals(store.customSceneOwners.get(e.getKey()))) {
                    JsonObject scene = e.getValue();
                    JsonObject row = new JsonObject();
                    row.addProperty("poolId", e.getKey());
                    row.addProperty("sceneType", n(scene, "sceneType"));
                    row.addProperty("sceneName", s(scene, "sceneName"));
                    row.addProperty("snapshot", snapshot(scene));
                    row.addProperty("enableFlag", store.customSceneEnabled.get(e.getKey()));
                    list.add(row);
                }
            }
            return ok(list);
        });
        user("GET", "api/getCustomScenes", call -> {
            JsonObject scene = customScene(call.user, call.i("id"));
            return scene == null ? fail(AcErrorCode.SCENES_DELETE) : ok(scene);
        });
        user("POST", "api/addCustomScenes", call -> {
            JsonObject scene = call.obj();
            if (empty(s(scene, "sceneName"))) {
                return fail("情景名称不能为空");
            }
            int poolId = store.nextInt();
            scene.addProperty("poolId", poolId);
            store.customScenes.put(poolId, scene);
            store.customSceneOwners.put(poolId, call.user.id);
            store.customSceneEnabled.put(poolId, 1);
            return ok();
        });
        user("POST", "api/updateCustomScenes", call -> {
            JsonObject scene = call.obj();
            if (customScene(call.user, n(scene, "poolId")) == null) {
                return fail(AcErrorCode.SCENES_DELETE);
            }
            if (empty(s(scene, "sceneName"))) {
                return fail("情景名称不能为空");
            }
            store.customScenes.put(n(scene, "poolId"), scene);
            return ok();
        });
        user("POST", "api/deleteCustomScenes", call -> {
            int poolId = n(call.obj(), "poolId");
            if (customScene(call.user, poolId) == null) {
                return fail(AcErrorCode.SCENES_DELETE);
            }
            store.customScenes.remove(poolId);
            store.customSceneOwners.remove(poolId);
            store.customSceneEnabled.remove(poolId);
            return ok();
        });
        user("POST", "api/operateScenes", call -> {
            int poolId = call.i("scenesPool");
            if (customScene(call.user, poolId) == null) {
                return fail(AcErrorCode.SCENES_DELETE);
            }
            store.customSceneEnabled.put(poolId, "1".equals(call.p("enableFlag")) ? 1 : 0);
            return ok();
        });
        user("POST", "api/exeHandMode", call -> {
            JsonObject scene = customScene(call.user, call.i("scenesPool"));
            if (scene == null) {
                return fail(AcErrorCode.SCENES_DELETE);
            }
            store.sceneRuns.add(call.i("scenesPool"));
            for (JsonElement e : array(scene, "sceneCustomDeviceList")) {
                JsonObject command = e.getAsJsonObject().deepCopy();
                command.addProperty("id", s(command, "deviceId"));
                if (command.has("tempSetting") && !command.has("temperature")) {
                    command.add("temperature", command.get("tempSetting"));
                }
                JsonObject pack = new JsonObject();
                pack.add("command", command);
                applyCommand(call.user, pack);
            }
            return result(CODE_OK, "执行成功");
        });

        user("GET", "api/getAILinkage", call -> {
            JsonObject linkage = store.linkages.get(call.user.id);
            return linkage == null ? fail("暂无联动场景") : ok(linkage);
        });
        // deleteFlag 1 comes with the linkage left after an item was removed: it is kept as sent
        user("POST", "api/createLinkage", call -> {
            store.linkages.put(call.user.id, call.obj());
            return ok();
        });

        user("GET", "api/sceneQuery", call -> {
            JsonObject found = null;
            for (JsonObject scene : store.roomScenes.values()) {
                if (call.user.id.equals(s(scene, "userId")) && call.p("sceneType").equals(s(scene, "sceneType"))
                        && inPlace(scene, call.p("homeId"))) {
                    found = scene;
                }
            }
            return ok(found);
        });
        user("POST", "api/sceneSave", call -> saveRoomScene(call.user, call.obj(), false));
        user("POST", "api/sceneOldmanSave", call -> saveRoomScene(call.user, call.obj(), true));
        user("POST", "api/sceneStop", call -> {
            JsonObject scene = store.roomScenes.get(call.p("sceneId"));
            if (scene == null || !call.user.id.equals(s(scene, "userId"))) {
                return fail("场景不存在");
            }
            scene.addProperty("enableFlag", 0);
            return ok();
        });
        user("GET", "api/getSleepList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject scene : store.roomScenes.values()) {
                if (call.user.id.equals(s(scene, "userId")) && "14".equals(s(scene, "sceneType"))
                        && n(scene, "enableFlag") == 1 && inPlace(scene, call.p("roomId"))) {
                    List<String> names = new ArrayList<>();
                    for (String roomId : String.valueOf(s(scene, "roomList")).split(",")) {
                        CloudStore.Room room = store.room(roomId.trim());
                        if (room != null) {
                            names.add(room.roomName);
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("id", parseInt(s(scene, "id"), 0));
                    row.addProperty("startTime", millis(s(scene, "startTime")));
                    row.addProperty("endTime", millis(s(scene, "endTime")));
                    row.addProperty("invokeFlag", 0);
                    row.addProperty("customFlag", parseInt(String.valueOf(s(scene, "customFlag")), 0));
                    row.addProperty("roomNameList", String.join(",", names));
                    list.add(row);
                }
            }
            return ok(list);
        });
    }

    private void toggle(String scene, String deviceId, boolean in) {
        if (in) {
            store.sceneDevices(scene).add(deviceId);
        } else {
            store.sceneDevices(scene).remove(deviceId);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject customScene(CloudStore.Account user, int poolId) {
        return user.id.equals(store.customSceneOwners.get(poolId)) ? store.customScenes.get(poolId) : null;
    }

    /** The line under a custom scene's name: its condition in words. */
    private static String snapshot(JsonObject scene) {
        int type = n(scene, "sceneType");
        JsonObject time = scene.has("sceneTime") && scene.get("sceneTime").isJsonObject() ? scene.getAsJsonObject("sceneTime") : null;
        JsonObject weather = scene.has("sceneWeather") && scene.get("sceneWeather").isJsonObject() ? scene.getAsJsonObject("sceneWeather") : null;
        JsonObject location = scene.has("sceneLocation") && scene.get("sceneLocation").isJsonObject() ? scene.getAsJsonObject("sceneLocation") : null;
        if (type == 1 && time != null) {
            return "定时 " + s(time, "executionTime");
        }
        if (type == 2 && weather != null) {
            return firstOf(s(weather, "districtName"), "") + " " + firstOf(s(weather, "weather"), "天气");
        }
        if (type == 3 && location != null) {
            return (n(location, "locationCondition") == 1 ? "离开 " : "到达 ") + firstOf(s(location, "address"), "");
        }
        return "手动执行";
    }

    private boolean inPlace(JsonObject scene, String place) {
        return place.equals(s(scene, "spaceId"))
                || ("," + s(scene, "roomList") + ",").replace(" ", "").contains("," + place + ",");
    }

    private JsonObject saveRoomScene(CloudStore.Account user, JsonObject scene, boolean answerId) {
        if (empty(s(scene, "sceneType"))) {
            return fail("情景类型不能为空");
        }
        JsonObject old = s(scene, "id") == null ? null : store.roomScenes.get(s(scene, "id"));
        String id = old != null && user.id.equals(s(old, "userId")) ? s(old, "id") : store.nextId();
        scene.addProperty("id", id);
        scene.addProperty("userId", parseInt(user.id, 0));
        scene.addProperty("enableFlag", 1);
        store.roomScenes.put(id, scene);
        return answerId ? ok(id) : ok();
    }

    /** A time the app sent: milliseconds, or "HH:mm" today. */
    private static long millis(String time) {
        if (time == null) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(today(0) + " " + time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ================================================================ smart speaker (SmartApiService, speaker cloud)

    private void routeSpeaker() {
        user("GET", "smart/getAndRefreshIFlySdkToken", call -> {
            call.user.iflyToken = newToken();
            return ok(call.user.iflyToken);
        });
        user("POST", "smart/checkBind", call -> {
            String deviceId = s(call.obj(), "deviceId");
            if (empty(deviceId)) {
                return fail(AcErrorCode.IDENTIFY_FAILURE);
            }
            return bound(deviceId) != null ? fail(AcErrorCode.ALL_BINDED) : ok();
        });
        user("POST", "smart/bindSmartBox", call -> {
            JsonObject info = call.obj();
            String deviceId = s(info, "deviceId");
            CloudStore.Space space = store.spaceOfRoom(String.valueOf(s(info, "roomId")));
            if (empty(deviceId)) {
                return fail(AcErrorCode.IDENTIFY_FAILURE);
            }
            if (space == null || visibleSpace(call.user, space.spaceId) == null) {
                return fail("请选择设备所在的空间和房间");
            }
            if (bound(deviceId) != null) {
                return fail(AcErrorCode.ALL_BINDED);
            }
            JsonObject d = candidate(deviceId, deviceId, "SMARTSPEAKERS", "IFLY");
            d.addProperty("switchStatus", "ON");
            if (!empty(s(info, "deviceAlias"))) {
                d.addProperty("deviceAlias", s(info, "deviceAlias"));
            }
            d.addProperty("spaceId", space.spaceId);
            d.addProperty("roomId", s(info, "roomId"));
            bind(d, call.user);
            store.speakerUserCodes.put(deviceId, empty(s(info, "userCode")) ? "ifly" : s(info, "userCode"));
            store.speakerOnline.put(deviceId, true);
            return ok();
        });
        user("POST", "smart/unBindSmartBox", call -> {
            JsonObject info = call.obj();
            JsonObject d = device(call.user, firstOf(s(info, "deviceId"), s(info, "id") == null || "0".equals(s(info, "id")) ? null : s(info, "id")));
            if (d == null) {
                return fail("设备不存在");
            }
            if (!store.isOwner(store.spaces.get(s(d, "spaceId")), call.user)) {
                return fail("只有空间创建者可以删除设备");
            }
            unbind(s(d, "deviceId"));
            store.speakerUserCodes.remove(s(d, "deviceId"));
            return ok();
        });

        speaker("GET", "sdk/v1/user", (call, user) -> {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", "u" + user.id);
            return o;
        });
        speaker("GET", "sdk/v1/user/devices", (call, user) -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : store.devicesOf(user)) {
                if ("SMARTSPEAKERS".equals(s(d, "deviceType"))) {
                    String id = s(d, "deviceId");
                    JsonObject box = new JsonObject();
                    box.addProperty("device_id", store.speakerUserCodes.getOrDefault(id, "ifly") + "." + id);
                    box.addProperty("status", Boolean.TRUE.equals(store.speakerOnline.get(id)) ? "online" : "offline");
                    list.add(box);
                }
            }
            JsonObject o = new JsonObject();
            o.add("user_devices", list);
            return o;
        });

        // media: items are whatever the app played or liked; each speaker keeps its play state
        speaker("GET", "sdk/v1/media/groups", (call, user) -> items(user, "groups", "group_id", null));
        speaker("GET", "sdk/v1/media/groups/{}", (call, user) -> items(user, "items", "group_id", call.p("{}")));
        speaker("GET", "sdk/v1/media/sections/{}", (call, user) -> items(user, "groups", "section_id", call.p("{}")));
        speaker("GET", "sdk/v1/media/album/{}", (call, user) -> items(user, "items", "album_id", call.p("{}")));
        speaker("GET", "sdk/v1/media/search", (call, user) -> {
            JsonArray found = new JsonArray();
            for (JsonElement item : known(user)) {
                if (String.valueOf(s(item.getAsJsonObject(), "name")).contains(call.p("keyword"))) {
                    found.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", found.size());
            o.add("items", found);
            return o;
        });
        speaker("GET", "sdk/v1/media/collections", (call, user) -> {
            JsonArray found = new JsonArray();
            for (JsonElement item : mediaOf(user).getAsJsonArray("likes")) {
                JsonObject o = item.getAsJsonObject();
                if ((empty(call.p("source_type")) || call.p("source_type").equals(s(o, "source_type")))
                        && (empty(call.p("tag_id")) || call.p("tag_id").equals(s(o, "tag_id")))) {
                    found.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("items", found);
            return o;
        });
        speaker("GET", "sdk/v1/media/sources", (call, user) -> distinct(user, "sources", "source_type"));
        speaker("GET", "sdk/v1/media/collection/tags", (call, user) -> distinct(user, "tags", "tag_id"));
        speaker("GET", "sdk/v1/media/async_kugou_collections", (call, user) -> message("ok"));
        speaker("POST", "sdk/v1/media/like", (call, user) -> {
            JsonObject item = mediaItem(call.obj());
            unlike(user, "id", s(item, "id"));
            mediaOf(user).getAsJsonArray("likes").add(item);
            remember(user, item);
            return message("ok");
        });
        speaker("POST", "sdk/v1/media/unlike", (call, user) -> {
            unlike(user, "id", s(mediaItem(call.obj()), "id"));
            return message("ok");
        });
        speaker("POST", "sdk/v1/media/unlike_source", (call, user) -> {
            unlike(user, "source_type", s(call.obj(), "source_type"));
            return message("ok");
        });
        speaker("GET", "sdk/v1/media/playlist", (call, user) -> {
            JsonObject state = playState(user, call.p("device_id"));
            JsonObject o = new JsonObject();
            o.addProperty("device_id", call.p("device_id"));
            o.add("items", state.get("playlist"));
            return o;
        });
        for (String play : new String[]{"play", "play_album", "play_group", "play_now", "play_collections"}) {
            speaker("POST", "sdk/v1/media_control/" + play, (call, user) -> {
                JsonObject body = call.obj();
                JsonObject state = playState(user, s(body, "device_id"));
                JsonArray playlist = new JsonArray();
                if ("play_collections".equals(play)) {
                    playlist = mediaOf(user).getAsJsonArray("likes").deepCopy();
                } else if (body.has("items") && body.get("items").isJsonArray()) {
                    playlist = body.getAsJsonArray("items");
                } else {
                    playlist.add(mediaItem(body));
                }
                for (JsonElement item : playlist) {
                    remember(user, item.getAsJsonObject());
                }
                state.add("playlist", playlist);
                state.addProperty("index", 0);
                state.addProperty("status", playlist.size() == 0 ? "stopped" : "playing");
                return stateOf(state);
            });
        }
        for (String step : new String[]{"next", "prev"}) {
            speaker("POST", "sdk/v1/media_control/" + step, (call, user) -> {
                JsonObject state = playState(user, call.p("device_id"));
                int size = state.getAsJsonArray("playlist").size();
                if (size > 0) {
                    state.addProperty("index", (n(state, "index") + ("next".equals(step) ? 1 : size - 1)) % size);
                    state.addProperty("status", "playing");
                }
                return stateOf(state);
            });
        }
        speaker("POST", "sdk/v1/media_control/resume", (call, user) -> {
            JsonObject state = playState(user, call.p("device_id"));
            state.addProperty("status", state.getAsJsonArray("playlist").size() == 0 ? "stopped" : "playing");
            return stateOf(state);
        });
        speaker("POST", "sdk/v1/media_control/stop", (call, user) -> {
            JsonObject state = playState(user, call.p("device_id"));
            state.addProperty("status", "paused");
            return stateOf(state);
        });
        speaker("GET", "sdk/v1/media_control/state", (call, user) -> stateOf(playState(user, call.p("device_id"))));
        speaker("POST", "sdk/v1/media_control/set_volume", (call, user) -> {
            JsonObject state = playState(user, s(call.obj(), "device_id"));
            state.addProperty("volume", Math.max(0, Math.min(100, n(call.obj(), "volume"))));
            return stateOf(state);
        });
        speaker("POST", "sdk/v1/media_control/liusheng_transform", (call, user) -> {
            JsonObject state = playState(user, s(call.obj(), "device_id"));
            state.add("voice", call.obj());
            return stateOf(state);
        });
        speaker("POST", "sdk/v1/media_control/liusheng_transform_clear", (call, user) -> {
            JsonObject state = playState(user, s(call.obj(), "device_id"));
            state.remove("voice");
            return stateOf(state);
        });
    }

    interface SpeakerRoute {
        JsonObject answer(Call call, CloudStore.Account user) throws Exception;
    }

    /** A speaker-cloud route: the Bearer token is the one getAndRefreshIFlySdkToken issued. */
    private void speaker(String method, String path, SpeakerRoute route) {
        on(method, path, call -> {
            CloudStore.Account user = store.accountByIflyToken(call.bearer);
            if (user == null) {
                throw new HttpStatus(401, "{\"message\":\"invalid token\"}");
            }
            return gson.toJson(route.answer(call, user));
        });
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** The user's media record: "likes" and "known" items, and a play state per speaker. */
    private JsonObject mediaOf(CloudStore.Account user) {
        JsonObject m = media.get(user.id);
        if (m == null) {
            m = new JsonObject();
            m.add("likes", new JsonArray());
            m.add("known", new JsonArray());
            m.add("speakers", new JsonObject());
            media.put(user.id, m);
        }
        return m;
    }

    private JsonArray known(CloudStore.Account user) {
        return mediaOf(user).getAsJsonArray("known");
    }

    private void remember(CloudStore.Account user, JsonObject item) {
        JsonArray known = known(user);
        for (int i = 0; i < known.size(); i++) {
            if (String.valueOf(s(item, "id")).equals(s(known.get(i).getAsJsonObject(), "id"))) {
                known.set(i, item);
                return;
            }
        }
        known.add(item);
    }

    private void unlike(CloudStore.Account user, String key, String value) {
        JsonArray likes = mediaOf(user).getAsJsonArray("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(s(likes.get(i).getAsJsonObject(), key))) {
                likes.remove(i);
            }
        }
    }

    /** The media item of a body: its "media" object if it has one, else the body without device_id. */
    private static JsonObject mediaItem(JsonObject body) {
        JsonObject item = body.has("media") && body.get("media").isJsonObject()
                ? body.getAsJsonObject("media").deepCopy() : body.deepCopy();
        item.remove("device_id");
        if (!item.has("id") && item.has("media_id")) {
            item.add("id", item.get("media_id"));
        }
        return item;
    }

    private JsonObject items(CloudStore.Account user, String listName, String key, String value) {
        JsonArray list = new JsonArray();
        Set<String> groups = new LinkedHashSet<>();
        for (JsonElement e : known(user)) {
            JsonObject item = e.getAsJsonObject();
            if (value == null || value.equals(s(item, key))) {
                if ("groups".equals(listName)) {
                    String group = s(item, "group_id");
                    if (group != null && groups.add(group)) {
                        JsonObject g = new JsonObject();
                        g.addProperty("id", group);
                        list.add(g);
                    }
                } else {
                    list.add(item);
                }
            }
        }
        JsonObject o = new JsonObject();
        if (value != null) {
            o.addProperty("id", value);
        }
        o.add(listName, list);
        return o;
    }

    private JsonObject distinct(CloudStore.Account user, String listName, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonElement e : mediaOf(user).getAsJsonArray("likes")) {
            String v = s(e.getAsJsonObject(), key);
            if (v != null) {
                values.add(v);
            }
        }
        JsonArray list = new JsonArray();
        values.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add(listName, list);
        return o;
    }

    /** Play state of one of the user's speakers (device_id as the speaker cloud names it). */
    private JsonObject playState(CloudStore.Account user, String deviceId) {
        String local = deviceId == null ? "" : deviceId.substring(deviceId.indexOf('.') + 1);
        JsonObject d = device(user, local);
        if (d == null || !"SMARTSPEAKERS".equals(s(d, "deviceType"))) {
            throw new HttpStatus(404, "{\"message\":\"device not found\"}");
        }
        JsonObject speakers = mediaOf(user).getAsJsonObject("speakers");
        if (!speakers.has(local)) {
            JsonObject state = new JsonObject();
            state.addProperty("device_id", deviceId);
            state.addProperty("status", "stopped");
            state.addProperty("volume", 50);
            state.addProperty("index", 0);
            state.add("playlist", new JsonArray());
            speakers.add(local, state);
        }
        return speakers.getAsJsonObject(local);
    }

    private static JsonObject stateOf(JsonObject state) {
        JsonObject o = new JsonObject();
        o.add("device_id", state.get("device_id"));
        o.add("status", state.get("status"));
        o.add("volume", state.get("volume"));
        JsonArray playlist = state.getAsJsonArray("playlist");
        o.add("current", playlist.size() == 0 ? JsonNull.INSTANCE : playlist.get(n(state, "index")));
        if (state.has("voice")) {
            o.add("voice", state.get("voice"));
        }
        return o;
    }

    // ================================================================ answers

    private static JsonObject ok() {
        return result(CODE_OK, "成功");
    }

    private JsonObject ok(Object data) {
        JsonObject result = ok();
        result.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return result;
    }

    private static JsonObject fail(String code, String info) {
        return result(code, info);
    }

    private static JsonObject fail(AcErrorCode code) {
        return result(code.getCode(), code.getMessage());
    }

    private static JsonObject fail(String info) {
        return result(CODE_FAIL, info);
    }

    private static JsonObject result(String code, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("retCode", code);
        result.addProperty("retInfo", info);
        return result;
    }

    private static JsonObject page(List<? extends JsonElement> all, int pageNum, int pageSize) {
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * (pageSize <= 0 ? all.size() : pageSize));
        int to = pageSize <= 0 ? all.size() : Math.min(all.size(), from + pageSize);
        for (int i = from; i < to; i++) {
            rows.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("pageData", rows);
        data.addProperty("total", all.size());
        return data;
    }

    private static String s(JsonObject o, String key) {
        return CloudStore.str(o, key);
    }

    private static int n(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String today(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + offsetDays * 24L * 3600 * 1000));
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }
}
