// Stand-in for the app's own server, which is not rebuilt: a small HTTP server (JDK HttpServer + Gson)
// that answers every UrlList endpoint from an in-memory store loaded from seed.json, serves the files
// the answers name, and, as the JVM's HTTP proxy, the third-party player pages (SitePages).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stub server. {@link #start(int)} runs it (port 0 = any free port); URLs in the store are kept as
 * "{base}files/..." and written out with the base the client used.
 */
public class StubServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** The store: one array (or object) per kind of data, as in seed.json. */
    final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;
    private int seq;
    /** Threads that send video files, so a slow transfer does not hold up other requests. */
    private static final ExecutorService STREAMS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-video");
        t.setDaemon(true);
        return t;
    });

    /** An answer other than success: status and message of the envelope. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An uploaded "file" part. */
    static class Upload {
        String name;
        byte[] bytes;
    }

    private StubServer(HttpServer http, JsonObject db) {
        this.http = http;
        this.db = db;
    }

    /** Loads the seed from stubs/server/stubserver/seed.json under the project dir and starts serving. */
    public static StubServer start(int port) throws IOException {
        byte[] seed = Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs/server/stubserver/seed.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, JsonParser.parseString(new String(seed, UTF_8)).getAsJsonObject());
        http.createContext("/", server);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts on the port given (default 18080) and prints the base address. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (uri.getHost() != null || path.startsWith("/phone/")) {
                // proxy-form request for the third-party site
                String page = SitePages.page(this, path, form(uri.getRawQuery()));
                send(ex, 200, "text/html; charset=UTF-8", page.replace("{base}", "http://127.0.0.1:" + port() + "/").getBytes(UTF_8));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                String json = GSON.toJson(api(path.substring(1), ex, base));
                send(ex, 200, "application/json; charset=UTF-8", json.replace("{base}", base).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Reads the form (url-encoded or multipart), runs the endpoint and wraps its result in the envelope.
     * URLs of this server in the request are stored base-relative, as "{base}...".
     */
    private JsonObject api(String name, HttpExchange ex, String base) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Upload upload = null;
        Map<String, String> form;
        if (type.startsWith("multipart/form-data")) {
            form = new HashMap<>();
            upload = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form);
        } else {
            form = form(new String(body, ISO_8859_1));
        }
        form.putAll(form(ex.getRequestURI().getRawQuery()));
        JsonObject answer = new JsonObject();
        try {
            String data = form.getOrDefault("data", "").replace(base, "{base}");
            JsonElement q = data.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(data);
            if (!q.isJsonObject()) {
                throw new Fail(400, "请求数据格式错误");
            }
            JsonElement result = call(name, q.getAsJsonObject(), upload);
            answer.addProperty("status", 200);
            answer.addProperty("message", "成功");
            answer.add("result", result);
        } catch (Fail f) {
            answer.addProperty("status", f.status);
            answer.addProperty("message", f.getMessage());
        } catch (com.google.gson.JsonParseException e) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "请求数据格式错误");
        }
        return answer;
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                } catch (IllegalArgumentException e) {
                    // a malformed pair is left out
                }
            }
        }
        return map;
    }

    /** Puts the text parts into form and returns the "file" part, if any. */
    private static Upload multipart(byte[] body, String boundary, Map<String, String> form) {
        Upload upload = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String content = part.substring(head + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            Matcher file = PART_FILE.matcher(part.substring(0, head));
            boolean named = file.find();
            if (named || name.group(1).equals("file")) {
                upload = new Upload();
                upload.name = named ? new String(file.group(1).getBytes(ISO_8859_1), UTF_8) : "file";
                upload.bytes = content.getBytes(ISO_8859_1);
            } else {
                form.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return upload;
    }

    // ---- endpoints ----

    private JsonElement call(String name, JsonObject q, Upload file) {
        int id = i(q, "id");
        int uid = i(q, "userid");
        switch (name) {
            case "applock":
                return pick(db.getAsJsonObject("app"), "lock");
            case "appupdtae":
                return pick(db.getAsJsonObject("app"), "version_code", "update_info", "url");
            case "game_region":
                return t("regions");
            case "allhero": {
                JsonArray out = new JsonArray();
                for (JsonElement h : t("heroes")) {
                    JsonObject o = pick(h.getAsJsonObject(), "id", "icon");
                    o.add("champion_name", h.getAsJsonObject().get("name"));
                    out.add(o);
                }
                return out;
            }
            case "banner":
                return t("banner");
            case "news": {
                int cat = i(q, "category_id");
                return page(rows("news", r -> cat == 0 || i(r, "category_id") == cat), q);
            }
            case "detail":
                return find("news", id, "新闻不存在");
            case "video_category":
                return jsonArray(rows("video_category", r -> i(q, "type") == 0 || i(r, "type") == i(q, "type")));
            case "hero_video": {
                int person = i(q, "person_id");
                int cat = i(q, "category_id");
                return page(rows("videos", r -> person > 0 ? i(r, "person_id") == person
                        : cat == 0 || i(r, "category_id") == cat), q);
            }
            case "videodetail":
                return find("videos", id, "视频不存在");
            case "video_download_info": {
                List<JsonObject> found = rows("videos", r -> s(r, "url").equals(s(q, "url")));
                if (found.isEmpty()) {
                    throw new Fail(404, "视频不存在");
                }
                return found.get(0).get("playUrlList");
            }
            case "pic": {
                int cat = i(q, "category_id");
                return page(rows("pic", r -> cat == 0 || i(r, "category_id") == cat), q);
            }
            case "spell":
                return t("spell");
            case "hero_free":
                return db.get("hero_free");
            case "hero_item": {
                int person = i(q, "person_id");
                return page(rows("hero_item", r -> person == 0 || i(r, "person_id") == person), q);
            }
            case "hero_item_detail":
                return find("hero_item", id, "出装不存在");
            case "login":
                return login(q);
            case "user_info":
                return userView(find("users", uid, "用户不存在"), i(q, "muserid"));
            case "user_edit":
            case "user_edit_nofile": {
                JsonObject user = find("users", id, "用户不存在");
                for (String k : new String[]{"nickname", "qq", "birthday", "signature", "gameperson", "gamemap", "sex", "gamevioce"}) {
                    if (q.has(k) && !q.get(k).isJsonNull() && !(q.get(k).getAsJsonPrimitive().isNumber() && i(q, k) == 0)) {
                        user.add(k, q.get(k));
                    }
                }
                if (file != null && name.equals("user_edit")) {
                    user.addProperty("figureurl", store(file));
                }
                return obj("userid", id);
            }
            case "game_list":
                return page(games(uid), q);
            case "game_add":
                return gameAdd(q, uid);
            case "game_del":
                return delete("games", q, "角色不存在");
            case "friend_list":
            case "friend_fans_list": {
                boolean fans = name.equals("friend_fans_list");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject f : rows("friends", r -> uid == 0 || i(r, fans ? "toid" : "fromid") == uid)) {
                    JsonObject row = pick(f, "fromid", "toid");
                    JsonObject other = byId("users", i(f, fans ? "fromid" : "toid"));
                    if (other != null) {
                        row.add("nickname", other.get("nickname"));
                        row.add("figureurl", other.get("figureurl"));
                        row.add("sex", other.get("sex"));
                        row.add("birthday", other.get("birthday"));
                    }
                    out.add(row);
                }
                return page(out, q);
            }
            case "friend_add": {
                int from = i(q, "fromid");
                int to = i(q, "toid");
                find("users", from, "请先登录");
                find("users", to, "用户不存在");
                if (from == to) {
                    throw new Fail(400, "不能关注自己");
                }
                if (rows("friends", r -> i(r, "fromid") == from && i(r, "toid") == to).isEmpty()) {
                    t("friends").add(obj("fromid", from, "toid", to));
                }
                return null;
            }
            case "friend_del": {
                if (!t("friends").asList().removeIf(r -> i(r.getAsJsonObject(), "fromid") == i(q, "fromid")
                        && i(r.getAsJsonObject(), "toid") == i(q, "toid"))) {
                    throw new Fail(404, "尚未关注该用户");
                }
                return null;
            }
            case "dynamic_list":
                return page(dynamics(uid), q);
            case "photo_list":
                return page(newest(rows("photos", r -> i(r, "userid") == uid)), q);
            case "photo_add": {
                find("users", uid, "请先登录");
                if (file == null) {
                    throw new Fail(400, "请选择照片");
                }
                return add("photos", obj("userid", uid, "imgurl", store(file)));
            }
            case "photo_del":
                return delete("photos", q, "照片不存在");
            case "player_list":
                return page(withUsers(newest(rows("shows", r -> uid == 0 || i(r, "userid") == uid))), q);
            case "player_add": {
                find("users", uid, "请先登录");
                if (s(q, "content").isEmpty()) {
                    throw new Fail(400, "请输入内容");
                }
                return add("shows", obj("userid", uid, "content", s(q, "content"), "imgurl", file == null ? "" : store(file),
                        "create_time", now(), "good", 0, "comment", 0));
            }
            case "player_detail":
                return detail("shows", id, "show_comments", "showid", "晒图不存在");
            case "player_comment":
                find("shows", id, "晒图不存在");
                return page(comments("show_comments", "showid", id), q);
            case "player_add_comment":
                return comment("shows", i(q, "showid"), "show_comments", "showid", q, "晒图不存在");
            case "player_good":
                return good(find("shows", i(q, "showid"), "晒图不存在"));
            case "gameteam_list":
                return page(withUsers(newest(rows("teams", r -> (i(q, "regionid") == 0 || i(r, "region") == i(q, "regionid"))
                        && (i(q, "sex") == 0 || i(r, "sex") == i(q, "sex")) && inBand(i(r, "num"), i(q, "force"))))), q);
            case "gameteam_add": {
                find("users", uid, "请先登录");
                JsonObject team = pick(q, "userid", "region", "name", "num", "sex", "gamemap", "gamevioce", "gameperson", "info");
                team.addProperty("create_time", now());
                team.addProperty("good", 0);
                team.addProperty("comment", 0);
                return add("teams", team);
            }
            case "gameteam_detail":
                return detail("teams", id, "team_comments", "teamid", "组队信息不存在");
            case "gameteam_comment":
                find("teams", id, "组队信息不存在");
                return page(comments("team_comments", "teamid", id), q);
            case "gameteam_add_comment":
                return comment("teams", teamId(q), "team_comments", "teamid", q, "组队信息不存在");
            case "gameteam_good":
                return good(find("teams", teamId(q), "组队信息不存在"));
            default:
                throw new Fail(404, "没有这个接口：" + name);
        }
    }

    private JsonObject login(JsonObject q) {
        String openid = s(q, "openid");
        if (openid.isEmpty()) {
            throw new Fail(400, "缺少openid");
        }
        List<JsonObject> found = rows("users", r -> s(r, "openid").equals(openid));
        JsonObject user = found.isEmpty() ? add("users", obj("openid", openid, "nickname", s(q, "nickname"),
                "figureurl", s(q, "figureurl"), "sex", 1, "birthday", "", "qq", "", "signature", "", "gameperson", "",
                "gamemap", "", "gamevioce", 3)) : found.get(0);
        return userView(user, 0);
    }

    /** The user with isFriend (1 = me follows the user, 2 = not) and the user's game roles. */
    private JsonObject userView(JsonObject user, int me) {
        JsonObject view = user.deepCopy();
        view.addProperty("isFriend", me == 0 ? 0 : rows("friends", r -> i(r, "fromid") == me
                && i(r, "toid") == i(user, "id")).isEmpty() ? 2 : 1);
        view.add("gameList", jsonArray(games(i(user, "id"))));
        return view;
    }

    private List<JsonObject> games(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows("games", r -> uid > 0 && i(r, "userid") == uid)) {
            out.add(pick(g, "id", "userid", "region", "personname", "force", "icon", "level"));
        }
        return out;
    }

    private JsonObject gameAdd(JsonObject q, int uid) {
        find("users", uid, "请先登录");
        String name = s(q, "personname");
        if (name.isEmpty()) {
            throw new Fail(400, "请输入角色名");
        }
        if (!rows("games", r -> i(r, "userid") == uid && i(r, "region") == i(q, "region") && s(r, "personname").equals(name)).isEmpty()) {
            throw new Fail(400, "该角色已绑定");
        }
        JsonObject site = siteRole(i(q, "region"), name);
        JsonObject role = pick(q, "userid", "region", "personname", "force", "icon");
        role.addProperty("level", site == null ? "" : s(site, "level"));
        return add("games", role);
    }

    /** The site's record of a player: the role of that region and name that holds page data ("lv"). */
    JsonObject siteRole(int region, String name) {
        List<JsonObject> found = rows("games", r -> r.has("lv") && i(r, "region") == region && s(r, "personname").equals(name));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the rows whose ids are in the comma list "id" and that belong to "userid". */
    private JsonElement delete(String table, JsonObject q, String missing) {
        List<String> ids = Arrays.asList(s(q, "id").split(","));
        if (!t(table).asList().removeIf(r -> ids.contains(s(r.getAsJsonObject(), "id"))
                && i(r.getAsJsonObject(), "userid") == i(q, "userid"))) {
            throw new Fail(404, missing);
        }
        return null;
    }

    /** Player shows (type 1) and team posts (type 2) of one user or of all, newest first. */
    private List<JsonObject> dynamics(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (String table : new String[]{"shows", "teams"}) {
            for (JsonObject r : withUsers(rows(table, x -> uid == 0 || i(x, "userid") == uid))) {
                boolean show = table.equals("shows");
                out.add(obj("type", show ? 1 : 2, "dataid", i(r, "id"), "userid", i(r, "userid"), "create_time",
                        s(r, "create_time"), "nickname", s(r, "nickname"), "figureurl", s(r, "figureurl"),
                        "content", s(r, show ? "content" : "info"), "good", s(r, "good"), "comment", s(r, "comment"),
                        "imgurl", show ? s(r, "imgurl") : ""));
            }
        }
        out.sort(Comparator.<JsonObject, String>comparing(r -> s(r, "create_time")).thenComparingInt(r -> i(r, "dataid")).reversed());
        return out;
    }

    private JsonObject detail(String table, int id, String comments, String key, String missing) {
        JsonObject view = withUser(find(table, id, missing));
        List<JsonObject> list = comments(comments, key, id);
        view.add("commentList", jsonArray(list.subList(0, Math.min(10, list.size()))));
        return view;
    }

    private List<JsonObject> comments(String table, String key, int id) {
        return withUsers(newest(rows(table, r -> i(r, key) == id)));
    }

    private JsonObject comment(String table, int id, String comments, String key, JsonObject q, String missing) {
        JsonObject target = find(table, id, missing);
        find("users", i(q, "userid"), "请先登录");
        if (s(q, "content").isEmpty()) {
            throw new Fail(400, "评论内容不能为空");
        }
        target.addProperty("comment", i(target, "comment") + 1);
        return add(comments, obj(key, id, "userid", i(q, "userid"), "content", s(q, "content"), "create_time", now()));
    }

    private static JsonObject good(JsonObject target) {
        target.addProperty("good", i(target, "good") + 1);
        return obj("good", i(target, "good"));
    }

    private static int teamId(JsonObject q) {
        return i(q, "teamid") > 0 ? i(q, "teamid") : i(q, "id");
    }

    /** Force filter of the team list: 0/1 none, 2..6 the bands 0-3499, 3500-5499, 5500-7499, 7500-9999, 10000+. */
    private static boolean inBand(int num, int force) {
        int[] low = {0, 3500, 5500, 7500, 10000, Integer.MAX_VALUE};
        return force < 2 || force > 6 || num >= low[force - 2] && num < low[force - 1];
    }

    // ---- store helpers ----

    JsonArray t(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject byId(String table, int id) {
        List<JsonObject> found = rows(table, r -> i(r, "id") == id);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject find(String table, int id, String missing) {
        JsonObject row = byId(table, id);
        if (row == null) {
            throw new Fail(404, missing);
        }
        return row;
    }

    /** Gives the row the next id and appends it. */
    private JsonObject add(String table, JsonObject fields) {
        int max = 0;
        for (JsonObject r : rows(table, r -> true)) {
            max = Math.max(max, i(r, "id"));
        }
        JsonObject row = obj("id", max + 1);
        fields.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        t(table).add(row);
        return row;
    }

    private JsonObject withUser(JsonObject row) {
        JsonObject copy = row.deepCopy();
        JsonObject user = byId("users", i(row, "userid"));
        if (user != null) {
            copy.add("nickname", user.get("nickname"));
            copy.add("figureurl", user.get("figureurl"));
        }
        return copy;
    }

    private List<JsonObject> withUsers(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(withUser(r));
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** One page (1-based "page", "count" default 10) of the list; no page asked = the whole list. */
    private static JsonArray page(List<JsonObject> list, JsonObject q) {
        int page = i(q, "page");
        int count = i(q, "count") > 0 ? i(q, "count") : 10;
        int from = page > 0 ? (page - 1) * count : 0;
        int to = page > 0 ? Math.min(list.size(), from + count) : list.size();
        return jsonArray(from < to ? list.subList(from, to) : Collections.<JsonObject>emptyList());
    }

    private static JsonArray jsonArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static int i(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k));
            }
        }
        return out;
    }

    /** An object of key/value pairs (numbers, strings, booleans). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- files ----

    /** Keeps an upload and returns its address. */
    private String store(Upload file) {
        String name = "up" + (++seq) + "_" + file.name.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(name, file.bytes);
        return "{base}files/" + name;
    }

    /** Uploads as stored; otherwise a PNG for image names, small bytes for videos, pages for .html. */
    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        String lower = name.toLowerCase();
        String type = lower.matches(".*\\.(png|jpe?g|gif)") ? "image/png" : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        if (bytes == null) {
            if (type.equals("image/png")) {
                bytes = png(name);
            } else if (type.equals("video/mp4")) {
                byte[] video = mp4();
                STREAMS.execute(() -> stream(ex, video));
                return;
            } else if (type.startsWith("text/html")) {
                JsonObject pages = db.getAsJsonObject("pages");
                bytes = (pages.has(name) ? pages.get(name).getAsString() : "<html><head><meta charset=\"utf-8\"><title>"
                        + SitePages.esc(name) + "</title></head><body><h3>" + SitePages.esc(name) + "</h3></body></html>").getBytes(UTF_8);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
        }
        send(ex, 200, type, bytes);
    }

    /**
     * Sends a video as a remote server over a slow link does: 128 bytes every 200 ms (so a download
     * shows progress and can be paused), from the offset a "Range: bytes=N-" header asks for (206;
     * 416 past the end). Stops quietly when the client goes away.
     */
    private static void stream(HttpExchange ex, byte[] bytes) {
        try {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            if (from > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int o = from; o < bytes.length; o += 128) {
                    out.write(bytes, o, Math.min(128, bytes.length - o));
                    out.flush();
                    Thread.sleep(200);
                }
            }
        } catch (IOException | InterruptedException e) {
            ex.close();
        }
    }

    /** A 32x32 PNG of one colour taken from the name's hash. */
    static byte[] png(String name) {
        int w = 32;
        int c = name.hashCode();
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (c >> 16);
                raw[o + 1] = (byte) (c >> 8);
                raw[o + 2] = (byte) c;
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(ISO_8859_1));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** 4096 bytes: an MP4 "ftyp" box and a "free" box filling the rest. */
    private static byte[] mp4() {
        byte[] b = new byte[4096];
        byte[] head = "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom\0\0\u000f\u00e8free".getBytes(ISO_8859_1);
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }
}
