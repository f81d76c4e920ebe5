// Replacement server (test stand-in, not the app's backend): it stands in for the app's backend
// (/appapi.ashx), its update host (/version.xml and the APK it names), its stored pictures
// (/upload/...) and the outside book-content source (/book/chapters, /book/chapter), all on one
// loopback port. It keeps its data in memory, starts from stubserver/seed.json on the class path,
// and computes every answer from that data and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String DEFAULT_TEAM_PHOTO = "/upload/team/default.png";
    private static final String DEFAULT_USER_PHOTO = "/upload/usersimage/person_news.png";
    private static final int CHAPTER_PAGE = 10;
    /** The actions that answer "请先登录" without a signed-in user. */
    private static final Set<String> SIGNED_IN = new HashSet<>(Arrays.asList("createTopic", "thumbsUp", "addFavorite",
            "cancelFavorite", "addPost", "sendGold", "delPost", "delTopic", "updateJoinUserCount", "getMyCreateTopicList",
            "getMyJoinTopicList", "getUserInfo", "updatePSW", "focusUser", "cancelFocusUser", "thumbsUpUser", "setMobile",
            "createReadLog", "createCommentary", "updateTeamJoinUserCount", "getMyJoinTeamList", "getMyCreateTeamList",
            "exitTeam", "createTeam"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    /**
     * All accounts, topics, posts, relations, tokens, codes and uploads live only in these
     * in-memory maps, so each start begins again from seed.json and nothing changed while running
     * survives stop or a new start.
     */
    private final Map<String, List<Row>> db = new HashMap<>();
    private final Set<String> rel = new LinkedHashSet<>();          // "kind|who|what"
    private final Map<String, String> tokens = new HashMap<>();     // token -> User_Name
    private final Map<String, String> codes = new HashMap<>();      // phone -> last code sent
    private final Map<String, String> readLog = new HashMap<>();    // "user|bookCode" -> chapter id
    private final Map<String, byte[]> files = new HashMap<>();      // stored pictures
    private final List<String> images = new ArrayList<>();          // seeded picture paths
    private int seq = 1000;
    private long tribeSeq = 40000;
    private volatile String version, isneed, refused;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The version that version.xml lists; the app updates when it differs from its own. */
    public void setVersion(String version) {
        this.version = version;
    }

    /** What version.xml lists as isneed: "0" lets the user refuse the update. */
    public void setIsneed(String isneed) {
        this.isneed = isneed;
    }

    /** Tests: every later call of this action answers a failure status, as a busy server does; null ends it. */
    public void refuse(String action) {
        refused = action;
    }

    /** The last code sent to this phone, as the SMS would deliver it. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Runs the server alone: java stubserver.StubServer [port [version]] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) s.setVersion(args[1]);
        System.out.println("stubserver: http://127.0.0.1:" + s.port() + "/ (version.xml lists " + s.version + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed data

    private void load() throws IOException {
        Gson g = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        JsonObject root;
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            root = g.fromJson(in, JsonObject.class);
        }
        long start = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<Row> rows = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                Row r = g.fromJson(el, Row.class);
                if (r.get("CreateTime") instanceof Number) r.put("CreateTime", time(start - (long) (r.d("CreateTime") * 60000)));
                for (Object v : r.values()) {
                    if (v instanceof String) picture((String) v);
                    if (v instanceof List) for (Object o : (List<?>) v) if (o instanceof String) picture((String) o);
                }
                rows.add(r);
            }
            db.put(e.getKey(), rows);
        }
        picture(DEFAULT_USER_PHOTO);
        picture(DEFAULT_TEAM_PHOTO);
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("rel").entrySet())
            for (JsonElement pair : e.getValue().getAsJsonArray()) rel.add(e.getKey() + "|" + pair.getAsString());
        version = root.get("version").getAsString();
        isneed = root.get("isneed").getAsString();
    }

    private void picture(String path) {
        if (path.startsWith("/upload/") && !images.contains(path)) images.add(path);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(parse(ex.getRequestURI().getRawQuery(), true), "http://" + (host != null ? host : "127.0.0.1:" + port()));
            byte[] img;
            if (path.equals("/appapi.ashx")) {
                json(ex, api(ex, r));
            } else if (path.equals("/book/chapters")) {
                json(ex, chapters(r));
            } else if (path.equals("/book/chapter")) {
                json(ex, chapter(r));
            } else if (path.equals("/version.xml")) {
                send(ex, 200, "text/xml; charset=utf-8", versionXml(r.base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(apkPath())) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if ((img = image(path)) != null) {
                send(ex, 200, "image/png", img);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET: arguments in the query. POST: the signed form of HttpUtils.GetSignUrl (values percent-encoded, signed as decoded), or the multipart upload. */
    private Row api(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        String form = multipart ? "" : new String(body, StandardCharsets.UTF_8);
        Map<String, String> fields = parse(form, true);
        if (!form.isEmpty() && !signed(fields)) return fail("签名错误");
        r.p.putAll(fields);
        synchronized (this) {
            r.user = tokens.get(r.p.get("token"));
            if (multipart) return r.s("action").equals("uploadImg") ? upload(r, multipart(body, type, "img")) : fail("未知的操作");
            return act(r.s("action"), r);
        }
    }

    /** The sign covers "k=v&" of every other field, in the order sent, with the values decoded. */
    private static boolean signed(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) if (!e.getKey().equals("sign")) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return md5(sb + "key=" + SIGN_KEY).equals(form.get("sign"));
    }

    /** Splits k=v pairs; a piece that is not "name=" belongs to the value before it (a raw '&' in a value). */
    private static Map<String, String> parse(String s, boolean decode) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        String last = null;
        for (String part : s.split("&", -1)) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).matches("[A-Za-z_][A-Za-z0-9_]*")) {
                last = part.substring(0, eq);
                m.put(last, part.substring(eq + 1));
            } else if (last != null) {
                m.put(last, m.get(last) + "&" + part);
            }
        }
        if (decode) {
            for (Map.Entry<String, String> e : m.entrySet()) {
                try {
                    e.setValue(URLDecoder.decode(e.getValue().replace("+", "%2B"), "UTF-8"));
                } catch (Exception ignored) {
                    // a stray '%' stays as sent
                }
            }
        }
        return m;
    }

    private static List<byte[]> multipart(byte[] body, String type, String name) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<byte[]> out = new ArrayList<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, blank, start);
            if (head > 0 && head < next && new String(body, start, head - start, StandardCharsets.UTF_8).contains("name=\"" + name + "\""))
                out.add(Arrays.copyOfRange(body, head + 4, next - 2));
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange ex, Row res) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    // ---------------------------------------------------------------- update host and pictures

    private String apkPath() {
        return "/apk/seltadex-" + version + ".apk";
    }

    private String versionXml(String base) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                + "  <version>" + version + "</version>\n"
                + "  <url>" + base + apkPath() + "</url>\n"
                + "  <description>新版本" + version + "：修复已知问题，阅读更流畅。</description>\n"
                + "  <isneed>" + isneed + "</isneed>\n</info>\n";
    }

    /**
     * The file served as the update is not an Android package: it is 256 KiB of the text "seltadex
     * <version>" plus a newline, repeated. A real APK is a ZIP archive, so an installer would
     * reject these bytes. Only the file's size, its path from apkPath and its repeated mark follow
     * the listed version.
     */
    private byte[] apk() {
        byte[] mark = ("seltadex " + version + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[256 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = mark[i % mark.length];
        return b;
    }

    /** An uploaded file, or a seeded picture drawn as one solid shape in a colour of its own. */
    private synchronized byte[] image(String path) throws IOException {
        int index = images.indexOf(path);
        if (!files.containsKey(path) && index >= 0) {
            boolean cover = path.startsWith("/upload/book/");
            BufferedImage img = new BufferedImage(cover ? 90 : 64, cover ? 120 : 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((index * 0.17f) % 1f, 0.55f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(path, out.toByteArray());
        }
        return files.get(path);
    }

    private Row upload(Req r, List<byte[]> imgs) {
        if (r.user == null) return fail("请先登录");
        if (imgs.isEmpty()) return fail("请选择图片");
        List<String> paths = new ArrayList<>();
        for (byte[] b : imgs) {
            String path = "/upload/card/img" + (++seq) + ".png";
            files.put(path, b);
            paths.add(path);
        }
        return ok("上传成功").with("info", String.join(",", paths));
    }

    // ---------------------------------------------------------------- book-content source

    private int chapterId(Row b, int index) {
        return b.i("Book_id") * 1000 + index + 1;
    }

    private String chapterPart(Row b, int index, int part) {
        return String.valueOf(((List<?>) b.list("chapters").get(index)).get(part));
    }

    /** A page of the book's table of contents, in the fields of ZhChapter that QdApi reads. */
    private synchronized Row chapters(Req r) {
        Row b = find("books", "Code", r.s("bookId"));
        if (b == null) return new Row().with("ajaxResult", new Row().with("code", 0).with("message", "图书不存在"));
        int count = b.list("chapters").size(), page = Math.max(1, r.i("pageIndex"));
        List<Row> list = new ArrayList<>();
        for (int i = (page - 1) * CHAPTER_PAGE; i < Math.min(count, page * CHAPTER_PAGE); i++)
            list.add(new Row().with("chapterId", chapterId(b, i)).with("chapterName", chapterPart(b, i, 0)));
        return new Row().with("chapterlist", new Row().with("chapterCount", count).with("pageNum", page).with("chapters", list))
                .with("ajaxResult", new Row().with("code", 1).with("message", "成功"));
    }

    /** One chapter (empty or "0": the first), in the fields of ZhChapterInfo that QdApi reads. */
    private synchronized Row chapter(Req r) {
        Row b = find("books", "Code", r.s("bookId"));
        String c = r.s("chapterId");
        int i = b == null ? -1 : c.isEmpty() || c.equals("0") ? 0 : r.i("chapterId") - chapterId(b, 0);
        if (i < 0 || i >= b.list("chapters").size()) return new Row().with("status", 0).with("msg", "章节不存在");
        int next = i + 1 < b.list("chapters").size() ? chapterId(b, i + 1) : 0;
        return new Row().with("status", 1).with("msg", "成功")
                .with("content", "　　" + chapterPart(b, i, 1).replace("\n", "<br>　　"))
                .with("chapter", new Row().with("chapterId", chapterId(b, i)).with("chapterName", chapterPart(b, i, 0))
                        .with("bookId", b.i("Book_id")).with("preCid", i > 0 ? chapterId(b, i - 1) : 0).with("nxtCid", next));
    }

    private int words(Row b) {
        int n = 0;
        for (int i = 0; i < b.list("chapters").size(); i++) n += chapterPart(b, i, 1).length();
        return n;
    }

    // ---------------------------------------------------------------- actions

    private Row act(String a, Req r) {
        String u = r.user;
        Row me = u == null ? null : user(u);
        if (me == null && SIGNED_IN.contains(a)) return fail("请先登录");
        // This is a test switch. Once refuse has named an action, every call of it answers the
        // busy failure until refuse(null). The check runs after the sign-in test, so a call that
        // lacks a signed-in user still gets "请先登录" first.
        if (a.equals(refused)) return fail("服务器繁忙，请稍后再试");
        boolean on = a.startsWith("add") || a.equals("focusUser") || r.i("atype") == 1;
        switch (a) {
            // -------- topics, posts and replies (TopicManager)
            case "getTopicList": {
                boolean help = r.s("type").equals("h");
                String key = hit(r.s("seltxt"));
                return pageOf(topicRows(t -> (t.i("TopicType") == 3) == help && matches(key, t.s("TopicTitle"), t.s("TopicContent")), r), r);
            }
            case "getHotTopicList": {
                List<Row> hot = topicRows(t -> t.i("TopicType") == 1, r);
                hot.sort(Comparator.comparingInt((Row x) -> -(x.i("ThumbsupNum") + x.i("FavoriteCount") + x.i("ReplyCount"))));
                return ok("成功").with("info", top(hot, r.i("topnum")));
            }
            case "getTopicInfo": {
                Row t = topic(r.i("topicid"));
                return t == null ? fail("该话题不存在") : ok("成功").with("info", one(topicRow(t, r)));
            }
            case "getReplyList": {
                Row t = topic(r.i("topicid"));
                if (t == null) return fail("该帖子不存在");
                List<Row> photos = new ArrayList<>();
                for (Object ph : t.list("Photos")) photos.add(new Row().with("TopicPhoto", r.base + ph));
                List<Row> posts = filter(db.get("posts"), p -> p.i("BbsTopic_Id") == t.i("BbsTopic_id"));
                posts.sort(Comparator.comparing((Row p) -> p.s("CreateTime")));
                Row res = ok("成功").with("dttopic", one(topicRow(t, r))).with("dtPhoto", photos);
                return res.with("info", map(page(posts, r, res), p -> postRow(p, r)));
            }
            case "createTopic": {
                if (r.s("title").isEmpty() || r.s("content").isEmpty()) return fail("标题和内容不能为空");
                if (r.i("gold") > me.i("Gold")) return fail("金币不足");
                me.put("Gold", me.i("Gold") - r.i("gold"));
                Row t = new Row().with("BbsTopic_id", ++seq).with("TopicType", r.i("type")).with("User_Name", u)
                        .with("Team_id", r.i("teamid")).with("TopicTitle", r.s("title")).with("TopicContent", r.s("content"))
                        .with("Gold", r.i("gold")).with("Vitality", 0).with("Tribe_ID", 0).with("CreateTime", now());
                for (String ph : r.s("photo").split(",")) if (!ph.trim().isEmpty()) t.list("Photos").add(ph.trim());
                db.get("topics").add(t);
                return ok("发布成功");
            }
            case "getNewTopicList":
                return pageOf(topicRows(t -> t.s("User_Name").equals(r.s("tousername")), r), r);
            case "getList":
                return pageOf(topicRows(t -> (r.i("type") <= 0 || t.i("TopicType") == r.i("type"))
                        && (r.s("username").isEmpty() || t.s("User_Name").equals(r.s("username"))), r), r);
            case "thumbsUp":
                return toggle("thumb", u, r.i("topicid"), topic(r.i("topicid")) != null, on, "点赞成功", "取消点赞", "您已经点过赞了", "您还没有点赞");
            case "addFavorite":
            case "cancelFavorite":
                return toggle("fav", u, r.i("topicid"), topic(r.i("topicid")) != null, on, "收藏成功", "取消收藏", "您已经收藏过了", "您还没有收藏");
            case "addPost": {
                Row t = topic(r.i("topicid"));
                if (t == null) return fail("该帖子不存在");
                if (r.s("content").isEmpty()) return fail("回复内容不能为空");
                db.get("posts").add(new Row().with("BbsPost_id", ++seq).with("BbsTopic_Id", t.i("BbsTopic_id")).with("ParentId", r.i("postid"))
                        .with("User_Name", u).with("PostContent", r.s("content")).with("CreateTime", now()));
                link("join", u, t.i("BbsTopic_id"), true);
                return ok("回复成功");
            }
            case "sendGold": {
                Row t = topic(r.i("topicid")), to = user(r.s("username"));
                if (t == null || !t.s("User_Name").equals(u)) return fail("只有发帖人可以赠送金币");
                if (to == null || to == me) return fail("请选择其他用户");
                if (t.i("Gold") <= 0) return fail("金币已赠送");
                to.put("Gold", to.i("Gold") + t.i("Gold"));
                t.put("Gold", 0);
                return ok("赠送成功");
            }
            case "delPost": {
                Row p = find("posts", "BbsPost_id", r.s("postid"));
                if (p == null || !p.s("User_Name").equals(u)) return fail("只能删除自己的回复");
                db.get("posts").remove(p);
                return ok("删除成功");
            }
            case "delTopic": {
                Row t = topic(r.i("topicid"));
                if (t == null || !t.s("User_Name").equals(u)) return fail("只能删除自己的帖子");
                db.get("topics").remove(t);
                db.get("posts").removeIf(p -> p.i("BbsTopic_Id") == t.i("BbsTopic_id"));
                return ok("删除成功");
            }
            case "updateVitality": {
                Row c = byTribe(r.s("tribeId"));
                if (c == null) return fail("未找到该群聊");
                if (r.s("strtype").equals("add")) c.put("Vitality", c.i("Vitality") + 1);
                return ok("成功");
            }
            case "updateJoinUserCount": {
                Row t = topic(r.i("topicid"));
                if (t == null) return fail("该话题不存在");
                if (r.s("strtype").equals("add")) link("join", u, t.i("BbsTopic_id"), true);
                return ok("成功");
            }
            case "updateTopicTribeID": {
                Row t = topic(r.i("topicid"));
                if (t == null || !t.s("User_Name").equals(u)) return fail("只能设置自己的话题");
                t.put("Tribe_ID", (long) r.d("tribeid"));
                return ok("成功");
            }
            case "getMyCreateTopicList":
                return pageOf(topicRows(t -> t.s("User_Name").equals(u), r), r);
            case "getMyJoinTopicList":
                return pageOf(topicRows(t -> has("join", u, t.i("BbsTopic_id")) && !t.s("User_Name").equals(u), r), r);
            case "getUserTopicList": {
                Row t = topic(r.i("topicid"));
                if (t == null) return fail("该话题不存在");
                Row res = ok("成功");
                return res.with("userList", page(top(users(from("join", t.i("BbsTopic_id")), r), r.i("topnum")), r, res));
            }

            // -------- accounts and people (LoginManager)
            case "login": {
                Row x = user(r.s("username"));
                if (x == null || x.s("Password").isEmpty() || !x.s("Password").equals(r.s("password"))) return fail("用户名或密码错误");
                return session(x, r, "登录成功");
            }
            case "reg": {
                if (r.s("username").isEmpty() || r.s("password").isEmpty()) return fail("用户名和密码不能为空");
                if (user(r.s("username")) != null) return fail("该用户名已被注册");
                return session(newUser(r.s("username"), r.s("nickname"), "", r.s("password")), r, "注册成功");
            }
            case "anotherLogin": {
                if (r.s("openid").isEmpty()) return fail("授权失败");
                String openid = r.i("authtype") + ":" + r.s("openid");
                Row x = find("users", "OpenId", openid);
                if (x == null) {
                    x = newUser((r.i("authtype") == 2 ? "qq_" : "wx_") + r.s("openid"), r.s("nickname"), r.s("avatar"), "");
                    x.put("OpenId", openid);
                }
                return session(x, r, "登录成功");
            }
            case "getUserInfo":
                return ok("成功").with("info", userRow(u, r));
            case "updatePSW": {
                if (!me.s("Password").equals(r.s("oldpassword"))) return fail("原密码错误");
                if (r.s("newpassword").isEmpty() || !r.s("newpassword").equals(r.s("confirmpassword"))) return fail("两次输入的新密码不一致");
                me.put("Password", r.s("newpassword"));
                return ok("密码修改成功");
            }
            case "getNickNameByUserName": {
                String n = r.s("username");
                if (user(n) == null) return fail("用户不存在");
                return person(ok("成功"), n).with("FocusCount", from("follow", n).size()).with("ThumbsupCount", from("like", n).size())
                        .with("TopicCount", filter(db.get("topics"), t -> t.s("User_Name").equals(n)).size())
                        .with("isFocus", has("follow", u, n) ? 1 : 0).with("isThumbsup", has("like", u, n) ? 1 : 0);
            }
            case "focusUser":
            case "cancelFocusUser":
            case "thumbsUpUser": {
                String n = r.s("username");
                if (n.equals(u)) return fail("不能对自己操作");
                return a.equals("thumbsUpUser")
                        ? toggle("like", u, n, user(n) != null, on, "点赞成功", "取消成功", "您已经赞过了", "您还没有赞过")
                        : toggle("follow", u, n, user(n) != null, on, "关注成功", "取消成功", "您已经关注过了", "您还没有关注");
            }
            case "sendCode": {
                String phone = r.s("mobile");
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
                // No SMS is sent. The six-digit code is zero-padded, so a random 4217 gives
                // "004217". It is only printed on the console and kept in codes, where codeFor
                // reads it for tests. A later sendCode to the same phone replaces the earlier
                // code.
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("stubserver SMS to " + phone + ": 验证码 " + codes.get(phone));
                return ok("验证码已发送");
            }
            case "setMobile": {
                Row other = find("users", "Mobile", r.s("mobile"));
                if (!r.s("code").equals(codes.get(r.s("mobile")))) return fail("验证码错误");
                if (other != null && other != me) return fail("该手机号已绑定其他账号");
                me.put("Mobile", r.s("mobile"));
                return ok("手机号码绑定成功");
            }
            case "resetPassword": {
                Row x = find("users", "Mobile", r.s("mobile"));
                if (!r.s("code").equals(codes.get(r.s("mobile")))) return fail("验证码错误");
                if (x == null) return fail("该手机号未绑定账号");
                if (r.s("password").isEmpty()) return fail("新密码不能为空");
                x.put("Password", r.s("password"));
                return ok("密码重置成功");
            }

            // -------- books (BookManager)
            case "getBookTypeList": {
                List<Row> info = new ArrayList<>();
                for (Row t : filter(db.get("bookTypes"), t -> t.i("ParentId") == 0))
                    info.add(typeRow(t).with("childrenList", map(filter(db.get("bookTypes"), c -> c.i("ParentId") == t.i("BookType_id")), this::typeRow)));
                return ok("成功").with("info", info);
            }
            case "getBookList": {
                Row type = find("bookTypes", "Code", r.s("code"));
                List<Row> books = bookRows(b -> r.s("code").isEmpty() || type != null
                        && (b.i("BookType_ID") == type.i("BookType_id") || parentType(b) == type.i("BookType_id")), r);
                String sort = r.s("sortname");
                if (sort.equals("v")) books.sort(desc("BookVitality"));
                else if (sort.equals("s")) books.sort(desc("Score"));
                else books.sort(Comparator.comparing((Row b) -> b.s("CreateTime")).reversed());
                return pageOf(books, r);
            }
            case "getBookInfo": {
                Row b = find("books", "Book_id", r.s("bookid"));
                if (b == null) return fail("图书不存在");
                Row res = ok("成功").with("info", one(bookRow(b, r)));
                return res.with("topiclist", page(topicRows(t -> t.i("TopicType") == 1 && t.i("Book_id") == b.i("Book_id"), r), r, res));
            }
            case "getChapterCode": {
                String c = readLog.get(u + "|" + r.s("bookid"));
                return me == null || c == null ? fail("暂无阅读记录") : ok("成功").with("info", c);
            }
            case "createReadLog":
                readLog.put(u + "|" + r.s("bookid"), r.s("chapterid"));
                return ok("成功");
            case "getSearchKeyList": {
                List<Row> keys = new ArrayList<>(db.get("keywords"));
                keys.sort(desc("Hits"));
                return ok("成功").with("info", map(top(keys, r.i("topnum")), k -> new Row().with("KeyVal", k.s("KeyVal"))));
            }
            case "getBookSearchList": {
                String key = hit(r.s("key"));
                return pageOf(bookRows(b -> matches(key, b.s("BookName"), author(b), b.s("BookDesc")), r), r);
            }
            case "getBookListByAuthor":
                return ok("成功").with("info", top(bookRows(b -> b.i("Author_ID") == r.i("authorid"), r), r.i("topnum")));
            case "getHotBookList": {
                List<Row> books = bookRows(b -> true, r);
                books.sort(Comparator.comparingDouble((Row b) -> b.d("Score") * 1000 + b.d("BookVitality")).reversed());
                return ok("成功").with("info", top(books, r.i("topnum")));
            }
            case "createCommentary": {
                Row b = find("books", "Book_id", r.s("bookid"));
                boolean rate = r.i("isscore") == 0;
                if (b == null) return fail("图书不存在");
                if (r.s("title").isEmpty() || r.s("content").isEmpty()) return fail("请认真填写信息");
                if (rate && rated(u, b)) return fail("您已经评过分了");
                db.get("topics").add(new Row().with("BbsTopic_id", ++seq).with("TopicType", 1).with("User_Name", u).with("Book_id", b.i("Book_id"))
                        .with("TopicTitle", r.s("title")).with("TopicContent", r.s("content")).with("TopicScore", rate ? r.d("score") : 0)
                        .with("Tribe_ID", ++tribeSeq).with("Vitality", 0).with("CreateTime", now()));
                return ok(rate ? "评分成功" : "评论成功");
            }

            // -------- camps (TeamManager)
            case "getTeamList": {
                List<Row> teams = teamRows(t -> true, r);
                if (r.s("sort").equals("v")) teams.sort(desc("Vitality"));
                else if (r.s("sort").equals("r")) Collections.shuffle(teams, random);
                else teams.sort(Comparator.comparingInt((Row t) -> t.i("Sort")));
                return pageOf(teams, r);
            }
            case "getHotTeamList": {
                List<Row> teams = teamRows(t -> true, r);
                teams.sort(desc("Vitality"));
                return ok("成功").with("info", top(teams, r.i("topnum")));
            }
            case "getTeamInfo": {
                Row t = team(r.s("teamid"));
                return t == null ? fail("圈子不存在") : ok("成功").with("info", one(teamRow(t, r)));
            }
            case "updateTeamJoinUserCount": {
                Row t = team(r.s("teamid"));
                if (t == null) return fail("圈子不存在");
                if (r.s("strtype").equals("add")) link("member", u, t.i("Team_id"), true);
                return ok("成功");
            }
            case "getUserTeamList": {
                Row t = team(r.s("teamid"));
                if (t == null) return fail("圈子不存在");
                String creator = t.s("CreateUserName");
                List<String> names = from("member", t.i("Team_id"));
                Row res = ok("成功").with("createUserInfo", users(Collections.singletonList(creator), r));
                if (r.i("flag") == 1) names.remove(creator);
                res.with("userList", page(top(users(names, r), r.i("topnum")), r, res));
                return res.with("recordCount", from("member", t.i("Team_id")).size());
            }
            case "getAuthorNewTopicList":
                return pageOf(topicRows(t -> t.i("Team_id") == r.i("teamid") && t.i("TopicType") == 2, r), r);
            case "createAuthorTeam": {
                Row au = find("authors", "Author_ID", r.s("authorid"));
                if (au == null) return fail("作者不存在");
                if (find("teams", "Author_Id", au.s("Author_ID")) != null) return fail("该作者的圈子已存在");
                int id = authorTeam(au.i("Author_ID"));
                db.get("teams").add(new Row().with("Team_id", id).with("TeamName", au.s("AuthorName") + "的书友圈")
                        .with("TeamPhoto", DEFAULT_TEAM_PHOTO).with("TeamDesc", "作家" + au.s("AuthorName") + "的官方圈子")
                        .with("TeamType", 1).with("Vitality", 0).with("CreateUserName", au.s("User_Name")).with("CreateTime", now())
                        .with("Author_Id", au.i("Author_ID")).with("Tribe_ID", ++tribeSeq).with("Sort", 0));
                link("member", au.s("User_Name"), id, true);
                return ok("圈子已经激活");
            }
            case "getTeamSearchList": {
                String key = hit(r.s("key"));
                return pageOf(teamRows(t -> matches(key, t.s("TeamName"), t.s("TeamDesc")), r), r);
            }
            case "getChatInfoByTribeId": {
                Row c = byTribe(r.s("tribeId"));
                if (c == null) return fail("未找到该群聊");
                boolean camp = c.containsKey("TeamName");
                int id = camp ? c.i("Team_id") : c.i("BbsTopic_id");
                return ok("成功").with("info", new Row().with("title", c.s(camp ? "TeamName" : "TopicTitle"))
                        .with("usercount", from(camp ? "member" : "join", id).size()).with("id", id).with("isteam", camp ? 0 : c.i("TopicType")));
            }
            case "getMyJoinTeamList":
                return pageOf(teamRows(t -> has("member", u, t.i("Team_id")) && !t.s("CreateUserName").equals(u), r), r);
            case "getMyCreateTeamList":
                return pageOf(teamRows(t -> t.s("CreateUserName").equals(u), r), r);
            case "getTeamListByUserName":
                return pageOf(teamRows(t -> has("member", r.s("username"), t.i("Team_id")), r), r);
            case "getAdviseList":
                return ok("成功").with("info", top(map(db.get("adverts"), ad -> new Row().with("Advert_id", ad.i("Advert_id"))
                        .with("AdvertName", ad.s("AdvertName")).with("AdvertPhoto", r.base + ad.s("AdvertPhoto"))
                        .with("AdvertDesc", ad.s("AdvertDesc")).with("AdvertURL", ad.s("AdvertURL"))), r.i("topnum")));
            case "exitTeam": {
                Row t = team(r.s("teamid"));
                if (t == null) return fail("圈子不存在");
                if (t.s("CreateUserName").equals(u)) return fail("圈主不能退出自己的圈子");
                return link("member", u, t.i("Team_id"), false) ? ok("已退出该圈子") : fail("您不在该圈子中");
            }
            case "createTeam": {
                if (r.s("TeamName").isEmpty()) return fail("圈子名称不能为空");
                if (find("teams", "TeamName", r.s("TeamName")) != null) return fail("该圈子名称已存在");
                db.get("teams").add(new Row().with("Team_id", ++seq).with("TeamName", r.s("TeamName")).with("TeamPhoto", DEFAULT_TEAM_PHOTO)
                        .with("TeamDesc", r.s("TeamDesc")).with("TeamType", 0).with("Vitality", 0).with("CreateUserName", u)
                        .with("CreateTime", now()).with("Author_Id", 0).with("Tribe_ID", (long) r.d("Tribe_ID")).with("Sort", 0));
                link("member", u, seq, true);
                return ok("创建成功");
            }
            default:
                return fail("未知的操作: " + a);
        }
    }

    // ---------------------------------------------------------------- answer rows

    private Row topicRow(Row t, Req r) {
        int id = t.i("BbsTopic_id");
        Row b = find("books", "Book_id", t.s("Book_id"));
        List<Row> posts = filter(db.get("posts"), p -> p.i("BbsTopic_Id") == id);
        String last = t.s("CreateTime");
        for (Row p : posts) if (p.s("CreateTime").compareTo(last) > 0) last = p.s("CreateTime");
        List<Object> photos = t.list("Photos");
        Row book = b == null ? new Row() : bookRow(b, r);
        return person(new Row(), t.s("User_Name")).with("BbsTopic_id", id).with("Id", id).with("TopicType", t.i("TopicType"))
                .with("Book_id", t.i("Book_id")).with("Team_id", t.i("Team_id")).with("TopicTitle", t.s("TopicTitle")).with("TopicContent", t.s("TopicContent"))
                .with("CreateTime", t.s("CreateTime")).with("LastReplyTime", last)
                .with("ReplyCount", posts.size()).with("ReplyUserCount", posts.stream().map(p -> p.s("User_Name")).distinct().count())
                .with("FavoriteCount", from("fav", id).size()).with("ThumbsupNum", from("thumb", id).size())
                .with("isFavorite", has("fav", r.user, id) ? 1 : 0).with("isThumbsup", has("thumb", r.user, id) ? 1 : 0)
                .with("isMyTopic", t.s("User_Name").equals(r.user) ? 1 : 0).with("isFocus", has("follow", r.user, t.s("User_Name")) ? 1 : 0)
                .with("JoinUserCount", from("join", id).size()).with("Vitality", t.i("Vitality"))
                .with("Tribe_ID", (long) t.d("Tribe_ID")).with("TopicPhoto", photos.isEmpty() ? "" : photos.get(0))
                .with("TopicScore", t.d("TopicScore")).with("Gold", t.i("Gold"))
                .with("BookName", book.s("BookName")).with("BookPhoto", book.s("BookPhoto")).with("AuthorName", book.s("AuthorName"))
                .with("Score", book.d("Score")).with("CommentCount", book.i("CommentCount"));
    }

    private Row postRow(Row p, Req r) {
        return person(new Row(), p.s("User_Name")).with("BbsPost_id", p.i("BbsPost_id")).with("BbsTopic_Id", p.i("BbsTopic_Id"))
                .with("PostContent", p.s("PostContent")).with("CreateTime", p.s("CreateTime"))
                .with("isMypost", p.s("User_Name").equals(r.user) ? 1 : 0);
    }

    private Row bookRow(Row b, Req r) {
        int id = b.i("Book_id");
        List<Row> reviews = filter(db.get("topics"), t -> t.i("TopicType") == 1 && t.i("Book_id") == id);
        List<Row> rated = filter(reviews, t -> t.d("TopicScore") > 0);
        double score = rated.stream().mapToDouble(t -> t.d("TopicScore")).average().orElse(0);
        Row type = find("bookTypes", "BookType_id", b.s("BookType_ID"));
        Row team = b.i("Author_ID") > 0 ? find("teams", "Author_Id", b.s("Author_ID")) : null;
        return new Row().with("Book_id", id).with("BookName", b.s("BookName")).with("BookPhoto", r.base + b.s("BookPhoto"))
                .with("BookDesc", b.s("BookDesc")).with("BookType_ID", b.i("BookType_ID")).with("BookTypeTitle", type == null ? "" : type.s("BookTypeTitle"))
                .with("CommentCount", rated.size()).with("Score", Math.round(score * 10) / 10.0).with("CreateTime", b.s("CreateTime"))
                .with("AuthorName", author(b)).with("Author_ID", b.i("Author_ID")).with("ReadCount", b.s("ReadCount"))
                .with("SizeCount", String.format("%.2f", words(b) / 10000.0)).with("Code", b.s("Code")).with("BookSource", b.s("BookSource"))
                .with("BookVitality", b.s("BookVitality")).with("CommentTotal", reviews.size())
                .with("Team_id", team != null ? team.i("Team_id") : b.i("Author_ID") > 0 ? authorTeam(b.i("Author_ID")) : 0).with("isScore", rated(r.user, b) ? 1 : 0);
    }

    private Row teamRow(Row t, Req r) {
        int id = t.i("Team_id");
        Row creator = user(t.s("CreateUserName")), au = find("authors", "Author_ID", t.s("Author_Id"));
        return new Row().with("Team_id", id).with("TeamName", t.s("TeamName")).with("TeamPhoto", t.s("TeamPhoto"))
                .with("TeamDesc", t.s("TeamDesc")).with("TeamType", t.i("TeamType")).with("Vitality", t.i("Vitality"))
                .with("CreateUserName", t.s("CreateUserName")).with("CreateTime", t.s("CreateTime"))
                .with("NickName", creator == null ? "" : creator.s("NickName")).with("AuthorName", au == null ? "" : au.s("AuthorName"))
                .with("Author_Id", t.i("Author_Id")).with("Tribe_ID", (long) t.d("Tribe_ID")).with("UserCount", from("member", id).size())
                .with("isJoinTeam", has("member", r.user, id) ? 1 : 0).with("Sort", t.i("Sort"));
    }

    /** out with the name, nickname, photo and level of the user called name. */
    private Row person(Row out, String name) {
        Row x = user(name);
        return out.with("User_Name", name).with("NickName", x == null ? "" : x.s("NickName"))
                .with("UserPhoto", x == null ? DEFAULT_USER_PHOTO : x.s("UserPhoto")).with("UserLevel", x == null ? 0 : x.i("UserLevel"));
    }

    private Row userRow(String name, Req r) {
        return person(new Row(), name).with("IsFocus", has("follow", r.user, name) ? 1 : 0);
    }

    private Row typeRow(Row t) {
        return new Row().with("BookType_id", t.i("BookType_id")).with("BookTypeTitle", t.s("BookTypeTitle"))
                .with("Code", t.s("Code")).with("ParentId", t.i("ParentId"));
    }

    private List<Row> topicRows(Predicate<Row> f, Req r) {
        List<Row> rows = new ArrayList<>(filter(db.get("topics"), f));
        Collections.reverse(rows); // among topics of the same second, the later added comes first
        rows.sort(Comparator.comparing((Row t) -> t.s("CreateTime")).reversed());
        return map(rows, t -> topicRow(t, r));
    }

    private List<Row> bookRows(Predicate<Row> f, Req r) {
        return map(filter(db.get("books"), f), b -> bookRow(b, r));
    }

    private List<Row> teamRows(Predicate<Row> f, Req r) {
        return map(filter(db.get("teams"), f), t -> teamRow(t, r));
    }

    private List<Row> users(List<String> names, Req r) {
        List<Row> out = new ArrayList<>();
        for (String n : names) if (user(n) != null) out.add(userRow(n, r));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static class Req {
        final Map<String, String> p;
        final String base;
        String user;

        Req(Map<String, String> p, String base) {
            this.p = p;
            this.base = base;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String key) {
            return (int) d(key);
        }
    }

    private Row session(Row x, Req r, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, x.s("User_Name"));
        r.user = x.s("User_Name");
        return ok(msg).with("token", token).with("info", userRow(r.user, r));
    }

    private Row newUser(String name, String nick, String photo, String password) {
        Row x = new Row().with("User_Name", name).with("Password", password).with("NickName", nick.isEmpty() ? name : nick)
                .with("UserPhoto", photo.isEmpty() ? DEFAULT_USER_PHOTO : photo).with("UserLevel", 1).with("Gold", 100)
                .with("Mobile", "").with("CreateTime", now());
        db.get("users").add(x);
        return x;
    }

    private Row toggle(String kind, String u, Object target, boolean exists, boolean on, String okOn, String okOff, String dupOn, String dupOff) {
        if (!exists) return fail("对象不存在");
        return link(kind, u, target, on) ? ok(on ? okOn : okOff) : fail(on ? dupOn : dupOff);
    }

    /** Counts a search for the hot keywords, and gives the key back. */
    private String hit(String key) {
        if (key.isEmpty()) return key;
        Row k = find("keywords", "KeyVal", key);
        if (k == null) db.get("keywords").add(k = new Row().with("KeyVal", key).with("Hits", 0));
        k.put("Hits", k.i("Hits") + 1);
        return key;
    }

    private boolean rated(String u, Row b) {
        return u != null && !filter(db.get("topics"), t -> t.i("TopicType") == 1 && t.i("Book_id") == b.i("Book_id")
                && t.s("User_Name").equals(u) && t.d("TopicScore") > 0).isEmpty();
    }

    private int parentType(Row b) {
        Row type = find("bookTypes", "BookType_id", b.s("BookType_ID"));
        return type == null ? 0 : type.i("ParentId");
    }

    /** The id of the camp that createAuthorTeam makes for an author; the author's books name it before it exists. */
    private static int authorTeam(int authorId) {
        return 500 + authorId;
    }

    private String author(Row b) {
        Row au = find("authors", "Author_ID", b.s("Author_ID"));
        return au == null ? "" : au.s("AuthorName");
    }

    private Row find(String table, String key, Object value) {
        for (Row x : db.get(table)) if (x.s(key).equals(String.valueOf(value))) return x;
        return null;
    }

    private Row user(String name) {
        return find("users", "User_Name", name);
    }

    private Row topic(int id) {
        return find("topics", "BbsTopic_id", id);
    }

    private Row team(String id) {
        return find("teams", "Team_id", id);
    }

    private Row byTribe(String tribeId) {
        if (tribeId.isEmpty() || tribeId.equals("0")) return null;
        Row c = find("teams", "Tribe_ID", tribeId);
        return c != null ? c : find("topics", "Tribe_ID", tribeId);
    }

    private boolean has(String kind, Object who, Object what) {
        return who != null && rel.contains(kind + "|" + who + "|" + what);
    }

    private boolean link(String kind, Object who, Object what, boolean on) {
        String k = kind + "|" + who + "|" + what;
        return on ? rel.add(k) : rel.remove(k);
    }

    /** Everyone who has this relation to `what`. */
    private List<String> from(String kind, Object what) {
        String head = kind + "|", tail = "|" + what;
        List<String> out = new ArrayList<>();
        for (String k : rel)
            if (k.startsWith(head) && k.endsWith(tail) && k.length() > head.length() + tail.length())
                out.add(k.substring(head.length(), k.length() - tail.length()));
        return out;
    }

    private static boolean matches(String key, String... fields) {
        for (String f : fields) if (key.isEmpty() || f.contains(key)) return true;
        return false;
    }

    private static List<Row> page(List<Row> all, Req r, Row res) {
        int size = r.i("pagesize") > 0 ? r.i("pagesize") : 10, index = Math.max(1, r.i("pageindex"));
        int count = (all.size() + size - 1) / size, from = (int) Math.min(all.size(), (long) (index - 1) * size);
        res.with("pagecount", count).with("recordCount", all.size()).with("isnext", index < count ? 1 : 0);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + size)));
    }

    private static Row pageOf(List<Row> all, Req r) {
        Row res = ok("成功");
        return res.with("info", page(all, r, res));
    }

    private static List<Row> top(List<Row> rows, int n) {
        return n > 0 && n < rows.size() ? new ArrayList<>(rows.subList(0, n)) : rows;
    }

    private static List<Row> one(Row x) {
        return new ArrayList<>(Collections.singletonList(x));
    }

    private static List<Row> filter(List<Row> rows, Predicate<Row> f) {
        return rows.stream().filter(f).collect(Collectors.toList());
    }

    private static List<Row> map(List<Row> rows, Function<Row, Row> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    private static Comparator<Row> desc(String key) {
        return Comparator.comparingDouble((Row x) -> -x.d(key));
    }

    private static Row ok(String msg) {
        return new Row().with("status", 1).with("status_msg", msg);
    }

    private static Row fail(String msg) {
        return new Row().with("status", 0).with("status_msg", msg);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
