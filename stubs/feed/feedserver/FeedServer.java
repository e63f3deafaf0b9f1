/*
 * Stand-in for the app's feed server, which its URLs name but which cannot be reached here.
 * It answers every feed request from the items in items.txt beside it: it filters them by the
 * query, pages them twelve at a time (newest first), searches them and builds category lists
 * from them; pictures come from picture.png. The app reaches it through the JVM's http.proxyHost
 * and http.proxyPort settings, so it answers from the path and query whatever the host.
 * Run: java stubs/feed/feedserver/FeedServer.java PORT
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class FeedServer {

    static final int PAGE = 12;
    static final String FEED_PATH = "/rss/m/a/j4.asp";

    /** One line of items.txt. */
    static final class Item {
        int guid;
        String kind, catid, category, group, title, text;
        boolean picture;
    }

    private final List<Item> items = new ArrayList<>();
    private final byte[] picture;
    private final HttpServer server;

    private FeedServer(Path data, int port) throws IOException {
        for (String line : Files.readAllLines(data.resolve("items.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Item item = new Item();
            item.guid = Integer.parseInt(f[0]);
            item.kind = f[1];
            item.catid = f[2];
            item.category = f[3];
            item.group = f[4];
            item.title = f[5];
            item.text = f[6];
            item.picture = "y".equals(f[7]);
            items.add(item);
        }
        items.sort((a, b) -> b.guid - a.guid);
        picture = Files.readAllBytes(data.resolve("picture.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one) with the data in dataDir. */
    public static FeedServer start(Path dataDir, int port) throws IOException {
        return new FeedServer(dataDir, port);
    }

    /** Starts it with the data beside this file in the project (the working directory). */
    public static FeedServer start(int port) throws IOException {
        return start(Paths.get("stubs", "feed", "feedserver"), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = start(Integer.parseInt(args[0]));
        System.out.println("feed server on 127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type;
        if (uri.getPath().startsWith("/pics/")) {
            body = picture;
            type = "image/png";
        } else if (uri.getPath().equals(FEED_PATH)) {
            body = feed("http://" + host, query(uri.getRawQuery())).getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        }
        return query;
    }

    /** The feed document that answers one query. */
    String feed(String base, Map<String, String> q) {
        String ctype = q.getOrDefault("ctype", "");
        String parent = q.getOrDefault("parent", "").toLowerCase();
        if (ctype.equals("cat")) {
            return categories(base, q);
        }
        Predicate<Item> match;
        boolean search = ctype.equals("search");
        if (search) {
            String type = q.getOrDefault("type", "");
            String text = q.getOrDefault("q", "").toLowerCase();
            Predicate<Item> kind = type.equals("jokes") ? i -> i.kind.equals("jokes")
                    : type.equals("video") ? i -> i.kind.equals("video")
                    : parent.contains("restricted") ? i -> i.kind.equals("restricted")
                    : i -> i.kind.equals("sms") || i.kind.equals("hinglish");
            match = kind.and(i -> (i.title + " " + i.category + " " + i.text).toLowerCase().contains(text));
        } else if (ctype.equals("hindijokes")) {
            match = i -> i.kind.equals("jokes");
        } else if (ctype.equals("video")) {
            match = i -> i.kind.equals("video");
        } else if (parent.contains("restricted")) {
            match = i -> i.kind.equals("restricted");
        } else if (q.containsKey("catid")) {
            match = i -> !i.kind.equals("jokes") && !i.kind.equals("video");
        } else {
            match = i -> i.kind.equals("sms");
        }
        if (q.containsKey("catid")) {
            match = match.and(i -> i.catid.equals(q.get("catid")));
        }
        List<Item> hits = new ArrayList<>();
        for (Item item : items) {
            if (match.test(item)) {
                hits.add(item);
            }
        }
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int from = Math.min(hits.size(), (page - 1) * PAGE);
        int to = Math.min(hits.size(), from + PAGE);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss><channel>\n");
        for (Item item : hits.subList(from, to)) {
            xml.append(item(base, item, search));
        }
        String next = "";
        if (to < hits.size()) {
            Map<String, String> nextQuery = new LinkedHashMap<>(q);
            nextQuery.put("page", String.valueOf(page + 1));
            next = cdata(url(base, nextQuery));
        }
        return xml.append("<nextpage>").append(next).append("</nextpage>\n</channel></rss>\n").toString();
    }

    private String item(String base, Item item, boolean search) {
        String caturl = categoryUrl(base, item);
        String pic = item.picture ? base + "/pics/" + item.guid + ".png" : "";
        StringBuilder xml = new StringBuilder("<item catname=\"").append(attribute(entities(item.category)))
                .append("\" caturl=\"").append(attribute(caturl));
        if (search) {
            xml.append("\" parent=\"").append(attribute(entities(item.category)));
        }
        xml.append("\">\n<guid>").append(item.guid).append("</guid>\n")
                .append("<title>").append(cdata(entities(item.title))).append("</title>\n")
                .append("<title1>").append(cdata(entities(item.category) + " SMS")).append("</title1>\n")
                .append("<description>").append(cdata(entities(item.text))).append("</description>\n")
                .append("<url>").append(cdata(search ? caturl : base + "/item/" + item.guid)).append("</url>\n");
        if (item.kind.equals("video")) {
            xml.append("<image>").append(cdata(pic)).append("</image>\n")
                    .append("<video_file>").append(cdata(base + "/videos/" + item.guid + ".mp4")).append("</video_file>\n")
                    .append("<video_type>mp4</video_type>\n")
                    .append("<time>0").append(item.guid % 10).append(":30</time>\n");
        } else {
            xml.append("<picsms>").append(cdata(pic)).append("</picsms>\n")
                    .append("<image>").append(cdata(pic)).append("</image>\n");
        }
        return xml.append("<views>").append(item.guid % 100).append("</views>\n</item>\n").toString();
    }

    /** A category list: one item per category of the chosen items, in feed order. */
    private String categories(String base, Map<String, String> q) {
        String parent = q.getOrDefault("parent", "").toLowerCase();
        String subcat = q.get("subcat");
        Predicate<Item> match = subcat != null ? i -> i.kind.equals("sms") && i.group.equalsIgnoreCase(subcat)
                : parent.equals("4") ? i -> i.kind.equals("jokes")
                : parent.equals("video") ? i -> i.kind.equals("video")
                : i -> i.kind.equals("restricted");
        Map<String, Item> first = new LinkedHashMap<>();
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Item item : items) {
            if (match.test(item)) {
                first.putIfAbsent(item.catid, item);
                count.merge(item.catid, 1, Integer::sum);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss><channel>\n");
        for (Item item : first.values()) {
            xml.append("<item>\n<title>").append(cdata(entities(item.category))).append("</title>\n")
                    .append("<url>").append(cdata(categoryUrl(base, item))).append("</url>\n")
                    .append("<views>").append(count.get(item.catid)).append("</views>\n</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String categoryUrl(String base, Item item) {
        String ctype = item.kind.equals("jokes") ? "hindijokes" : item.kind.equals("video") ? "video" : "sms";
        return base + FEED_PATH + "?ctype=" + ctype + "&catid=" + item.catid;
    }

    private static String url(String base, Map<String, String> q) {
        StringBuilder url = new StringBuilder(base).append(FEED_PATH);
        char separator = '?';
        for (Map.Entry<String, String> e : q.entrySet()) {
            url.append(separator).append(e.getKey()).append('=').append(e.getValue().replace(" ", "%20"));
            separator = '&';
        }
        return url.toString();
    }

    /** Writes each character outside ASCII as an HTML numeric entity, as the app's feeds carry Hindi. */
    static String entities(String text) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(c -> {
            if (c < 128) {
                out.appendCodePoint(c);
            } else {
                out.append("&#").append(c).append(';');
            }
        });
        return out.toString();
    }

    private static String cdata(String text) {
        return text.isEmpty() ? "" : "<![CDATA[" + text + "]]>";
    }

    private static String attribute(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
