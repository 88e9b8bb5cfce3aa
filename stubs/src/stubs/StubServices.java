// Stand-in for the product's server, used for running and testing the client: the services.
package stubs;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubData.Def;
import stubs.StubData.Table;
import stubs.StubData.User;

/** Answers one request packet; every answer is computed from the request and the data. */
final class StubServices {
    static final int DIALOG_PAGE = 4;
    private static final Set<String> CHOICE = new HashSet<>(Arrays.asList("2", "4", "5", "12", "14", "15"));

    private final StubData d;
    private final StubServer server;
    private int tokens;

    StubServices(StubData d, StubServer server) {
        this.d = d;
        this.server = server;
    }

    Packet handle(Packet q) {
        Packet r = new Packet();
        r.headFlag = "S";
        r.headVersion = server.getVersion();
        r.service = q.service;
        r.functionId = q.functionId;
        r.userName = q.userName;
        String s = q.service.trim();
        synchronized (d) {
            switch (s) {
                case "LOGIN": login(q, r); break;
                case "PASSWD": passwd(q, r); break;
                case "QUERY": query(q, r, "30001", "30002"); break;
                case "SUBFUNC": query(q, r, "70001", "70002"); break;
                case "MENUEXT": menuExt(q, r); break;
                case "MENUEXT2": commit(q, r); break;
                case "ATTACH": attach(q, r); break;
                case "OPENURL":
                case "OPENATTACH": page(q, r, s.equals("OPENATTACH")); break;
                case "SUBMIT": submit(q, r); break;
                case "DIALOG": dialog(q, r); break;
                default: fail(r, "00002", d.msg("badService", s));
            }
        }
        return r;
    }

    private static void fail(Packet r, String code, String text) {
        r.headCode = code;
        r.data = text;
    }

    private User user(Packet q) {
        return d.users.get(q.userName.trim());
    }

    /** The user if userName and userPass match, else null. */
    private User checked(Packet q) {
        User u = user(q);
        return u != null && u.pass.equals(q.userPass) ? u : null;
    }

    private void login(Packet q, Packet r) {
        User u = checked(q);
        if (!server.getVersion().equals(q.headVersion.trim())) {
            r.data = "http://127.0.0.1:" + server.getPort() + "/adms.jad";
        }
        if (u == null) {
            r.resultCode = 0;
            fail(r, "00002", r.data.isEmpty() ? d.msg("badLogin") : r.data);
            return;
        }
        r.resultCode = 18;
        r.headCode = "00001";
        r.signature = String.join("\n", d.menu);
        r.sessionToken = "T" + (++tokens) + "-" + u.uid;
        List<String> qs = new ArrayList<>(), rs = new ArrayList<>();
        d.queries.values().forEach(x -> qs.add(x.wire()));
        d.results.values().forEach(x -> rs.add(x.wire()));
        r.sessionId = String.join("\n", qs);
        r.clientId = String.join("\n", rs);
        r.language = char512(d.spriteSheet);
        r.appVersion = char512(d.iconStrip);
    }

