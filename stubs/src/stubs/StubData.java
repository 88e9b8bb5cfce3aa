// Stand-in for the product's server, used for running and testing the client: the data it serves.
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything read from the data folder at start. Changes (passwords, records) stay in memory; the
 * files are never written.
 */
final class StubData {
    static final char F = '\u0001', FIELDS = '\u0003', RECORDS = '\u0005';

    static final class User {
        final String cn, uid, name;
        String pass;

        User(String cn, String uid, String pass, String name) {
            this.cn = cn;
            this.uid = uid;
            this.pass = pass;
            this.name = name;
        }
    }

    static final class Table {
        final List<String> cols;
        final List<String[]> rows = new ArrayList<>();

        Table(List<String> cols) {
            this.cols = cols;
        }

        int col(String name) {
            return cols.indexOf(name);
        }

        String[] newRow() {
            String[] r = new String[cols.size()];
            Arrays.fill(r, "");
            return r;
        }
    }

    /** One query or result definition plus the server-side rules of a result block. */
    static final class Def {
        final String name;
        String alias = "", table;
        final List<String[]> params = new ArrayList<>(), fields = new ArrayList<>();
        final Map<String, String> ext = new LinkedHashMap<>(), refs = new HashMap<>();
        final Map<String, String[]> attach = new HashMap<>();

        Def(String name) {
            this.name = name;
        }

        /** The definition line as the client's MenuEntry parses it. */
        String wire() {
            StringBuilder b = new StringBuilder(name);
            if (!alias.isEmpty()) {
                b.append('|').append(alias);
            }
            for (String[] p : params) {
                b.append(F).append(p[0]).append(F).append(p[1]);
            }
            b.append(':');
            for (int i = 0; i < fields.size(); i++) {
                b.append(i > 0 ? String.valueOf(FIELDS) : "").append(String.join(String.valueOf(F), fields.get(i)));
            }
            return b.toString();
        }

        /** Fields that are grid columns, i.e. all but type 18, in order. */
        List<String[]> columns() {
            List<String[]> out = new ArrayList<>();
            for (String[] f : fields) {
                if (!"18".equals(f[4].trim())) {
                    out.add(f);
                }
            }
            return out;
        }

        String[] field(String id) {
            for (String[] f : fields) {
                if (f[2].equals(id)) {
                    return f;
                }
            }
            return null;
        }
    }

    static final class Submit {
        final String table;
        final List<String> required;

