package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the photo-sharing site's web server (not the site itself): it serves, over HTTPS
 * on this machine, the post pages and media that the app's parsers read, built from a folder of
 * media files. Layout of the folder: ROOT/USER/CODE/ files, one folder per post, whose media
 * (.jpg, .jpeg, .png, .mp4) are its items in name order; a video item takes the image of the
 * same base name as its cover; caption.txt holds the caption; ROOT/USER/profile.jpg or .png is
 * the owner's picture; an empty file named "private" makes the post private, served only to a request
 * whose Cookie header holds the login cookies sessionid and ds_user_id (to others, the login page,
 * with no PostPage entry). For each post it answers:
 * <ul>
 * <li>/p/CODE/ : the page, with og meta tags and window._sharedData (entry_data.PostPage);</li>
 * <li>/p/CODE/?__a=1 : the JSON {"graphql":{"shortcode_media":...}};</li>
 * <li>/media/USER/CODE/FILE and /media/USER/profile.*: the files;</li>
 * </ul>
 * and 404 to everything else. The host names are pointed at this machine by a setting (the JVM's
 * jdk.net.hosts.file), and the certificate it makes (keytool) is in DIR/trust.jks for the client's
 * javax.net.ssl.trustStore.
 * Run: java -cp target/classes site.SiteServer ROOT [DIR] [PORT] (DIR target/site, PORT 443).
 */
public class SiteServer {
    public static final String HOST = "www.instagram.com";
    private static final String PASSWORD = "changeit";

    private final File root;
    private HttpsServer server;