    /** One char per byte, 512 + unsigned byte. */
    static String char512(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            s.append((char) (512 + (b[i] & 0xff)));
        }
        return s.toString();
    }

    private void passwd(Packet q, Packet r) {
        User u = user(q);
        if (u == null) {
            fail(r, "50002", d.msg("badUser", q.userName));
        } else if (!u.pass.equals(q.userPass)) {
            fail(r, "50002", d.msg("badPass"));
        } else if (q.data.trim().isEmpty()) {
            fail(r, "50002", d.msg("emptyPass"));
        } else {
            u.pass = q.data;
            r.headCode = "50001";
        }
    }

    /** QUERY filters by the query fields; SUBFUNC by the filled-in pattern of the type-18 field. */
    private void query(Packet q, Packet r, String ok, String err) {
        boolean sub = "70001".equals(ok);
        String fid = q.functionId.trim();
        Def res = d.results.get(fid), qd = d.queries.get(fid);
        if (user(q) == null) {
            fail(r, err, d.msg("badUser", q.userName));
            return;
        }
        if (res == null) {
            fail(r, err, d.msg("noFunc", fid));
            return;
        }
        Table t = d.tables.get(res.table);
        if (t == null) {
            fail(r, err, d.msg("noTable", fid));
            return;
        }
        List<String[]> rows = new ArrayList<>(t.rows);
        for (String[] kv : pairs(q.data)) {
            String v = kv[1].trim();
            if (kv[0] == null) {
                rows.removeIf(row -> !Arrays.asList(row).contains(v));
                continue;
            }
            int c = t.col(kv[0].trim());
            if (c < 0) {
                fail(r, err, d.msg("noCond", kv[0]));
                return;
            }
            if (v.isEmpty()) {
                continue;
            }
            String[] f = qd == null ? null : qd.field(kv[0].trim());
            String type = f == null ? "" : f[4].trim();
            if (sub || CHOICE.contains(type)) {
                String key = f == null ? v : optionKey(f, v);
                rows.removeIf(row -> !row[c].equals(key));
            } else if ("9".equals(type)) {
                Set<String> ok9 = subtree(f[1].trim(), v);
                rows.removeIf(row -> !ok9.contains(row[c]));
            } else {
                rows.removeIf(row -> !row[c].toLowerCase().contains(v.toLowerCase()));
            }
        }
        r.headCode = ok;
        r.clientId = res.wire();
        r.data = records(res, t, rows);
    }

    /** "k=v&k=v" with %XX escapes in the values; a piece without '=' gives {null, piece}. */
    static List<String[]> pairs(String s) {
        List<String[]> out = new ArrayList<>();
        for (String p : s.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                out.add(new String[] {p.substring(0, eq), StubServer.decode(p.substring(eq + 1).replace("+", "%2B"))});
            } else if (!p.trim().isEmpty()) {
                out.add(new String[] {null, p});
            }
        }
        return out;
    }

    /** The option key for a key or for its label (the client may send either). */
    static String optionKey(String[] field, String v) {
        for (String o : field[13].split("\\|")) {
            int eq = o.indexOf('=');
            if (eq > 0 && (o.substring(0, eq).equals(v) || o.substring(eq + 1).equals(v))) {
                return o.substring(0, eq);
            }
        }
        return v;
    }

    /** Ids and texts of the tree nodes whose id or text is v, and of everything below them. */
    private Set<String> subtree(String tree, String v) {
        Set<String> ids = new HashSet<>(), out = new HashSet<>();
        List<String[]> nodes = d.trees.getOrDefault(tree, new ArrayList<>());
        for (String[] n : nodes) {
            if (n[0].equals(v) || n[2].equals(v)) {
                ids.add(n[0]);
            }
        }
        for (boolean grew = true; grew;) {
            grew = false;
            for (String[] n : nodes) {
                if (ids.contains(n[1]) && !n[0].equals(n[1])) {
                    grew |= ids.add(n[0]);
                }
            }
        }
        out.add(v);
        for (String[] n : nodes) {
            if (ids.contains(n[0])) {
                out.add(n[0]);
                out.add(n[2]);
            }
        }
        return out;
    }

    /** Grid records: one value per non-18 field, U+0001 between, U+0005 after each. */
    static String records(Def res, Table t, List<String[]> rows) {
        StringBuilder b = new StringBuilder();
        List<String[]> cols = res.columns();
        for (String[] row : rows) {
            for (int i = 0; i < cols.size(); i++) {
                int c = t.col(cols.get(i)[2]);
                b.append(i > 0 ? String.valueOf(StubData.F) : "").append(c < 0 ? "" : row[c]);
            }
            b.append(StubData.RECORDS);
        }
        return b.toString();
    }

    private static String clean(String v) {
        return v.replaceAll("[\\u0001\\u0003\\u0005\\n\\r]", " ");
    }

    private String[] findRow(Table t, String col, String v) {
        int c = t.col(col);
        for (String[] row : t.rows) {
            if (c >= 0 && row[c].equals(v)) {
                return row;
            }
        }
        return null;
    }

    /** Stores the values sent for the definition's columns into row; fills USER and TIME if empty. */
    private void fill(Table t, String[] row, List<String[]> cols, String[] vals, String user) {
        for (int i = 0; i < cols.size() && i < vals.length; i++) {
            int c = t.col(cols.get(i)[2]);
            if (c >= 0) {
                row[c] = clean(optionKey(cols.get(i), vals[i].trim()));
            }
        }
        int c = t.col("USER");
        if (c >= 0 && row[c].isEmpty()) {
            row[c] = user;
        }
        c = t.col("TIME");
        if (c >= 0 && row[c].isEmpty()) {
            row[c] = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
    }

    private void menuExt(Packet q, Packet r) {
        String fid = q.functionId.trim(), key = q.format.trim();
        Def res = d.results.get(fid);
        if (user(q) == null) {
            fail(r, "60002", d.msg("badUser", q.userName));
            return;
        }
        if (res == null || d.tables.get(res.table) == null) {
            fail(r, "60002", d.msg("noFunc", fid));
            return;
        }
        String action = res.ext.get(key);
        if (action == null) {
            fail(r, "60002", d.msg("noAction", key));
            return;
        }
        Table t = d.tables.get(res.table);
        List<String[]> cols = res.columns();
        String[] vals = q.data.split(String.valueOf(StubData.F), -1);
        String id = vals[0].trim();
        if (id.isEmpty() && "*".equals(action)) {
            vals[0] = id = nextKey(t, t.col(cols.get(0)[2]));
        } else if (id.isEmpty()) {
            fail(r, "60002", d.msg("noKey"));
            return;
        }
        String[] row = findRow(t, cols.get(0)[2], id);
        if ("*".equals(action)) {
            boolean added = row == null;
            if (added) {
                row = t.newRow();
                t.rows.add(row);
            }
            fill(t, row, cols, vals, q.userName.trim());
            r.headCode = "60001";
            r.data = added ? d.msg("extNew", id) : d.msg("extDone", key, id);
            return;
        }
        if (row == null) {
            fail(r, "60002", d.msg("noRecord", id));
            return;
        }
        for (String set : action.split(";")) {
            String[] kv = set.split("=", 2);
            int c = t.col(kv[0].trim());
            if (c >= 0) {
                row[c] = kv.length > 1 ? kv[1].trim() : "";
            }
        }
        r.headCode = "60001";
        r.data = d.msg("extDone", key, id);
    }

    /** The key after the largest one of column c, in its form: C004 gives C005; no keys give 1. */
    private static String nextKey(Table t, int c) {
        String prefix = "", digits = "0";
        for (String[] row : t.rows) {
            Matcher m = Pattern.compile("(.*?)(\\d+)").matcher(row[c]);
            if (m.matches() && Long.parseLong(m.group(2)) >= Long.parseLong(digits)) {
                prefix = m.group(1);
                digits = m.group(2);
            }
        }
        String next = String.valueOf(Long.parseLong(digits) + 1);
        while (next.length() < digits.length()) {
            next = "0" + next;
        }
        return prefix + next;
    }

    /** MENUEXT2: records are accepted in order until the first bad one; format = how many. */
    private void commit(Packet q, Packet r) {
        String fid = q.functionId.trim(), key = q.format.trim();
        Def res = d.results.get(fid);
        r.format = "0";
        if (user(q) == null) {
            fail(r, "60002", d.msg("badUser", q.userName));
            return;
        }
        if (res == null || res.params.isEmpty() || !res.params.get(0)[0].equals(key)
                || d.tables.get(res.table) == null) {
            fail(r, "60002", d.msg("noAction", fid + "/" + key));
            return;
        }
        Table t = d.tables.get(res.table);
        List<String[]> cols = res.columns();
        List<String> recs = new ArrayList<>(Arrays.asList(q.data.split(";", -1)));
        if (recs.get(recs.size() - 1).isEmpty()) {
            recs.remove(recs.size() - 1);
        }
        int n = 0;
        String why = null;
        for (String rec : recs) {
            String[] vals = rec.split(String.valueOf(StubData.F), -1);
            why = vals.length > cols.size() ? d.msg("badCount") : vals[0].trim().isEmpty() ? d.msg("noKey") : null;
            for (int i = 0; why == null && i < cols.size(); i++) {
                String[] f = cols.get(i);
                String v = i < vals.length ? vals[i].trim() : "", ref = res.refs.get(f[2]);
                if (("2".equals(f[5]) || "4".equals(f[5])) && !v.matches("-?\\d+(\\.\\d+)?")) {
                    why = d.msg("badNumber", f[3], v);
                } else if (ref != null && d.tables.get(ref) != null && findRow(d.tables.get(ref), f[2], v) == null) {
                    why = d.msg("badRef", f[3], v);
                }
            }
            if (why != null) {
                break;
            }
            String[] row = t.newRow();
            fill(t, row, cols, vals, q.userName.trim());
            t.rows.add(row);
            n++;
        }
        r.format = String.valueOf(n);
        if (why == null) {
            r.headCode = "60001";
            r.data = d.msg("commitAll", n);
        } else {
            fail(r, "60002", d.msg("commitPart", n, n + 1, why));
        }
    }

    private void attach(Packet q, Packet r) {
        String id = q.data.trim();
        if (user(q) == null) {
            fail(r, "80002", d.msg("badUser", q.userName));
            return;
        }
        for (Def res : d.results.values()) {
            String[] a = res.attach.get(id);
            if (a != null && d.attachments.containsKey(a[1])) {
                r.headCode = "80001";
                r.format = a[0];
                r.data = new String(d.attachments.get(a[1]), StandardCharsets.UTF_8);
                return;
            }
        }
        fail(r, "80002", d.msg("noAttach", id));
    }

    /** OPENURL / OPENATTACH: a markup page, or (OPENATTACH) an image as type 1, char+512 encoded (MessagePacket.getDataStream). */
    private void page(Packet q, Packet r, boolean attach) {
        User u = checked(q);
        String name = q.data.trim();
        r.type = 0;
        if (u == null) {
            fail(r, "00002", d.msg("badLogin"));
            return;
        }
        byte[] file = attach ? d.attachments.get(name) : null;
        if (file != null && name.matches("(?i).*\\.(png|jpg|gif)")) {
            r.headCode = "00001";
            r.type = 1;
            r.data = char512(file);
            return;
        }
        String page = d.pages.get(name);
        if (file != null) {
            StringBuilder b = new StringBuilder("<screen title=\"" + xml(name) + "\">\n  <scrollpane>\n");
            for (String line : new String(file, StandardCharsets.UTF_8).split("\r?\n")) {
                b.append("    <text>").append(xml(line)).append("</text>\n");
            }
            page = b.append("  </scrollpane>\n</screen>").toString();
        }
        if (page == null) {
            fail(r, "00002", d.msg("noPage", name));
            return;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        vars.put("user", u.uid);
        vars.put("name", u.name);
        vars.put("arg", q.format);
        vars.put("server", "127.0.0.1:" + server.getPort());
        vars.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Matcher m = Pattern.compile("\\$\\{(\\w+)(?::(\\w+))?\\}").matcher(page);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String v = "count".equals(m.group(1)) && d.tables.containsKey(m.group(2))
                    ? String.valueOf(d.tables.get(m.group(2)).rows.size())
                    : vars.getOrDefault(m.group(1), "");
            m.appendReplacement(out, Matcher.quoteReplacement(xml(v)));
        }
        m.appendTail(out);
        r.headCode = "00001";
        r.data = out.toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private void submit(Packet q, Packet r) {
        String fid = q.functionId.trim();
        StubData.Submit s = d.submits.get(fid);
        if (checked(q) == null) {
            fail(r, "00002", d.msg("badLogin"));
            return;
        }
        if (s == null || d.tables.get(s.table) == null) {
            fail(r, "00002", d.msg("noFunc", fid));
            return;
        }
        Table t = d.tables.get(s.table);
        Map<String, String> form = new LinkedHashMap<>();
        for (String[] kv : pairs(q.format)) {
            if (kv[0] != null) {
                form.put(kv[0].trim().toUpperCase(), clean(kv[1].trim()));
            }
        }
        for (String c : s.required) {
            if (form.getOrDefault(c, "").isEmpty()) {
                fail(r, "00002", d.msg("needField", c));
                return;
            }
        }
        String[] row = t.newRow();
        StringBuilder echo = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            int c = t.col(e.getKey());
            if (c >= 0) {
                row[c] = e.getValue();
                echo.append(echo.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        fill(t, row, new ArrayList<>(), new String[0], q.userName.trim());
        t.rows.add(row);
        r.headCode = "00001";
        r.data = d.msg("submitted", t.rows.size(), q.data, echo);
    }

    /** DIALOG: nodes whose id or text contains the query text, DIALOG_PAGE per page, with their ancestors. */
    private void dialog(Packet q, Packet r) {
        String fid = q.functionId.trim(), text = q.data.trim();
        List<String[]> nodes = d.trees.get(fid);
        r.sessionId = q.sessionId;
        r.clientId = q.clientId;
        if (user(q) == null) {
            fail(r, "00002", d.msg("badUser", q.userName));
            return;
        }
        if (nodes == null || nodes.isEmpty()) {
            fail(r, "00002", d.msg("noTree", fid));
            return;
        }
        List<String[]> hits = new ArrayList<>();
        for (String[] n : nodes.subList(1, nodes.size())) {
            if (n[0].contains(text) || n[2].contains(text)) {
                hits.add(n);
            }
        }
        int pages = Math.max(1, (hits.size() + DIALOG_PAGE - 1) / DIALOG_PAGE), page;
        try {
            page = Math.max(0, Math.min(pages - 1, Integer.parseInt(q.sessionId.trim())));
        } catch (NumberFormatException e) {
            page = 0;
        }
        Set<String> keep = new HashSet<>();
        keep.add(nodes.get(0)[0]);
        for (String[] n : hits.subList(page * DIALOG_PAGE, Math.min(hits.size(), (page + 1) * DIALOG_PAGE))) {
            for (String id = n[0]; id != null && keep.add(id);) {
                String parent = null;
                for (String[] p : nodes) {
                    parent = p[0].equals(id) ? p[1] : parent;
                }
                id = parent;
            }
        }
        StringBuilder b = new StringBuilder();
        for (String[] n : nodes) {
            if (keep.contains(n[0])) {
                b.append(b.length() > 0 ? "|" : "").append(n[0]).append(',').append(n[1]).append(',').append(n[2]);
                b.append(n[3].isEmpty() ? "" : "," + n[3]);
            }
        }
        r.headCode = "00001";
        r.format = String.valueOf(pages);
        r.sessionId = String.valueOf(page);
        r.data = b.toString();
    }
}
