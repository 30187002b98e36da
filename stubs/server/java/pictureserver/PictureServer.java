/*
 * Stand-in for the app's picture server (http://api.server.example/PictureManagement/API/), which
 * can't be had here. A small working replacement after ../shared/API.md: it keeps users, pictures,
 * likes and reports in memory, starting from data.txt beside it, computes every XML answer from
 * that state and serves the placeholder picture files at its own loopback address. The app keeps
 * its URLs: point java.net's http proxy at this server (useAsProxy) and it answers by path.
 * Run on its own: java pictureserver.PictureServer PORT
 */
package pictureserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PictureServer {

    public static final int PAGE_SIZE = 6;
    private static final String API = "/PictureManagement/API/";
    private static final String FILES = "/files/";
    private static final String DEFAULT_AVATAR = "avatar_grey.png";

    public static class User {
        public String id, name, email, password, mobile, deviceId, avatar;
    }

    public static class Picture {
        public String id, owner, category, description, file;
        public int views, likes, downloads, spam;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Picture> pictures = new LinkedHashMap<>();
    /** Likes as {picture id, user id}, oldest first. */
    public final List<String[]> likes = new ArrayList<>();
    /** Reports as {picture id, user id, reason code}. */
    public final List<String[]> reports = new ArrayList<>();
    /** Every API call as "name?query", for a look at what the app asked. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    public PictureServer(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PictureServer server = new PictureServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Picture server stand-in on " + server.base());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sends java.net's plain http requests (the app's XMLParser) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void load() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PictureServer.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals("user")) {
                    User u = new User();
                    u.id = f[1]; u.name = f[2]; u.email = f[3]; u.password = f[4];
                    u.mobile = f[5]; u.deviceId = f[6]; u.avatar = f[7];
                    users.put(u.id, u);
                } else if (f[0].equals("picture")) {
                    Picture p = new Picture();
                    p.id = f[1]; p.owner = f[2]; p.category = f[3]; p.description = f[4];
                    p.views = Integer.parseInt(f[5]); p.likes = Integer.parseInt(f[6]);
                    p.downloads = Integer.parseInt(f[7]); p.spam = Integer.parseInt(f[8]); p.file = f[9];
                    pictures.put(p.id, p);
                } else if (f[0].equals("like")) {
                    likes.add(new String[] {f[1], f[2]});
                }
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES)) {
                InputStream file = path.contains("..") ? null
                        : PictureServer.class.getResourceAsStream(path.substring(FILES.length()));
                if (file == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    try (InputStream in = file) {
                        reply(exchange, 200, "image/png", in.readAllBytes());
                    }
                }
                return;
            }
            String name = path.startsWith(API) ? path.substring(API.length()) : "";
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(name + "?" + query);
            String xml = answer(name, params(query));
            if (xml == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, "text/xml; charset=utf-8",
                        ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The XML answer of one API call, or null for a name the API doesn't have. */
    private String answer(String name, Map<String, String> q) {
        switch (name) {
            case "xml_login.aspx": return login(q.get("uname"), q.get("pwd"));
            case "xml_registration.aspx": return register(q);
            case "xml_imagebyid.aspx": return image(q.get("id"));
            case "xml_userprofile.aspx": return profile(q.get("uid"));
            case "xml_UploadedImageByUser.aspx": return list(uploadedBy(q.get("uid")));
            case "xml_ImageLikeUserId.aspx": return list(likedBy(q.get("uid")));
            case "xml_ImageLike.aspx": return like(q.get("ImageId"), q.get("UserId"), q.get("Type"));
            case "xml_reportspam.aspx": return report(q.get("ImageId"), q.get("uid"), q.get("abuseid"));
            case "xml_updatecount.aspx": return download(q.get("ImageId"), q.get("Type"));
            case "xml_RecentImages.aspx": return recent(q.get("cid"), q.get("page"));
            default: return null;
        }
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    private String login(String email, String password) {
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password)) {
            return userDetail(null, "Wrong email or password");
        }
        return userDetail(u, "");
    }

    private String register(Map<String, String> q) {
        String email = q.getOrDefault("uname", "").trim();
        if (userByEmail(email) != null) {
            return userDetail(null, "Already Exist");
        }
        if (email.isEmpty() || q.getOrDefault("pwd", "").isEmpty()) {
            return userDetail(null, "Email and password are required");
        }
        User u = new User();
        u.id = String.valueOf(nextId(users.keySet()));
        u.name = q.getOrDefault("name", "");
        u.email = email;
        u.password = q.get("pwd");
        u.mobile = q.getOrDefault("mobile", "");
        u.deviceId = q.getOrDefault("deviceid", "");
        u.avatar = DEFAULT_AVATAR;
        users.put(u.id, u);
        return userDetail(u, "");
    }

    private static int nextId(Iterable<String> ids) {
        int max = 0;
        for (String id : ids) {
            max = Math.max(max, Integer.parseInt(id));
        }
        return max + 1;
    }

    private String userDetail(User u, String message) {
        return element("UserDetail",
                "UserId", u == null ? "" : u.id,
                "Name", u == null ? "" : u.name,
                "UserName", u == null ? "" : u.email,
                "Password", u == null ? "" : u.password,
                "MobileNumber", u == null ? "" : u.mobile,
                "Message", message);
    }

    private String image(String id) {
        Picture p = pictures.get(id);
        if (p == null) {
            return element("Image", "Message", "Image not found");
        }
        p.views++;
        User owner = users.get(p.owner);
        return element("Image",
                "ImageId", p.id, "UserId", p.owner, "Name", owner.name,
                "UserImage", file(owner.avatar), "CategoryId", p.category, "OrgImage", file(p.file),
                "ViewCount", String.valueOf(p.views), "DownloadCount", String.valueOf(p.downloads),
                "SpamCount", String.valueOf(p.spam), "LikeCount", String.valueOf(p.likes),
                "Description", p.description, "Message", "");
    }

    private String profile(String id) {
        User u = users.get(id);
        if (u == null) {
            return element("User", "Message", "User not found");
        }
        return element("User",
                "UserId", u.id, "Name", u.name, "UserName", u.email, "UserImage", file(u.avatar),
                "LikeCount", String.valueOf(likedBy(id).size()),
                "UploadCount", String.valueOf(uploadedBy(id).size()),
                "FollowingCount", "0", "FollowersCount", "0", "Message", "");
    }

    /** The user's pictures, newest (highest id) first. */
    private List<Picture> uploadedBy(String userId) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (p.owner.equals(userId)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** The pictures the user liked, the latest like first. */
    private List<Picture> likedBy(String userId) {
        List<Picture> list = new ArrayList<>();
        for (String[] like : likes) {
            if (like[1].equals(userId)) {
                list.add(0, pictures.get(like[0]));
            }
        }
        return list;
    }

    private String recent(String category, String page) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (p.category.equals(category)) {
                list.add(0, p);
            }
        }
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        return list(from < 0 || from >= list.size() ? Collections.<Picture>emptyList()
                : list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private String list(List<Picture> list) {
        StringBuilder xml = new StringBuilder("<Images>");
        for (Picture p : list) {
            xml.append(element("Image", "ImageId", p.id, "CategoryId", p.category,
                    "ThumbImage", file(p.file), "GridImage", file(p.file), "OrgImage", file(p.file),
                    "Message", ""));
        }
        return xml.append("</Images>").toString();
    }

    private String like(String imageId, String userId, String type) {
        Picture p = pictures.get(imageId);
        if (p == null || !users.containsKey(userId)) {
            return likeDetail("Image or user not found");
        }
        if (!"Like".equals(type)) {
            return likeDetail("Unknown Type");
        }
        for (String[] like : likes) {
            if (like[0].equals(imageId) && like[1].equals(userId)) {
                return likeDetail("Already Exist");
            }
        }
        likes.add(new String[] {imageId, userId});
        p.likes++;
        return likeDetail("Success");
    }

    private String report(String imageId, String userId, String reason) {
        Picture p = pictures.get(imageId);
        if (p == null) {
            return likeDetail("Image not found");
        }
        reports.add(new String[] {imageId, userId, reason});
        p.spam++;
        return likeDetail("Success");
    }

    private String download(String imageId, String type) {
        Picture p = pictures.get(imageId);
        if (p == null || !"download".equals(type)) {
            return likeDetail("Image not found");
        }
        p.downloads++;
        return likeDetail("Success");
    }

    private static String likeDetail(String message) {
        return element("LikeDetail", "Message", message);
    }

    private String file(String name) {
        return base() + FILES + name;
    }

    /** One element holding a child element for each name and value pair. */
    private static String element(String name, String... children) {
        StringBuilder xml = new StringBuilder("<").append(name).append(">");
        for (int i = 0; i < children.length; i += 2) {
            xml.append('<').append(children[i]).append('>').append(escape(children[i + 1]))
                    .append("</").append(children[i]).append('>');
        }
        return xml.append("</").append(name).append(">").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