        Submit(String table, List<String> required) {
            this.table = table;
            this.required = required;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<String> menu;
    final Map<String, Def> queries = new LinkedHashMap<>(), results = new LinkedHashMap<>();
    final Map<String, Submit> submits = new HashMap<>();
    final Map<String, Table> tables = new HashMap<>();
    final Map<String, List<String[]>> trees = new HashMap<>();
    final Map<String, String> pages = new HashMap<>(), messages = new HashMap<>();
    final Map<String, byte[]> attachments = new HashMap<>();
    final byte[] spriteSheet, iconStrip;

    StubData(File dir) throws IOException {
        if (!new File(dir, "users.txt").isFile()) {
            throw new IOException("no users.txt in data folder " + dir.getAbsolutePath());
        }
        for (String line : lines(new File(dir, "users.txt"))) {
            String[] p = line.trim().split("\\s+", 4);
            users.put(p[1], new User(p[0], p[1], p[2], p.length > 3 ? p[3] : p[1]));
        }
        menu = lines(new File(dir, "menu.txt"));
        for (String line : lines(new File(dir, "messages.txt"))) {
            int eq = line.indexOf('=');
            messages.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        readDefs(new File(dir, "defs.txt"));
        for (Def d : results.values()) {
            loadTable(dir, d.table);
            for (String t : d.refs.values()) {
                loadTable(dir, t);
            }
        }
        for (Submit s : submits.values()) {
            loadTable(dir, s.table);
        }
        for (File f : list(dir)) {
            String n = f.getName();
            if (n.startsWith("tree_") && n.endsWith(".txt")) {
                List<String[]> nodes = new ArrayList<>();
                for (String line : lines(f)) {
                    String[] p = Arrays.copyOf(line.split(",", -1), 4);
                    for (int i = 0; i < 4; i++) {
                        p[i] = p[i] == null ? "" : p[i].trim();
                    }
                    nodes.add(p);
                }
                trees.put(n.substring(5, n.length() - 4), nodes);
            }
        }
        for (File f : list(new File(dir, "pages"))) {
            String n = f.getName();
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            pages.put(n.endsWith(".xml") ? n.substring(0, n.length() - 4) : n,
                    text.replaceAll("(?s)<!--.*?-->", "").trim());
        }
        for (File f : list(new File(dir, "attach"))) {
            attachments.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        spriteSheet = bytes(new File(dir, "images/sprites.png"));
        iconStrip = bytes(new File(dir, "images/icons.png"));
    }

    private void readDefs(File file) throws IOException {
        Def cur = null;
        for (String line : lines(file)) {
            String[] w = line.trim().split("\\s+");
            String rest = line.trim().substring(w[0].length()).trim();
            switch (w[0]) {
                case "query":
                case "result": {
                    String[] na = w[1].split("\\|", 2);
                    cur = new Def(na[0]);
                    cur.alias = na.length > 1 ? na[1] : "";
                    for (int i = 2; i < w.length; i++) {
                        String[] kv = w[i].split("=", 2);
                        cur.params.add(new String[] {kv[0], kv.length > 1 ? kv[1] : kv[0]});
                    }
                    ("query".equals(w[0]) ? queries : results).put(cur.name, cur);
                    break;
                }
                case "f": {
                    String[] p = rest.split(",", 14);
                    if (p.length < 11 || p.length > 14) {
                        throw new IOException(file + ": a field needs 11 to 14 parts: " + line);
                    }
                    p = Arrays.copyOf(p, 14);
                    for (int i = 0; i < 14; i++) {
                        p[i] = p[i] == null ? "" : p[i];
                    }
                    def(cur, line).fields.add(p);
                    break;
                }
                case "table":
                    def(cur, line).table = w[1];
                    break;
                case "ext":
                    def(cur, line).ext.put(w[1], rest.substring(w[1].length()).trim());
                    break;
                case "attach":
                    def(cur, line).attach.put(w[1], new String[] {w[2], w[3]});
                    break;
                case "ref":
                    def(cur, line).refs.put(w[1], w[2]);
                    break;
                case "submit":
                    submits.put(w[1], new Submit(w[2], Arrays.asList(w).subList(3, w.length)));
                    cur = null;
                    break;
                default:
                    throw new IOException(file + ": unknown line: " + line);
            }
        }
    }

    private static Def def(Def cur, String line) throws IOException {
        if (cur == null) {
            throw new IOException("defs.txt: line outside a query/result block: " + line);
        }
        return cur;
    }

    private void loadTable(File dir, String name) throws IOException {
        if (name == null || tables.containsKey(name)) {
            return;
        }
        List<String> ls = lines(new File(dir, name + ".txt"));
        Table t = new Table(Arrays.asList(ls.get(0).trim().split("\\|", -1)));
        for (String line : ls.subList(1, ls.size())) {
            String[] r = t.newRow();
            String[] p = line.split("\\|", -1);
            System.arraycopy(p, 0, r, 0, Math.min(p.length, r.length));
            t.rows.add(r);
        }
        tables.put(name, t);
    }

    /** Non-blank lines that do not start with '#', UTF-8. */
    static List<String> lines(File f) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            l = l.replace("\uFEFF", "");
            if (!l.trim().isEmpty() && !l.trim().startsWith("#")) {
                out.add(l);
            }
        }
        return out;
    }

    private static List<File> list(File dir) {
        File[] fs = dir.listFiles(File::isFile);
        List<File> out = fs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(fs));
        out.sort(null);
        return out;
    }

    private static byte[] bytes(File f) throws IOException {
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    String msg(String key, Object... args) {
        String s = messages.getOrDefault(key, key);
        for (int i = 0; i < args.length; i++) {
            s = s.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return s;
    }
}