    public SiteServer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 1 ? args[1] : "target/site");
        if ("--certificate".equals(args[0])) {
            // The build makes it before the tests, so their JVM finds its trust store from the start.
            makeCertificate(dir);
            return;
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        new SiteServer(new File(args[0])).start(dir, port);
        System.out.println("site: serving " + new File(args[0]).getAbsolutePath() + " on port " + port
                + "; trust store " + new File(dir, "trust.jks").getAbsolutePath());
    }

    /**
     * Makes the certificate in dir when it is not there yet, and starts serving on the loopback
     * address.
     */
    public void start(File dir, int port) throws Exception {
        File keys = makeCertificate(dir);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static File makeCertificate(File dir) throws Exception {
        File keys = new File(dir, "site.p12");
        File trust = new File(dir, "trust.jks");
        if (keys.exists() && trust.exists()) {
            return keys;
        }
        dir.mkdirs();
        keys.delete();
        trust.delete();
        File cert = new File(dir, "site.cer");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:instagram.com",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "site", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        // A JKS store: its certificates read without the password, as the JVM reads a trust store.
        run(keytool, "-importcert", "-noprompt", "-alias", "site", "-file", cert.getPath(),
                "-storetype", "JKS", "-keystore", trust.getPath(), "-storepass", PASSWORD);
        return keys;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            String[] parts = path.split("/");
            if (parts.length == 3 && parts[1].equals("p")) {
                File post = findPost(parts[2]);
                if (post != null && new File(post, "private").isFile() && !loggedIn(exchange)) {
                    send(exchange, 200, "text/html", "<html><body><script type=\"text/javascript\">window._sharedData = "
                            + "{\"entry_data\":{\"LoginAndSignupPage\":[{}]}};</script></body></html>");
                    return;
                }
                if (post != null) {
                    String media = shortcodeMedia(post);
                    if (query != null && query.contains("__a=1")) {
                        send(exchange, 200, "application/json", "{\"graphql\":{\"shortcode_media\":" + media + "}}");
                    } else {
                        send(exchange, 200, "text/html", page(post, media));
                    }
                    return;
                }
            } else if (parts.length >= 4 && parts[1].equals("media")) {
                File file = new File(root, path.substring("/media/".length()));
                if (!path.contains("..") && file.isFile()) {
                    sendFile(exchange, file);
                    return;
                }
            }
            // Profile pages and every other path that the real site answers get this 404 here;
            // only post pages and media are served.
            send(exchange, 404, "text/html", "<html><body><div class=\"error-container\">Page Not Found</div></body></html>");
        } finally {
            exchange.close();
        }
    }

    private static boolean loggedIn(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        // Only the presence of the two cookie names is checked, not their values, so any session
        // is let in; the real site accepts only a valid session.
        return cookie != null && cookie.contains("sessionid=") && cookie.contains("ds_user_id=");
    }

    private File findPost(String code) {
        File[] users = root.listFiles(File::isDirectory);
        if (users != null) {
            for (File user : users) {
                File post = new File(user, code);
                if (post.isDirectory() && !items(post).isEmpty()) {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * The post's items in name order: each video with its cover image, each other image alone.
     */
    private static List<File[]> items(File post) {
        File[] files = post.listFiles(File::isFile);
        List<File[]> items = new ArrayList<>();
        if (files == null) {
            return items;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".mp4")) {
                items.add(new File[]{file, cover(files, file)});
            } else if (isImage(name) && !isCover(files, file)) {
                items.add(new File[]{file});
            }
        }
        return items;
    }

    private static boolean isImage(String name) {
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static File cover(File[] files, File video) {
        for (File file : files) {
            if (file != video && isImage(file.getName().toLowerCase(Locale.ROOT)) && baseName(file).equals(baseName(video))) {
                return file;
            }
        }
        return null;
    }

    private static boolean isCover(File[] files, File image) {
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4") && baseName(file).equals(baseName(image))) {
                return true;
            }
        }
        return false;
    }

    private String url(File file) {
        String relative = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        // Every media url points back at this host under /media/, whereas the real site's
        // display_url, video_url and profile_pic_url point at separate content-delivery hosts.
        return "https://" + HOST + "/media/" + relative;
    }

    /**
     * The item's image url; a video without a cover image shows its own url.
     */
    private String imageUrl(File[] item) {
        return url(item.length > 1 && item[1] != null ? item[1] : item[0]);
    }

    private static boolean isVideo(File[] item) {
        return item[0].getName().toLowerCase(Locale.ROOT).endsWith(".mp4");
    }

    private String shortcodeMedia(File post) throws IOException {
        List<File[]> items = items(post);
        File[] first = items.get(0);
        File user = post.getParentFile();
        File caption = new File(post, "caption.txt");
        String text = caption.isFile() ? new String(Files.readAllBytes(caption.toPath()), StandardCharsets.UTF_8).trim() : "";
        String picture = "";
        for (String name : new String[]{"profile.jpg", "profile.png"}) {
            if (new File(user, name).isFile()) {
                picture = url(new File(user, name));
            }
        }
        StringBuilder json = new StringBuilder("{");
        String type = items.size() > 1 ? "GraphSidecar" : isVideo(first) ? "GraphVideo" : "GraphImage";
        field(json, "__typename", type).append(',');
        field(json, "shortcode", post.getName()).append(',');
        field(json, "display_url", imageUrl(first)).append(',');
        json.append("\"is_video\":").append(items.size() == 1 && isVideo(first)).append(',');
        if (items.size() == 1 && isVideo(first)) {
            field(json, "video_url", url(first[0])).append(',');
        }
        json.append("\"owner\":{");
        field(json, "username", user.getName()).append(',');
        // full_name is always the folder's name here, the same as username; on the real site it is
        // the name the owner set, which can differ from the username or be empty.
        field(json, "full_name", user.getName()).append(',');
        field(json, "profile_pic_url", picture).append("},");
        json.append("\"edge_media_to_caption\":{\"edges\":[");
        if (!text.isEmpty()) {
            json.append("{\"node\":{");
            field(json, "text", text).append("}}");
        }
        json.append("]}");
        if (items.size() > 1) {
            json.append(",\"edge_sidecar_to_children\":{\"edges\":[");
            for (int i = 0; i < items.size(); i++) {
                File[] item = items.get(i);
                json.append(i == 0 ? "" : ",").append("{\"node\":{");
                field(json, "display_url", imageUrl(item)).append(',');
                json.append("\"is_video\":").append(isVideo(item));
                if (isVideo(item)) {
                    json.append(',');
                    field(json, "video_url", url(item[0]));
                }
                json.append("}}");
            }
            json.append("]}");
        }
        return json.append('}').toString();
    }

    private String page(File post, String media) throws IOException {
        List<File[]> items = items(post);
        File[] first = items.get(0);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head>\n");
        File caption = new File(post, "caption.txt");
        // Each #word of the caption is one hashtag meta tag, as the site's pages give them.
        Matcher tag = Pattern.compile("#(\\w+)").matcher(caption.isFile()
                ? new String(Files.readAllBytes(caption.toPath()), StandardCharsets.UTF_8) : "");
        while (tag.find()) {
            html.append("<meta property=\"instapp:hashtags\" content=\"").append(tag.group(1)).append("\" />\n");
        }
        html.append("<meta property=\"og:image\" content=\"").append(imageUrl(first)).append("\" />\n");
        if (items.size() == 1 && isVideo(first)) {
            html.append("<meta property=\"og:video\" content=\"").append(url(first[0])).append("\" />\n");
        }
        html.append("<link rel=\"alternate\" href=\"android-app://com.instagram.android/https/instagram.com/p/")
                .append(post.getName()).append("/\" />\n");
        html.append("</head><body>\n<script type=\"text/javascript\">window._sharedData = ")
                .append("{\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":").append(media)
                .append("}}]}};</script>\n</body></html>\n");
        return html.toString();
    }

    private static StringBuilder field(StringBuilder json, String name, String value) {
        json.append('"').append(name).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c == '\n') {
                json.append("\\n");
            } else if (c < 0x20 || c == '<' || c == '>') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"');
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // The whole file is always sent with status 200 and any Range header is ignored, whereas
        // the real media hosts answer a byte range with 206 Partial Content.
        exchange.sendResponseHeaders(200, head ? -1 : file.length());
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }
}
