// Stand-in for the product's server, used for running and testing the client: HTTP front and main.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves GET .../cr/getReg.jsp (registration: answers the controller address) and
 * POST .../Controler.jsp (a raw request packet in, a zlib-compressed reply packet out). Paths are
 * matched on the path part only, so the absolute request URIs a proxy receives work too. Binds
 * 127.0.0.1 only.
 */
public final class StubServer {
    /** The version the client expects (its Codes.code). */
    public static final String DEFAULT_VERSION = "1003";

    private final HttpServer http;
    private final StubServices services;
    private final StubData data;
    private volatile String version = DEFAULT_VERSION;

    private StubServer(int port, File dataDir) throws IOException {
        data = new StubData(dataDir);
        services = new StubServices(data, this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data in dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The version reported in every reply; a LOGIN whose version differs gets an update URL. */
    public void setVersion(String v) {
        version = v == null ? DEFAULT_VERSION : v;
    }

    public String getVersion() {
        return version;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex; InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path;
            byte[] body = in.readAllBytes();
            if (path.endsWith("/getReg.jsp") && "GET".equals(ex.getRequestMethod())) {
                reply(ex, 200, "text/plain; charset=UTF-8", register(ex.getRequestURI().getRawQuery()));
            } else if (path.endsWith("Controler.jsp") && "POST".equals(ex.getRequestMethod())) {
                Packet req;
                try {
                    req = Packet.parse(body);
                } catch (IOException e) {
                    reply(ex, 400, "text/plain; charset=UTF-8", ("bad packet: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Packet res = services.handle(req);
                reply(ex, 200, "application/octet-stream", res.toZlib());
            } else if (path.endsWith("/getReg.jsp") || path.endsWith("Controler.jsp")) {
                reply(ex, 405, "text/plain; charset=UTF-8", ("method not allowed: " + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private byte[] register(String rawQuery) {
        String cn = "", uid = "";
        for (String p : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] kv = p.split("=", 2);
            String v = kv.length > 1 ? decode(kv[1]) : "";
            cn = "cn".equals(kv[0]) ? v : cn;
            uid = "uid".equals(kv[0]) ? v : uid;
        }
        StubData.User u;
        synchronized (data) {
            u = data.users.get(uid);
        }
        String text = u != null && u.cn.equals(cn) ? "127.0.0.1:" + getPort() : "!" + data.msg("badReg", cn, uid);
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [port] [dataDir] [--version V]; defaults 8080 and stubs/data (or data). */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        File dir = null;
        String v = DEFAULT_VERSION;
        int pos = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--version".equals(args[i]) && i + 1 < args.length) {
                v = args[++i];
            } else if (pos++ == 0) {
                port = Integer.parseInt(args[i]);
            } else {
                dir = new File(args[i]);
            }
        }
        if (dir == null) {
            dir = new File("stubs/data").isDirectory() ? new File("stubs/data") : new File("data");
        }
        StubServer s = start(port, dir);
        s.setVersion(v);
        System.out.println("StubServer ready on 127.0.0.1:" + s.getPort() + " data=" + dir.getPath() + " version=" + v);
    }
}
